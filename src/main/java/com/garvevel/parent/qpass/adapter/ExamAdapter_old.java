/*
 * Expandable-list adapter in which each Exam of an ExamScheduleList is a group row showing its
 * title and date range. Each of that exam's ExamSchedule entries is a child row showing subject,
 * date and time. Group and child counts come straight from the nested schedules lists, so group
 * and child positions index into them directly. Groups and children inflate separate layouts.
 * Every ID is 0 and children cannot be selected.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.Exam;
import com.garvevel.parent.qpass.dto.ExamSchedule;
import com.garvevel.parent.qpass.dto.ExamScheduleList;
import com.garvevel.parent.qpass.view.AppController;

public class ExamAdapter_old extends BaseExpandableListAdapter {


    static final int GROUP_ITEM_LAYOUT = R.layout.exam_grid_item;
    static final int CHILD_ITEM_LAYOUT = R.layout.exam_schedule_grid_item;
    private ExamScheduleList examScheduleList;
    private Context context;

    public ExamAdapter_old(ExamScheduleList examScheduleList) {
        this.context = AppController.getInstance().getApplicationContext();
        this.examScheduleList = examScheduleList;
    }

    @Override
    public int getGroupCount() {
        return examScheduleList.schedules.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The outer list is indexed with no bounds check, so groupPosition must be below
        // getGroupCount().
        return examScheduleList.schedules.get(groupPosition).schedules.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        // Every ID returned here is 0, so they are reported as unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(GROUP_ITEM_LAYOUT, null);
        }
        if(groupPosition < examScheduleList.schedules.size()){
            return createGroupView(examScheduleList.schedules.get(groupPosition), convertView);
        }else{
            return createGroupView(null, convertView);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(CHILD_ITEM_LAYOUT, null);
        }
        // Both positions are checked against the nested sizes before any indexing.
        if(groupPosition < examScheduleList.schedules.size() && childPosition < examScheduleList.schedules.get(groupPosition).schedules.size()){
            return createChildView(examScheduleList.schedules.get(groupPosition).schedules.get(childPosition), convertView);
        }else{
            // The out-of-range child goes through createGroupView with null, which only hides the
            // view and touches no group fields.
            return createGroupView(null, convertView);
        }
    }

    private View createGroupView( Exam exam, View talkView){
        if(exam == null){
            talkView.setVisibility(View.GONE);
            return talkView;
        }
        talkView.setVisibility(View.VISIBLE);
        try {
            TextView txtVw = (TextView) talkView.findViewById(R.id.title);
            txtVw.setText(exam.title);
            txtVw = (TextView) talkView.findViewById(R.id.date);
            // Start "S" and end "E" display as "S to E".
            txtVw.setText(exam.startDate + " to "+ exam.endDate);
        } catch (Exception e) {
        }
        return talkView ;
    }

    private View createChildView( ExamSchedule schedule, View talkView){
        if(schedule == null){
            talkView.setVisibility(View.GONE);
            return talkView;
        }
        talkView.setVisibility(View.VISIBLE);
        try {
            // Child rows fill the title, date and time fields of the child layout, which the group
            // layout also uses for its title and date.
            TextView txtVw = (TextView) talkView.findViewById(R.id.title);
            txtVw.setText(schedule.subject);
            txtVw = (TextView) talkView.findViewById(R.id.date);
            txtVw.setText(schedule.date);
            txtVw = (TextView) talkView.findViewById(R.id.time);
            txtVw.setText(schedule.time);
        } catch (Exception e) {
        }
        return talkView ;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false makes child rows non-selectable.
        return false;
    }

}
