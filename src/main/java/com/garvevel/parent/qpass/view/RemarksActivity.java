/*
 * Shows remarks in a grid. onCreate binds an empty Remarks so the grid has an adapter at once,
 * then requests "remarks" with this activity as handler. dataUpdated rebinds the grid with the
 * loaded model, and dataUpdateError rebinds it with an empty one.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.RemarksAdapter;
import com.garvevel.parent.qpass.dto.Remarks;
import com.garvevel.parent.qpass.util.DataHandler;

public class RemarksActivity extends BaseActivity implements DataHandler<Remarks> {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarks);
        loadAdd();
        setAdapter(new Remarks());
        loadData("remarks",this, null);
    }
    /**
     * Each call builds a new RemarksAdapter around the given model instead of updating the old
     * one.
     */
    private void setAdapter(Remarks model) {
        GridView gridView = (GridView) findViewById(R.id.remarks);

        RemarksAdapter adapter = new RemarksAdapter(model);
        // Bind adapter to the GridView
        gridView.setAdapter(adapter);

    }

    @Override
    public void dataUpdated(Remarks model, boolean isLocal) {
        hideProgress();
        setAdapter(model);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        setAdapter(new Remarks());
    }

    @Override
    public Class<Remarks> getModelClass() {
        return Remarks.class;
    }
}
