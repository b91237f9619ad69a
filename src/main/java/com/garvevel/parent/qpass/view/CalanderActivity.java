/*
 * Month calendar screen. On create it requests the "monthsummary" service, fills a grid with one
 * cell per month summary, and on a tap opens CalenderDetailsActivity with that month's summary as
 * an extra. The activity is its own DataHandler, so the response arrives in dataUpdated and is
 * kept in response for the click listener.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.CalanderAdapter;
import com.garvevel.parent.qpass.dto.MonthSummaryList;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;

public class CalanderActivity extends BaseActivity implements DataHandler<MonthSummaryList> {

    /**
     * Last list given to the adapter; the click listener indexes its attendance list by grid
     * position.
     */
    private MonthSummaryList response;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calander);
        loadAdd();
        GridView grid = (GridView) findViewById(R.id.calander);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] params = new String[]{"monthSummary"};
                openApp(CalenderDetailsActivity.class, params,
                        new Serializable[]{response.attendance.get(position)});
            }
        });
        // Passing this as handler shows a progress dialog, which both callbacks dismiss.
        loadData("monthsummary", this, null);
    }

    private void setAdapter(MonthSummaryList msl) {
        this.response = msl;
        GridView grid = (GridView) findViewById(R.id.calander);
        grid.setAdapter(new CalanderAdapter(msl));
    }

    @Override
    public void dataUpdated(MonthSummaryList response, boolean fromCache) {
        // fromCache is not used, so cached and fresh results are shown the same way.
        hideProgress();
        setAdapter(response);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        // On error an empty list is set, so the grid clears instead of keeping stale cells.
        setAdapter(new MonthSummaryList());
    }

    @Override
    public Class<MonthSummaryList> getModelClass() {
        return MonthSummaryList.class;
    }
}
