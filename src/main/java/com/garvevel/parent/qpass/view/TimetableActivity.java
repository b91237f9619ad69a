/*
 * Fetches the timetable through loadData and, once dataUpdated delivers it, rebuilds seven tables:
 * an all-day table and one for each day from Monday to Saturday. Each table gets one inflated row
 * per period in Constants.PERIODS, in that order. Each row's schedule is looked up by day and
 * period in the nested schedules map. populateView relies on timetable being set, which holds
 * because dataUpdated assigns the field before calling it.
 */
package com.garvevel.parent.qpass.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.Timetable;
import com.garvevel.parent.qpass.dto.TimetableSchedule;
import com.garvevel.parent.qpass.util.Constants;
import com.garvevel.parent.qpass.util.DataHandler;

import java.util.Map;

public class TimetableActivity extends BaseActivity implements DataHandler<Timetable>{
    /**
     * Row layout inflated once for each period shown in a table.
     */
    static final int CHILD_ITEM_ROW = R.layout.timetable_row_item;
    private Timetable timetable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);
        ((TextView)findViewById(R.id.class_teacher)).setText(AppController.profile.info);
        loadAdd();
        loadData("timetable", this, null);
    }

    /**
     * Each entry of Constants.DAYS is paired by index with a fixed table id, so DAYS must be
     * ordered to match: index 0 for the all-day table, then Monday through Saturday.
     */
    private void populateView() {
        String day = Constants.DAYS[0];
        LinearLayout scheduleTable = (LinearLayout) findViewById(R.id.allday_table);
        populateView(day, scheduleTable);
        scheduleTable.requestLayout();

        day = Constants.DAYS[1];
        scheduleTable = (LinearLayout) findViewById(R.id.monday_table);
        populateView(day, scheduleTable);
        scheduleTable.requestLayout();

        day = Constants.DAYS[2];
        scheduleTable = (LinearLayout) findViewById(R.id.tuesday_table);
        populateView(day, scheduleTable);
        scheduleTable.requestLayout();

        day = Constants.DAYS[3];
        scheduleTable = (LinearLayout) findViewById(R.id.wednesday_table);
        populateView(day, scheduleTable);
        scheduleTable.requestLayout();

        day = Constants.DAYS[4];
        scheduleTable = (LinearLayout) findViewById(R.id.thursday_table);
        populateView(day, scheduleTable);
        scheduleTable.requestLayout();

        day = Constants.DAYS[5];
        scheduleTable = (LinearLayout) findViewById(R.id.friday_table);
        populateView(day, scheduleTable);
        scheduleTable.requestLayout();

        day = Constants.DAYS[6];
        scheduleTable = (LinearLayout) findViewById(R.id.saturday_table);
        populateView(day, scheduleTable);
        scheduleTable.requestLayout();
    }

    private void populateView(String day, LinearLayout scheduleTable) {
        TableRow row;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Old rows are removed first so that a repeated dataUpdated call rebuilds the table
        // instead of appending duplicate rows.
        scheduleTable.removeAllViews();
        TimetableSchedule schedule;

        for (String period : Constants.PERIODS) {
            schedule = getTimetableSchedule(day, period);
            if (schedule != null) {
                // The all-day table shows every period; weekday tables only filled ones
                if (day.isEmpty() ||
                        (schedule.time != null && !schedule.time.isEmpty() &&
                                schedule.incharge != null && !schedule.incharge.isEmpty())) {
                    // The row is inflated without a parent and then appended to the table with
                    // addView.
                    row = (TableRow) inflater.inflate(CHILD_ITEM_ROW, null);
                    ((TextView) row.findViewById(R.id.period)).setText(schedule.period);
                    ((TextView) row.findViewById(R.id.time)).setText("Time " + schedule.time);
                    ((TextView) row.findViewById(R.id.subject)).setText(schedule.subject);
                    ((TextView) row.findViewById(R.id.incharge)).setText(schedule.incharge);
                    scheduleTable.addView(row);
                }
            }
        }
    }

    @Override
    public void dataUpdated(Timetable timetable, boolean fromCache) {
        hideProgress();
        this.timetable = timetable;
        populateView();
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
    }

    @Override
    public Class<Timetable> getModelClass() {
        return Timetable.class;
    }
    /**
     * Looks up the day's period map and falls back to the map under the empty key when the day has
     * no entry. For example, a day missing from schedules reuses the all-day periods, and the
     * weekday filter then trims them to those with a time and an incharge. Returns null when
     * neither map exists or the period is absent, and the caller then skips that period.
     */
    private TimetableSchedule getTimetableSchedule(String day, String period) {
        Map<String, TimetableSchedule> schedule = null;
        if(timetable.schedules.containsKey(day)) {
            schedule = timetable.schedules.get(day);
        }else{
            schedule = timetable.schedules.get("");
        }
        return schedule != null ? schedule.get(period) : null;
    }
}
