/*
 * Shows each Exam of an ExamScheduleList as one grid cell. The cell heading holds the title and
 * date range, and the body lists every schedule line. getCount and getView read
 * examScheduleList.schedules on each call, so they always index the list as it is at that moment.
 * getView inflates or recycles the cell, and createView binds the exam's fields to it.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.Exam;
import com.garvevel.parent.qpass.dto.ExamSchedule;
import com.garvevel.parent.qpass.dto.ExamScheduleList;
import com.garvevel.parent.qpass.view.AppController;

public class ExamAdapter extends BaseAdapter {


    static final int ITEM_LAYOUT = R.layout.remarks_grid_item;
    private ExamScheduleList examScheduleList;
    private Context context;

    public ExamAdapter(ExamScheduleList examScheduleList) {
        this.context = AppController.getInstance().getApplicationContext();
        this.examScheduleList = examScheduleList;
    }

    @Override
    public int getCount() {
        return examScheduleList.schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    public View getView(int position, View talkView, ViewGroup parent) {

        // if it's not recycled, initialize some attributes
        if (talkView == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            talkView = li.inflate(ITEM_LAYOUT, null);
        }
        // A position outside the list gives a hidden cell instead of an exception.
        if(position < examScheduleList.schedules.size()){
            return createView(examScheduleList.schedules.get(position), talkView);
        }else{
            return createView(null, talkView);
        }

    }

    private View createView(Exam exam, View talkView){
        if(exam == null){
            talkView.setVisibility(View.GONE);
            return talkView;
        }
        talkView.setVisibility(View.VISIBLE);
        try {
            TextView txtVw = (TextView) talkView.findViewById(R.id.title);
            // Title "T", start "S" and end "E" give "T S - E". A null field prints as "null"
            // through string concatenation.
            txtVw.setText(exam.title + " "+ exam.startDate+" - "+exam.endDate);
            txtVw = (TextView) talkView.findViewById(R.id.description);
            //set icon visibility
            ImageView icon = (ImageView) talkView.findViewById(R.id.icon);
            // The icon is shown only for exams linked to a knowledge item. Both branches set
            // visibility because a recycled cell keeps its earlier state.
            if(exam.knowledgeItem == null){
                icon.setVisibility(View.GONE);
            }else{
                icon.setVisibility(View.VISIBLE);
            }
            StringBuffer buffer = new StringBuffer();
            // Each schedule becomes one line ending in a newline, such as "D : H : Maths\n", so
            // the text always ends with a newline.
            for(ExamSchedule schedule:exam.schedules){
                buffer.append(schedule.date+" : "+schedule.time+" : "+schedule.subject+"\n");
            }

            txtVw.setText(buffer.toString());
        } catch (Exception e) {

        }
        return talkView ;
    }
}
