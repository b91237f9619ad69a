/*
 * Lists exam schedules in a grid, loaded with loadData("exams") behind an empty placeholder. A
 * tapped schedule that carries a knowledge item opens KnowledgeDetailsActivity. Each update
 * rebuilds both the adapter and the click handler from the same list.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.ExamAdapter;
import com.garvevel.parent.qpass.dto.ExamScheduleList;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;

public class ExamActivity extends BaseActivity implements DataHandler<ExamScheduleList> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        loadAdd();
        setAdapter(new ExamScheduleList());
        loadData("exams", this, null);
    }

    /**
     * response is final so the click handler reads the very list handed to this adapter, not a
     * later one.
     */
    private void setAdapter(final ExamScheduleList response) {
        GridView gridView = findViewById(R.id.remarks);
        gridView.setAdapter(new ExamAdapter(response));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Schedules without a knowledge item ignore taps.
                if (response.schedules.get(position).knowledgeItem != null) {
                    openApp(KnowledgeDetailsActivity.class, new String[]{"knowledgeItem"}, new Serializable[]{response.schedules.get(position).knowledgeItem});
                }
            }
        });
    }

    @Override
    public void dataUpdated(ExamScheduleList response, boolean fromCache) {
        hideProgress();
        setAdapter(response);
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
