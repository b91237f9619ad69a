/*
 * Drives an expandable list of exams. Each group is an Exam from ExamScheduleList showing its
 * title and date range, and each group has exactly one child holding a table of that exam's
 * per-subject schedules. getChildView passes the group's whole schedules list to createChildView.
 * That method clears the table and rebuilds it from a header row plus one inflated row per
 * subject. Out-of-range positions fall back to a hidden view through createGroupView.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.Exam;
import com.garvevel.parent.qpass.dto.ExamSchedule;
import com.garvevel.parent.qpass.dto.ExamScheduleList;
import com.garvevel.parent.qpass.view.AppController;

import java.util.List;

public class ReportsAdapter extends BaseExpandableListAdapter {

    static final int GROUP_ITEM_LAYOUT = R.layout.exam_grid_item;
    static final int CHILD_ITEM_LAYOUT = R.layout.report_grid_item;
    /**
     * Row layout inflated both for the header and for each subject row of the table.
     */
    static final int CHILD_ITEM_ROW = R.layout.result_row_item;
    private Context context;
    private ExamScheduleList examScheduleList;

    public ReportsAdapter(ExamScheduleList examScheduleList) {
        this.context = AppController.getInstance().getApplicationContext();
        this.examScheduleList = examScheduleList;
    }

    @Override
    public int getGroupCount() {
        // Groups map one-to-one onto examScheduleList.schedules.
        return examScheduleList.schedules.size();
    }

    @Override
    public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(GROUP_ITEM_LAYOUT, null);
        }

        if (position < examScheduleList.schedules.size()) {
            return createGroupView(examScheduleList.schedules.get(position), convertView);
        }

        return createGroupView(null, convertView);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(CHILD_ITEM_LAYOUT, null);
        }

        if (groupPosition < examScheduleList.schedules.size()) {

            // The child index is compared with the number of schedules, although getChildrenCount
            // makes 0 the only requested index. A group with no schedules therefore gets a hidden
            // child.
            if (childPosition < examScheduleList.schedules.get(groupPosition).schedules.size()) {
                // The full list is passed, not one schedule, because the single child renders
                // every subject.
                return createChildView(examScheduleList.schedules.get(groupPosition).schedules, convertView);
            }else{
                // Hiding goes through createGroupView with null, which on null only sets GONE and
                // touches no child fields.
                return createGroupView(null, convertView);
            }
        }

        return createGroupView(null, convertView);
    }

    private View createGroupView(Exam item, View v) {
        if (item == null) {
            v.setVisibility(View.GONE);
            return v;
        } else {
            v.setVisibility(View.VISIBLE);
        }

        // The date line reads "<startDate> to <endDate>".
        try {
            ((TextView) v.findViewById(R.id.title)).setText(item.title);
            ((TextView) v.findViewById(R.id.date)).setText(item.startDate + " to " + item.endDate);

        } catch (Exception e) {

        }
        return v;
    }

    private View createChildView(List<ExamSchedule> schedules, View v) {
        if (schedules == null) {
            v.setVisibility(View.GONE);
            return v;
        } else {
            v.setVisibility(View.VISIBLE);
        }

        TableLayout reportTable = (TableLayout) v.findViewById(R.id.report_table);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rows are removed first because a recycled child view would otherwise keep the previous
        // exam's rows and add the new ones after them.
        reportTable.removeAllViews();


        // The header uses the same row layout as the data rows, so the four columns line up.
        TableRow rowView = (TableRow) inflater.inflate(CHILD_ITEM_ROW, null);
        ((TextView) rowView.findViewById(R.id.subject)).setText("Subject");
        ((TextView) rowView.findViewById(R.id.max)).setText("Max marks");
        ((TextView) rowView.findViewById(R.id.pass)).setText("Pass marks");
        ((TextView) rowView.findViewById(R.id.obtained)).setText("Score");

        reportTable.addView(rowView);

        // Each subject gets a freshly inflated row. The try sits inside the loop, so an exception
        // on one schedule does not stop rows for later subjects.
        for (ExamSchedule schedule : schedules) {
            try {
                rowView = (TableRow) inflater.inflate(CHILD_ITEM_ROW, null);

                ((TextView) rowView.findViewById(R.id.subject)).setText(schedule.subject);
                ((TextView) rowView.findViewById(R.id.max)).setText(schedule.maxMarks);
                ((TextView) rowView.findViewById(R.id.pass)).setText(schedule.passMarks);
                ((TextView) rowView.findViewById(R.id.obtained)).setText(schedule.marksObtained);

                reportTable.addView(rowView);

            } catch (Exception e) {

            }
        }

        // A new layout pass is requested because the table's row count may differ from what the
        // recycled view last measured.
        v.requestLayout();

        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has one child, which holds the whole results table for that exam.
        return 1;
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
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so the results table does not take list selection.
        return false;
    }
}
