/*
 * Grid adapter for a calendar view built from the same MonthSummaryList that attendance uses, with
 * one cell per month. Each cell shows the month name and a summary line that counts working days,
 * holidays, events and exams. Below that is a longer description listing meeting schedules, then
 * holidays, then exams. Views are reused through convertView. Errors while filling a cell are
 * printed, and the cell is returned with whatever was set before the error.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.Exam;
import com.garvevel.parent.qpass.dto.Holiday;
import com.garvevel.parent.qpass.dto.MeetingSchedule;
import com.garvevel.parent.qpass.dto.MonthSummary;
import com.garvevel.parent.qpass.dto.MonthSummaryList;
import com.garvevel.parent.qpass.view.AppController;

public class CalanderAdapter extends BaseAdapter {

    static final int ITEM_LAYOUT = R.layout.calander_grid_itm;

    private Context context;
    private MonthSummaryList monthSummaryList;

    public CalanderAdapter(MonthSummaryList monthSummaryList){
        this.context = AppController.getInstance().getApplicationContext();
        this.monthSummaryList = monthSummaryList;
    }

    @Override
    public int getCount() {
        return monthSummaryList.attendance.size();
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

        if(position < monthSummaryList.attendance.size()){
            return createView(monthSummaryList.attendance.get(position), convertView);
        }
        // A position past the end yields a hidden cell.
        return createView(null, convertView);
    }

    private View createView(MonthSummary summary, View container) {
        if(summary == null){
            container.setVisibility(View.GONE);
        }else{
            container.setVisibility(View.VISIBLE);
            try {
                TextView textView = (TextView) container.findViewById(R.id.title);
                textView.setText(summary.month);

                textView = (TextView) container.findViewById(R.id.working);
                // A month with fewer than one working day shows only "No Working days" and skips
                // the counts, but the description below is still built. Otherwise, for example, 20
                // working days, 2 holidays, no meetings and 1 exam give "20 Working days  2
                // Holidays  No Events  1 Exams".
                if(summary.workingDays < 1){
                    textView.setText("No Working days");
                }else{
                    // holidays, meetingSchedules and examSchedules must be non-null here and in
                    // the description below; a null list throws into the catch.
                    textView.setText(summary.workingDays + " Working days  " +
                            (summary.holidays.isEmpty() ?
                                    "No Holidays  " :
                                    summary.holidays.size() + " Holidays  ") +
                            (summary.meetingSchedules.isEmpty() ?
                                    "No Events  " :
                                    summary.meetingSchedules.size() + " Events  ") +
                            (summary.examSchedules.isEmpty() ?
                                    "No Exams" :
                                    summary.examSchedules.size() + " Exams")
                    );
                }

                // Collects all three sections, and the text is set once at the end.
                StringBuffer description = new StringBuffer();

                // Each section appears only when its list is non-empty. The holiday and exam
                // headers start with a newline to keep them apart from the section before, so a
                // month with no meetings starts its text with a blank line.
                if(summary.meetingSchedules.size()>0){
                    description.append("-:MEETING SCHEDULES:-\n\n");
                    for(MeetingSchedule schedule : summary.meetingSchedules){
                        description.append(schedule.date + " " + schedule.title + "\n");
                    }
                }
                if(summary.holidays.size() > 0){
                    description.append("\n-:HOLIDAYS:-\n\n");
                    for(Holiday holiday : summary.holidays){
                        description.append(holiday.date + " " + holiday.occasion + "\n");
                    }
                }
                // The description view is looked up here but written only after the exam section
                // is added, so all three sections land in it together.
                textView = (TextView) container.findViewById(R.id.description);

                if(summary.examSchedules.size() > 0){
                    description.append("\n-:EXAM SCHEDULES:-\n\n");
                    for(Exam exam : summary.examSchedules){
                        // Exams show a range: start date, " - ", end date, then the title.
                        description.append(exam.startDate + " - " + exam.endDate + " " + exam.title + "\n");
                    }
                }
                textView.setText(description.toString());
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return container;
    }
}
