/*
 * Shows classroom knowledge items in a grid, with one button per subject to narrow the list. A
 * tapped item goes to a lesson-plan screen, an external viewer or the built-in video player. An
 * empty list is shown at once while loadData("classroom") runs. dataUpdated keeps the full item
 * list aside and builds the subject buttons, and filter rewrites knowledgeBaseList.knowledgeItems
 * in place, which the item click handler then indexes.
 */
package com.garvevel.parent.qpass.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.LessonPlanAdapter;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassRoomActivity extends BaseActivity implements DataHandler<KnowledgeBaseList> {
    /**
     * Latest server response; its knowledgeItems holds the list on screen, whether full or
     * filtered.
     */
    private KnowledgeBaseList knowledgeBaseList;
    /**
     * Full unfiltered item list from the last response, kept so a later filter or ALL can restore
     * it.
     */
    private List<KnowledgeItem> knowledgeItems = new ArrayList<>();
    private String subject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_room);
        loadAdd();
        setAdapter(new KnowledgeBaseList());
        loadData("classroom", this, null);
        // Read and write are asked in one request (code 1), as a second request made while the
        // first is pending is dropped.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    private void setAdapter(KnowledgeBaseList response) {
        GridView gridView = findViewById(R.id.remarks);
        gridView.setAdapter(new LessonPlanAdapter(response));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes knowledgeBaseList.knowledgeItems, which after filter is the
                // filtered list, the same object the grid was just built from.
                if (knowledgeBaseList.knowledgeItems.get(position).isMeeting()) {
                    openApp(LessonPlanActivity.class, new String[]{"knowledgeBase"}, new Serializable[]{knowledgeBaseList.knowledgeItems.get(position)});
                } else if (knowledgeBaseList.knowledgeItems.get(position).videoUrl != null && knowledgeBaseList.knowledgeItems.get(position).videoUrl.contains("https://video.school-app.example/playVideo")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(knowledgeBaseList.knowledgeItems.get(position).videoUrl));
                    startActivity(intent);
                } else {
                    openApp(VideoPlayerActivity.class, new String[]{"url", "knowledgeBase"}, new Serializable[]{knowledgeBaseList.knowledgeItems.get(position).videoUrl, knowledgeBaseList.knowledgeItems.get(position)});
                }
            }
        });
    }

    @Override
    public void dataUpdated(KnowledgeBaseList response, boolean fromCache) {
        hideProgress();
        knowledgeBaseList = response;
        knowledgeItems = knowledgeBaseList.knowledgeItems;
        RadioGroup subjects = findViewById(R.id.subjects_frame);
        // Old subject buttons are removed so a repeated load does not add a second set.
        subjects.removeAllViews();

        for (String item : response.subjects) {
            Button button = new Button(this);
            button.setText(item);
            button.setBackgroundResource(R.drawable.rounded_button);
            subjects.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only one subject button is highlighted: the previous one goes back to the
                    // plain background before the tapped one is marked.
                    if (selected != null) selected.setBackgroundResource(R.drawable.rounded_button);
                    selected = (Button) view;
                    selected.setBackgroundResource(R.drawable.rounded_button_selected);
                    filter(selected.getText() + "");
                }
            });
        }
        setAdapter(response);
    }

    private Button selected = null;

    private void filter(String subject) {
        // "ALL", in any case, clears the filter. A subject such as "Maths" keeps the items whose
        // subject equals "maths", ignoring case. Filtering always starts from the full list, so
        // switching subjects never narrows an already filtered list.
        this.subject = "ALL".equalsIgnoreCase(subject) ? null : subject;
        if (this.subject == null || this.subject.isEmpty()) {
            knowledgeBaseList.knowledgeItems = knowledgeItems;
        } else {

            List<KnowledgeItem> list = new ArrayList<>();
            for (KnowledgeItem item : knowledgeItems) {
                if (item.subject.equalsIgnoreCase(this.subject)) {
                    list.add(item);
                }
            }
            knowledgeBaseList.knowledgeItems = list;
        }
        setAdapter(knowledgeBaseList);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        // On failure the grid is reset to an empty list, but buttons from an earlier load stay.
        setAdapter(new KnowledgeBaseList());
    }

    @Override
    public Class<KnowledgeBaseList> getModelClass() {
        return KnowledgeBaseList.class;
    }
}
