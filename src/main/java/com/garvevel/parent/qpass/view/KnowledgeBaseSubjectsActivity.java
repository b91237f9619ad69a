/*
 * Shows the subjects that came with the reply passed in from KnowledgeBaseHomeActivity. It wraps
 * that reply's subjectsList as knowledgeItems so KnowledgeBaseAdapter can render subjects like
 * items. Tapping a subject opens TopicsActivity with the type and the subject title, then closes
 * this screen.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.KnowledgeBaseAdapter;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.dto.KnowledgeItem;

import java.io.Serializable;

public class KnowledgeBaseSubjectsActivity extends BaseActivity {

    private KnowledgeBaseList response;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_knowledge_base_subjects);

        // Touches outside the window do not close this screen; only a choice or back does.
        setFinishOnTouchOutside(false);

        setTitle(getProperty("title", String.class));

        KnowledgeBaseList response = getProperty("subjects", KnowledgeBaseList.class);

        type = getProperty("type", String.class);

        this.response = new KnowledgeBaseList();
        // Expects the "subjects" extra to be present; its subjectsList becomes the grid's items.
        this.response.knowledgeItems = response.subjectsList;

        setAdapter(this.response);
    }

    private void setAdapter(KnowledgeBaseList response) {
        GridView gridView = findViewById(R.id.knowledge_subjects);

        gridView.setAdapter(new KnowledgeBaseAdapter(response));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                KnowledgeItem subjectItem = response.knowledgeItems.get(i);
                openApp(TopicsActivity.class, new String[]{"type", "subject"}, new Serializable[]{type, subjectItem.title});
                // Finishing here means back from the topics screen skips this list and returns to
                // the knowledge base home.
                finish();
            }
        });
    }
}
