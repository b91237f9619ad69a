/*
 * Lists daily work entries in a grid. An empty DailyWorkList is shown first, loadData("dailywork")
 * fetches the real list, dataUpdated swaps it in, and dataUpdateError falls back to an empty one.
 * It reuses the remarks layout and its remarks grid, and items have no click action.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.DailyWorkAdapter;
import com.garvevel.parent.qpass.dto.DailyWorkList;
import com.garvevel.parent.qpass.util.DataHandler;

public class DailyWorkActivity extends BaseActivity implements DataHandler<DailyWorkList> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarks);
        loadAdd();
        setAdapter(new DailyWorkList());
        loadData("dailywork", this, null);
    }

    /**
     * A new adapter is made on each call, so every update replaces the grid contents entirely.
     */
    private void setAdapter(DailyWorkList response) {
        GridView gridView = findViewById(R.id.remarks);
        gridView.setAdapter(new DailyWorkAdapter(response));
    }

    @Override
    public void dataUpdated(DailyWorkList response, boolean fromCache) {
        hideProgress();
        setAdapter(response);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        setAdapter(new DailyWorkList());
    }

    @Override
    public Class<DailyWorkList> getModelClass() {
        return DailyWorkList.class;
    }
}
