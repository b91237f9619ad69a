/*
 * Grid adapter that shows each assignment of an AssignmentsList as a title line, a description and
 * an attachment icon. getView reuses convertView when one is given and otherwise inflates the
 * remarks grid layout; createView then fills that view. The list is held by reference and its size
 * is read on every call, so the AssignmentsList and its assignments field must be non-null.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.Assignment;
import com.garvevel.parent.qpass.dto.AssignmentsList;
import com.garvevel.parent.qpass.view.AppController;

public class AssignmentsAdapter extends BaseAdapter {

    static final int ITEM_LAYOUT = R.layout.remarks_grid_item;

    private Context context;
    private AssignmentsList assignmentsList;

    public AssignmentsAdapter(AssignmentsList assignmentsList){
        this.context = AppController.getInstance().getApplicationContext();
        this.assignmentsList = assignmentsList;
    }

    @Override
    public int getCount() {
        return assignmentsList.assignments.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed: getItem always returns null and getItemId always returns 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ITEM_LAYOUT, null);
        }

        if(position < assignmentsList.assignments.size()){
            return createView(assignmentsList.assignments.get(position), convertView);
        }
        // A position past the end gives a hidden cell instead of an exception.
        return createView(null, convertView);
    }

    private View createView(Assignment assignment, View container) {
        if(assignment == null){
            container.setVisibility(View.GONE);
        }else{
            // Visibility is reset because a reused view may have been hidden before.
            container.setVisibility(View.VISIBLE);
            try {
                TextView textView = (TextView) container.findViewById(R.id.title);
                // Joins type, subject, adate and title with spaces, skipping the empty ones.
                // Example: type "Homework", empty subject, adate "Mon", title "Essay" gives
                // "Homework Mon Essay". When type is empty, the text starts with a space.
                String title = "";
                if(!TextUtils.isEmpty(assignment.type)){
                    title += assignment.type;
                }
                if(!TextUtils.isEmpty(assignment.subject)){
                    title += " " + assignment.subject;
                }
                if(!TextUtils.isEmpty(assignment.adate)){
                    title += " " + assignment.adate;
                }
                if(!TextUtils.isEmpty(assignment.title)){
                    title += " " + assignment.title;
                }
                textView.setText(title);

                textView = (TextView) container.findViewById(R.id.description);
                textView.setText(assignment.description);

                ImageView icon = (ImageView) container.findViewById(R.id.icon);

                // The icon shows only when there is at least one attachment. It is set in both
                // cases because a reused view may come from a row that had attachments.
                if(assignment.attachments != null && !assignment.attachments.isEmpty()){
                    icon.setVisibility(View.VISIBLE);
                }else{
                    icon.setVisibility(View.GONE);
                }
            }catch (Exception ex){}
        }
        return container;
    }
}
