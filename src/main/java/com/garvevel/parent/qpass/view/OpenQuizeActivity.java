/*
 * Fetches the "iit" quiz marks with the activity as handler and shows them in a grid; the list is
 * kept in a field each time the adapter is replaced.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.OpenQuizeAdapter;
import com.garvevel.parent.qpass.dto.QuizeMarksMarksList;
import com.garvevel.parent.qpass.util.DataHandler;

public class OpenQuizeActivity extends BaseActivity implements DataHandler<QuizeMarksMarksList> {

    private QuizeMarksMarksList response;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_quize);
        loadAdd();
        // No adapter is set before the fetch, so the grid stays empty until a result or an error
        // arrives.
        loadData("iit", this,null);
    }


    private void setAdapter(QuizeMarksMarksList data){
        this.response = data;
        GridView gridView= findViewById(R.id.calander);
        gridView.setAdapter(new OpenQuizeAdapter(data));
    }

    @Override

    public void dataUpdated(QuizeMarksMarksList data, boolean fromCache) {
        hideProgress();
        setAdapter(data);
    }
    @Override
    public void dataUpdateError() {
        hideProgress();
        // A failed fetch shows an empty list, clearing any rows from an earlier result.
        setAdapter(new QuizeMarksMarksList());
    }

    @Override
    public Class<QuizeMarksMarksList> getModelClass() {
        return QuizeMarksMarksList.class;
    }
}
