/*
 * Lists the students from the shared AppController.profileList as rows, each with a name, a class
 * line and a round photo loaded over the network. The constructor takes the student list once from
 * profileList, so the rows follow that list object. getView reuses or inflates a row, and
 * createView fills it or hides it. The class line joins the profile's class label with the
 * student's clss, and it prefixes stdSeq in brackets when that is not empty.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.StudentProfile;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;
import com.garvevel.parent.qpass.util.StringUtil;
import com.garvevel.parent.qpass.view.AppController;

import java.util.ArrayList;
import java.util.List;

public class StudentsAdapter extends BaseAdapter {

    static final int ITEM_LAYOUT = R.layout.student_list_item;
    private Context context;
    private List<StudentProfile> students = new ArrayList<>();

    public StudentsAdapter() {
        this.context = AppController.getInstance().getApplicationContext();
        // This holds a reference to profileList.students, so the initial empty list is discarded.
        this.students = AppController.profileList.students;
    }

    @Override
    public int getCount() {
        return students.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ITEM_LAYOUT, null);
        }
        // Positions past the student list get a hidden row.
        if(position < students.size()){
            return createView(students.get(position), convertView);
        }

        return createView(null, convertView);
    }

    private View createView(StudentProfile item, View v) {
        if (item == null) {
            v.setVisibility(View.GONE);
            return v;
        } else {
            v.setVisibility(View.VISIBLE);
        }

        try {
            ((TextView) v.findViewById(R.id.studentName)).setText(item.name);

            // For example, clssLabel "Class", clss "5A" and stdSeq "12" give "[12] Class 5A". With
            // an empty stdSeq the line stays "Class 5A".
            String clss = AppController.profileList.clssLabel+" "+item.clss;

            if(!StringUtil.isEmpty(item.stdSeq)){
                clss = "["+item.stdSeq+"] "+clss;
            }

            ((TextView) v.findViewById(R.id.studentClss)).setText(clss);
            CircularNetworkImageView img = (CircularNetworkImageView) v.findViewById(R.id.sudentimg);
            // The photo is fetched from imageUrl through the app-wide image loader held by
            // AppController.
            img.setImageUrl(item.imageUrl, AppController.getInstance().getImageLoader());

        } catch (Exception e) {

        }
        return v;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
