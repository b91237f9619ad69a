/*
 * Displays one month's summary, received as the "monthSummary" property: working and present day
 * counts, the month name, and tables of absence dates and holidays. Each fill method follows the
 * same pattern. It inflates one row layout per entry, numbers the rows from 1, sets the text
 * columns and adds the row to its table, then requests a layout. fillEvents and fillExams build
 * meeting and exam tables the same way.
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

public class AttendanceDetailsActivity extends BaseActivity {
    private MonthSummary monthSummary;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_details);
        loadAdd();
        // Every line below reads from this object, so the opener has to supply the property.
        monthSummary=getProperty("monthSummary",MonthSummary.class);
        ((TextView)findViewById(R.id.working)).setText("Working Days : "+monthSummary.workingDays);
        ((TextView)findViewById(R.id.present)).setText("Present Days : "+monthSummary.presentDats);
        ((TextView)findViewById(R.id.month)).setText(monthSummary.month);
        // Only the absence and holiday tables are filled when the screen opens.
        fillAttendance();
        fillHolidays();
    }

    private void fillAttendance(){
        TableLayout table=((TableLayout)findViewById(R.id.attendance));
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int count=1;
        // Each date in the attendance list is shown as an absence.
        for(String date:monthSummary.attendance){
            try{
                // Inflated without a parent; addView attaches the row to the table afterwards.
                TableRow tableRow =  (TableRow)inflater.inflate(R.layout.three_column_row,null);
                ((TextView) tableRow
                        .findViewById(R.id.text1)).setText(count+"");
                ((TextView) tableRow
                        .findViewById(R.id.text2)).setText(date);
                ((TextView) tableRow
                        .findViewById(R.id.text3)).setText("Absent");
                // count rises only after the row is added, so a row that throws is skipped without
                // leaving a gap in the numbering. For example, if the second date fails, the third
                // date becomes row 2.
                table.addView(tableRow);
                count++;
            }catch(Exception e){
            }
        }
        table.requestLayout();
    }

    private void fillHolidays(){
        TableLayout table=((TableLayout)findViewById(R.id.holidays));
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int count=1;
        // Holidays show date and occasion, with the same numbering and skip rule as the attendance
        // table.
        for(Holiday holiday:monthSummary.holidays){
            try{
                TableRow tableRow =  (TableRow)inflater.inflate(R.layout.three_column_row,null);
                ((TextView) tableRow
                        .findViewById(R.id.text1)).setText(count+"");
                ((TextView) tableRow
                        .findViewById(R.id.text2)).setText(holiday.date);
                ((TextView) tableRow
                        .findViewById(R.id.text3)).setText(holiday.occasion);
                table.addView(tableRow);
                count++;
            }catch(Exception e){
            }
        }
        table.requestLayout();
    }

    private void fillEvents(){
        TableLayout table=((TableLayout)findViewById(R.id.events));
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int count=1;
        // Meetings show date and description in the three-column row.
        for(MeetingSchedule meeting:monthSummary.meetingSchedules){
            try{
                TableRow tableRow =  (TableRow)inflater.inflate(R.layout.three_column_row,null);
                ((TextView) tableRow
                        .findViewById(R.id.text1)).setText(count+"");
                ((TextView) tableRow
                        .findViewById(R.id.text2)).setText(meeting.date);
                ((TextView) tableRow
                        .findViewById(R.id.text3)).setText(meeting.discription);
                table.addView(tableRow);
                count++;
            }catch(Exception e){
            }
        }
        table.requestLayout();
    }


    private void fillExams(){
        TableLayout table =(TableLayout)findViewById(R.id.exams);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int count=1;
        for(Exam exam:monthSummary.examSchedules){
            try{
                // Exams need the four-column row layout to hold title, start date and end date
                // after the number.
                TableRow tableRow =  (TableRow)inflater.inflate(R.layout.four_columns_row,null);
                ((TextView) tableRow
                        .findViewById(R.id.text1)).setText(count+"");
                ((TextView) tableRow
                        .findViewById(R.id.text2)).setText(exam.title);
                ((TextView) tableRow
                        .findViewById(R.id.text3)).setText(exam.startDate);
                ((TextView) tableRow
                        .findViewById(R.id.text4)).setText(exam.endDate);
                table.addView(tableRow);
                count++;
            }catch(Exception e){
            }
        }
        table.requestLayout();
    }
}
