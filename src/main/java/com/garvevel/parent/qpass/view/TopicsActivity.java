/*
 * Requests lesson topics for the type and subject passed in as properties and shows them as an
 * expandable list of topics with subtopics. Tapping a subtopic opens KnowledgeBaseActivity with
 * the type, the subject and that subtopic's topic. An empty list is bound until data arrives, and
 * again on error.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.TopicAdapter;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TopicsActivity extends BaseActivity implements DataHandler<KnowledgeBaseList>{
    private KnowledgeBaseList response;
    String type;
    String subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics);
        loadAdd();
        type = getProperty("type", String.class);
        subject = getProperty("subject", String.class);
        setAdapter(new KnowledgeBaseList());
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        // subject goes to the server as "entityType" and is forwarded to KnowledgeBaseActivity
        // under the key "subject".
        map.put("entityType", subject);
        loadData("knowledgebaseTopics", this, null, map);
    }

    /**
     * The click listener is set together with each new adapter and captures the same response, so
     * group and child positions index into the lists the adapter shows.
     */
    private void setAdapter(final KnowledgeBaseList response) {
        ExpandableListView topics = (ExpandableListView) findViewById(R.id.knowledge_topics);
        topics.setAdapter(new TopicAdapter(response.lessonsTopics, this));
        topics.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                openApp(KnowledgeBaseActivity.class, new String[]{"type", "subject","topic"},
                        new Serializable[]{type, subject, response.lessonsTopics.get(groupPosition).subTopics.get(childPosition).topic});
                return true;
            }
        });
    }

    @Override
    public void dataUpdated(KnowledgeBaseList response, boolean fromCache) {
        hideProgress();
        this.response = response;
        setAdapter(response);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        setAdapter(new KnowledgeBaseList());
    }

    @Override
    public Class<KnowledgeBaseList> getModelClass() {
        return KnowledgeBaseList.class;
    }
}
