/*
 * Shows OpenQuizeTestProfile entries as rows in the remarks row layout. The title joins the exam
 * date and title, and the description holds the subject. Rows are inflated only when no recycled
 * view is passed, and they are hidden when the position has no profile.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.OpenQuizeTestProfile;
import com.garvevel.parent.qpass.dto.OpenQuizeTestProfilesList;
import com.garvevel.parent.qpass.view.AppController;

public class OqTestsAdapter extends BaseAdapter {

    static final int ITEM_LAYOUT = R.layout.remarks_grid_item;
    private Context context;
    private OpenQuizeTestProfilesList quizeTestProfilesList;

    public OqTestsAdapter(OpenQuizeTestProfilesList quizeTestProfilesList) {
        // Application context from AppController is used only to reach the layout inflater.
        this.context = AppController.getInstance().getApplicationContext();
        this.quizeTestProfilesList = quizeTestProfilesList;
    }

    @Override
    public int getCount() {
        // The count comes straight from testProfiles. Any position past it is handled in getView
        // by hiding the row.
        return quizeTestProfilesList.testProfiles.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ITEM_LAYOUT, null);
        }
        // A position at or past the list's end yields a hidden row.
        if(position < quizeTestProfilesList.testProfiles.size()){
            return createView(quizeTestProfilesList.testProfiles.get(position), convertView);
        }

        return createView(null, convertView);
    }

    private View createView(OpenQuizeTestProfile item, View v) {
        if (item == null) {
            v.setVisibility(View.GONE);
            return v;
        } else {
            v.setVisibility(View.VISIBLE);
        }

        // The title has no spaces around the colon, as "<examDate>:<title>". The subject alone
        // fills the description.
        try {
            ((TextView) v.findViewById(R.id.title)).setText(item.examDate+":"+item.title);
            ((TextView) v.findViewById(R.id.description)).setText(item.subject);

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
