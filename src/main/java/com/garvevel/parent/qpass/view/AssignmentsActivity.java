/*
 * Lists a student's assignments in a grid, with one button per subject acting as a filter.
 * loadData fetches an AssignmentsList under "assignments". dataUpdated keeps the full list in the
 * assignments field, rebuilds the subject buttons and shows every assignment. Each button click
 * narrows the shown list to that subject, and "ALL" in any letter case restores the full set.
 * Tapping an assignment packs its attachments, id, title and subject into a KnowledgeBaseList and
 * opens AttachmentsActivity with it.
 */
package com.garvevel.parent.qpass.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.AssignmentsAdapter;
import com.garvevel.parent.qpass.dto.Assignment;
import com.garvevel.parent.qpass.dto.AssignmentsList;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssignmentsActivity extends BaseActivity implements DataHandler<AssignmentsList> {
    /**
     * Full unfiltered list from the last reply. filter always selects from this field, never from
     * the list currently on screen.
     */
    private List<Assignment> assignments = new ArrayList<>();
    private String subject = null;
    /**
     * The button that is currently highlighted; a new click resets it before highlighting the
     * clicked one, so only one is highlighted at a time.
     */
    private Button selected = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignments);
        loadAdd();
        // A placeholder list gives the grid an adapter before the reply arrives.
        setAdapter(new AssignmentsList());
        loadData("assignments", this, null);
        // If read access is missing, read and write are requested together; otherwise write alone
        // is requested when it is missing.
        if( ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else if( ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    private void setAdapter(AssignmentsList response) {
        GridView gridView = findViewById(R.id.remarks);
        gridView.setAdapter(new AssignmentsAdapter(response));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                KnowledgeBaseList list = new KnowledgeBaseList();
                // Reads response at click time, and filter rewrites response.assignments, so after
                // filtering the position matches the filtered list the adapter shows.
                list.knowledgeItems = response.assignments.get(position).attachments;
                list.entityId = response.assignments.get(position).id;
                list.title = response.assignments.get(position).title;
                list.subject = response.assignments.get(position).subject;
                openApp(AttachmentsActivity.class , new String[]{"knowledgeBase"}, new Serializable[]{list});
            }
        });
    }

    @Override
    public void dataUpdated(AssignmentsList response, boolean fromCache) {
        hideProgress();
        assignments = response.assignments;
        RadioGroup rg = (RadioGroup) findViewById(R.id.subjects_frame);
        // Buttons from an earlier reply are removed so that a second reply does not duplicate
        // them.
        rg.removeAllViews();
        // One button is created per subject in the reply. No "ALL" button is added here, so one
        // appears only if the server lists it.
        for(String s: response.subjects) {
            Button b = new Button(this);
            b.setText(s);
            b.setBackgroundResource(R.drawable.rounded_button);
            rg.addView(b);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( selected != null ) {
                        selected.setBackgroundResource(R.drawable.rounded_button);
                    }
                    selected = (Button) v;
                    selected.setBackgroundResource(R.drawable.rounded_button_selected);
                    // Filtering rewrites response.assignments in place; the unfiltered list
                    // survives in the assignments field.
                    filter(selected.getText().toString(), response);
                }
            });
        }
        setAdapter(response);
    }

    private void filter(String subject , AssignmentsList response) {
        if ("ALL".equalsIgnoreCase(subject)) {
            subject = null;
        }
        this.subject = subject;
        // A null or empty subject shows everything; for example, choosing "math" keeps assignments
        // with the subject "Math" and drops those with "Science".
        if( this.subject == null || this.subject.isEmpty()) {
            response.assignments = this.assignments;
        } else {
            List<Assignment> list = new ArrayList<>();
            for(Assignment assignment : this.assignments) {
                if(assignment.subject.equalsIgnoreCase(this.subject)) {
                    list.add(assignment);
                }
            }
            response.assignments = list;
        }
        setAdapter(response);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        // Clears the grid to an empty list, while subject buttons from an earlier reply stay on
        // screen.
        setAdapter(new AssignmentsList());
    }

    @Override
    public Class<AssignmentsList> getModelClass() {
        return AssignmentsList.class;
    }
}
