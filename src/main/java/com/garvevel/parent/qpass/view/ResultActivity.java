/*
 * Shows exam results in an expandable list. An empty ExamScheduleList is bound first, then "exams"
 * is requested with this activity as handler. A reply rebinds the list with the loaded data, and
 * an error rebinds it with an empty model.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.ReportsAdapter;
import com.garvevel.parent.qpass.dto.ExamScheduleList;
import com.garvevel.parent.qpass.util.DataHandler;

public class ResultActivity extends BaseActivity implements DataHandler<ExamScheduleList> {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        setAdapter(new ExamScheduleList());
        loadAdd();
        loadData("exams",this, null);
    }

    /**
     * Each call replaces the list's adapter with a new ReportsAdapter built on the given model.
     */
    private void setAdapter(ExamScheduleList model) {
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.result);

        ReportsAdapter adapter = new ReportsAdapter(model);
        // Bind adapter to the ListView
        listView.setAdapter(adapter);

    }

    @Override
    public void dataUpdated(ExamScheduleList model, boolean isLocal) {
        hideProgress();
        setAdapter(model);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        setAdapter(new ExamScheduleList());
    }

    @Override
    public Class<ExamScheduleList> getModelClass() {
        return ExamScheduleList.class;
    }
}
