/*
 * Shows a grid of monthly attendance summaries loaded from "monthsummary" and opens the details
 * screen for the tapped month. setAdapter keeps the loaded list in response. The click handler
 * reads from that list by position and passes the month on as "monthSummary".
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.AttendanceAdapter;
import com.garvevel.parent.qpass.dto.MonthSummaryList;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;

public class AttendanceActivity extends BaseActivity implements DataHandler<MonthSummaryList> {
    private MonthSummaryList response;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        loadAdd();
        GridView gridView = (GridView) findViewById(R.id.calander);
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // The tapped month is handed over as a Serializable under the key the details
                // screen reads.
                openApp(AttendanceDetailsActivity.class,new String[]{"monthSummary"},new Serializable[]{response.attendance.get(position)});
            }
        });

        // The reply arrives in dataUpdated or dataUpdateError; both hide progress and bind the
        // grid.
        loadData("monthsummary",this,null);
    }

    private void setAdapter(MonthSummaryList response){
        this.response=response;
        GridView gridView = (GridView) findViewById(R.id.calander);
        gridView.setAdapter(new AttendanceAdapter(response));
    }

    @Override
    public void dataUpdated(MonthSummaryList response, boolean fromCache) {
        hideProgress();
        setAdapter(response);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        // On failure an empty list is bound, so the grid still gets an adapter and response is
        // replaced.
        setAdapter(new MonthSummaryList());
    }

    @Override
    public Class<MonthSummaryList> getModelClass() {
        return MonthSummaryList.class;
    }
}
