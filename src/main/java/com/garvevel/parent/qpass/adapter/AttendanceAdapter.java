/*
 * Grid adapter for monthly attendance. It shows one cell per MonthSummary with the month name, the
 * working days and the present days. Views are reused through convertView. The attendance list is
 * read from the MonthSummaryList on every call, so the summary list and its attendance field must
 * be non-null.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.MonthSummary;
import com.garvevel.parent.qpass.dto.MonthSummaryList;
import com.garvevel.parent.qpass.view.AppController;

public class AttendanceAdapter extends BaseAdapter {

    static final int ITEM_LAYOUT = R.layout.attendance_grid_itm;

    private Context context;
    private MonthSummaryList monthSummaryList;

    public AttendanceAdapter(MonthSummaryList monthSummaryList){
        this.context = AppController.getInstance().getApplicationContext();
        this.monthSummaryList = monthSummaryList;
    }

    @Override
    public int getCount() {
        return monthSummaryList.attendance.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so callers cannot get the
        // summary back from the adapter.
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

        if(position < monthSummaryList.attendance.size()){
            return createView(monthSummaryList.attendance.get(position), convertView);
        }
        // A position past the end yields a hidden cell.
        return createView(null, convertView);
    }

    private View createView(MonthSummary monthSummary, View container) {
        if(monthSummary == null){
            container.setVisibility(View.GONE);
        }else{
            container.setVisibility(View.VISIBLE);
            try {
                TextView textView = (TextView) container.findViewById(R.id.title);
                textView.setText(monthSummary.month);
                TextView workingDays = (TextView) container.findViewById(R.id.working);

                // A count of zero or less shows "-" instead of a number. For example, 22 working
                // days shows "22" and 0 shows "-".
                if(monthSummary.workingDays > 0){
                    workingDays.setText(monthSummary.workingDays + "");
                }else{
                    workingDays.setText("-");
                }

                TextView presentDays = (TextView) container.findViewById(R.id.present);

                // Present days follow the same rule, read from the presentDats field.
                if(monthSummary.presentDats > 0){
                    presentDays.setText(monthSummary.presentDats + "");
                }else{
                    presentDays.setText("-");
                }

            }catch (Exception ex){
                // Errors while filling the cell are printed, not dropped silently, and the cell is
                // still returned with whatever was set before the failure.
                ex.printStackTrace();
            }
        }
        return container;
    }
}
