/*
 * Shows the top level of the knowledge base: a grid of item types loaded with the
 * "knowledgebasehome" request. It first asks for storage access, without waiting for the result.
 * Tapping a type opens KnowledgeBaseSubjectsActivity with that type, the whole reply (which
 * carries the subject list) and a title. An empty list is shown before loading and again on error.
 */
package com.garvevel.parent.qpass.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.app.ActivityCompat;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.KnowledgeBaseAdapter;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;

public class KnowledgeBaseHomeActivity extends BaseActivity implements DataHandler<KnowledgeBaseList> {

    private KnowledgeBaseList response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_knowledge_base_home);

        loadAdd();

        // Read and write storage are requested together, with request code 1, as a second request
        // made while the first is pending is dropped. Loading goes ahead without waiting for the answer.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        setAdapter(new KnowledgeBaseList());

        loadData("knowledgebasehome", this, null);
    }

    /**
     * Inside the listener, response is this method's parameter, which hides the field of the same
     * name. For example, a tapped type "Video" opens a screen titled "Video Subjects".
     */
    private void setAdapter(KnowledgeBaseList response) {
        GridView gridView = findViewById(R.id.knowledge_types);

        gridView.setAdapter(new KnowledgeBaseAdapter(response));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openApp(KnowledgeBaseSubjectsActivity.class, new String[]{"type", "subjects", "title"}, new Serializable[]{response.knowledgeItems.get(i).itemType, response, response.knowledgeItems.get(i).itemType + " Subjects"});
            }
        });
    }

    @Override
    public void dataUpdated(KnowledgeBaseList response, boolean fromCache) {
        hideProgress();

        // Kept so the reply that was last shown is on hand in the field; the grid uses the same
        // object.
        this.response = response;

        setAdapter(this.response);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        // On failure, the grid reverts to an empty list, dropping any types already shown.
        setAdapter(new KnowledgeBaseList());
    }

    @Override
    public Class<KnowledgeBaseList> getModelClass() {
        return KnowledgeBaseList.class;
    }
}
