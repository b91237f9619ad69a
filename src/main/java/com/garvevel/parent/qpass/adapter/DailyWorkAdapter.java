/*
 * Grid adapter that lists DailyWork entries from a DailyWorkList, one cell per entry showing its
 * type, date and remarks. Views are reused through convertView, and positions past the end give a
 * hidden cell. The wrapped list is read on every call, so the DailyWorkList and its workList field
 * must be non-null.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.DailyWork;
import com.garvevel.parent.qpass.dto.DailyWorkList;
import com.garvevel.parent.qpass.view.AppController;

public class DailyWorkAdapter extends BaseAdapter {
    static final int ITEM_LAYOUT = R.layout.daily_work_grid_item;

    private Context context;
    private DailyWorkList workList;

    public DailyWorkAdapter(DailyWorkList workList){
        this.context = AppController.getInstance().getApplicationContext();
        this.workList = workList;
    }

    @Override
    public int getCount() {
        return workList.workList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0.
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

        if(position < workList.workList.size()){
            return createView(workList.workList.get(position), convertView);
        }
        return createView(null, convertView);
    }

    private View createView(DailyWork work, View container) {
        if(work == null){
            container.setVisibility(View.GONE);
        }else{
            // Visibility is reset because a reused view may have been hidden for an earlier
            // position.
            container.setVisibility(View.VISIBLE);
            try {
                TextView textView = (TextView) container.findViewById(R.id.type);
                // A null type is shown as empty text.
                textView.setText( work.type != null ? work.type : "");

                textView = (TextView) container.findViewById(R.id.title);
                // The view with id title shows the entry's date, or empty text when the date is
                // null.
                textView.setText(work.date != null ? work.date : "");

                textView = (TextView) container.findViewById(R.id.description);
                textView.setText(work.remarks);
            }catch (Exception ex){}
        }
        return container;
    }
}
