/*
 * Shows Remark entries from a Remarks container as rows, titled by date and author with the remark
 * text below. Rows are inflated only when no recycled view is passed, and rows past the list's end
 * are hidden.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.Remark;
import com.garvevel.parent.qpass.dto.Remarks;
import com.garvevel.parent.qpass.view.AppController;

public class RemarksAdapter extends BaseAdapter {

    static final int ITEM_LAYOUT = R.layout.remarks_grid_item;
    private Context context;
    private Remarks remarks;

    public RemarksAdapter(Remarks remarks) {
        this.context = AppController.getInstance().getApplicationContext();
        this.remarks = remarks;
    }

    @Override
    public int getCount() {
        // The count reads the remarks list inside the Remarks container.
        return remarks.remarks.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ITEM_LAYOUT, null);
        }
        // A position at or past the list size falls through to a hidden row.
        if(position < remarks.remarks.size()){
           return createView(remarks.remarks.get(position), convertView);
        }

        return createView(null, convertView);
    }

    private View createView(Remark item, View v) {
        if (item == null) {
            v.setVisibility(View.GONE);
            return v;
        } else {
            v.setVisibility(View.VISIBLE);
        }

        // The date and its " : " separator appear only when date is set, giving "<date> : <by>" or
        // just the by value.
        try {
            ((TextView) v.findViewById(R.id.title)).setText((item.date != null ? (item.date + " : "): "") + item.by);
            ((TextView) v.findViewById(R.id.description)).setText(item.remarks);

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
