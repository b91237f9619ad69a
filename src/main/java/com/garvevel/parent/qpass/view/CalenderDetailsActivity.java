/*
 * Shows one month's details from the MonthSummary passed as the "monthSummary" extra: working and
 * present day counts, the month label, then tables of holidays, events and exams. Each fill method
 * inflates a row layout for each entry, numbers the rows from 1, and adds them to the matching
 * TableLayout.
 */
package com.garvevel.parent.qpass.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.Exam;
import com.garvevel.parent.qpass.dto.Holiday;
import com.garvevel.parent.qpass.dto.MeetingSchedule;
import com.garvevel.parent.qpass.dto.MonthSummary;

public class CalenderDetailsActivity extends BaseActivity {

    private MonthSummary monthSummary;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender_details);
        loadAdd();
        // getProperty returns null when the extra is missing, and the field reads below then
        // throw, so the caller must supply it.
        monthSummary = getProperty("monthSummary", MonthSummary.class);
        TextView workingDays = (TextView) findViewById(R.id.working);
        // A month with workingDays of 0 or less shows "-" for both counts rather than "Working
        // Days : 0".
        if (monthSummary.workingDays > 0) {
            workingDays.setText("Working Days : " + monthSummary.workingDays);
            TextView presentDays = (TextView) findViewById(R.id.present);
            presentDays.setText("Present Days : " + monthSummary.presentDats);
        } else {
            workingDays.setText("Working Days : -");
            TextView presentDays = (TextView) findViewById(R.id.present);
            presentDays.setText("Present Days : -");
        }

        TextView month = (TextView)findViewById(R.id.month);
        month.setText(monthSummary.month);
        fillHolidays();
        fillEvents();
        fillExams();
    }

    private void fillHolidays() {
        TableLayout holidays = (TableLayout) findViewById(R.id.holidays);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Serial number column. counter advances only after a row is added, so a failing entry
        // leaves no gap: if entry 2 throws, entry 3 is numbered 2.
        int counter = 1;

        for(Holiday day: monthSummary.holidays) {
            try {
                // Inflated with a null parent; the row gets TableLayout's default layout params
                // when added.
                TableRow row = (TableRow) layoutInflater.inflate
                        (R.layout.three_column_row, null);

                TextView text1 = (TextView) row.findViewById(R.id.text1);
                text1.setText("" + counter);

                TextView text2 = (TextView) row.findViewById(R.id.text2);;
                text2.setText(day.date);

                TextView text3 = (TextView) row.findViewById(R.id.text3);;
                text3.setText(day.occasion);
                holidays.addView(row);
                counter += 1;
            } catch (Exception e) {
            }
        }
        // Asks for a new layout pass once all rows have been added.
        holidays.requestLayout();
    }

    /**
     * Same pattern as fillHolidays over meetingSchedules, with date and description columns.
     */
    private void fillEvents() {
        TableLayout events = (TableLayout) findViewById(R.id.events);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int counter = 1;

        for(MeetingSchedule meeting: monthSummary.meetingSchedules) {
            try {
                TableRow row = (TableRow) layoutInflater.inflate
                        (R.layout.three_column_row, null);

                TextView text1 = (TextView) row.findViewById(R.id.text1);
                text1.setText("" + counter);

                TextView text2 = (TextView) row.findViewById(R.id.text2);;
                text2.setText(meeting.date);

                TextView text3 = (TextView) row.findViewById(R.id.text3);;
                text3.setText(meeting.discription);
                events.addView(row);
                counter += 1;
            } catch (Exception e) {
            }
        }
        events.requestLayout();
    }

    /**
     * Four-column version of the same pattern: serial number, title, start date and end date for
     * each exam.
     */
    private void fillExams() {
        TableLayout exams = (TableLayout) findViewById(R.id.exams);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int counter = 1;

        for(Exam exam: monthSummary.examSchedules) {
            try {
                TableRow row = (TableRow) layoutInflater.inflate
                        (R.layout.four_columns_row, null);

                TextView text1 = (TextView) row.findViewById(R.id.text1);
                text1.setText("" + counter);

                TextView text2 = (TextView) row.findViewById(R.id.text2);;
                text2.setText(exam.title);

                TextView text3 = (TextView) row.findViewById(R.id.text3);;
                text3.setText(exam.startDate);

                TextView text4 = (TextView) row.findViewById(R.id.text4);;
                text4.setText(exam.endDate);
                exams.addView(row);
                counter += 1;
            } catch (Exception e) {
            }
        }
        // Re-layout after the last exam row has been added.
        exams.requestLayout();
    }
}
