/*
 * Lists knowledge-base items of one type, subject and topic, passed in as extras, fetched with the
 * "knowledgebase" request. When data arrives, it keeps the full item list, builds one button per
 * subject in subjects_frame, and shows the grid. A subject button highlights itself and filters
 * the grid by subject. "ALL" restores the full list. Tapping a grid item plays it as a video or
 * offers to view or download its attachment.
 */
package com.garvevel.parent.qpass.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.KnowledgeBaseAdapter;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowledgeBaseActivity extends BaseActivity implements DataHandler<KnowledgeBaseList> {

    /**
     * Type, subject and topic come from the launching extras and are sent as request parameters;
     * subject is later overwritten by filter.
     */
    String type;

    String subject;

    String topic;

    /**
     * The full, unfiltered item list from the last reply; filter always starts from this, so
     * switching between subjects never narrows an already filtered list.
     */
    private List<KnowledgeItem> knowledgeItems = new ArrayList<>();

    /**
     * The last reply. filter replaces its knowledgeItems with the filtered list, so it always
     * holds what the grid shows.
     */
    private KnowledgeBaseList knowledgeBaseList;

    /**
     * The subject button currently highlighted, or null before the first tap.
     */
    private Button selected = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_knowledge_base);

        loadAdd();

        type = getProperty("type", String.class);
        subject = getProperty("subject", String.class);
        topic = getProperty("topic", String.class);

        setAdapter(new KnowledgeBaseList());

        // The server expects the type under the key "itemType", not "type".
        Map<String, String> map = new HashMap();
        map.put("itemType", type);
        map.put("subject", subject);
        map.put("topic", topic);

        loadData("knowledgebase", this, null, map);
    }

    /**
     * The click listener reads the knowledgeBaseList field, not this method's parameter. A
     * position therefore indexes the list set by the latest reply or filter.
     */
    private void setAdapter(KnowledgeBaseList knowledgeBaseList) {

        GridView gridView = findViewById(R.id.remarks);

        gridView.setAdapter(new KnowledgeBaseAdapter(knowledgeBaseList));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                KnowledgeBaseList current = KnowledgeBaseActivity.this.knowledgeBaseList;
                // Video items open VideoPlayerActivity with their URL and the item itself. All
                // others go to the view-or-download dialog.
                if (current.knowledgeItems.get(i).isVideo()) {
                    openApp(VideoPlayerActivity.class, new String[]{"url", "knowledgeBase"}, new Serializable[]{current.knowledgeItems.get(i).videoUrl, current.knowledgeItems.get(i)});
                } else {
                    onAttachments(current.knowledgeItems.get(i));
                }
            }
        });
    }

    @Override
    public void dataUpdated(KnowledgeBaseList response, boolean fromCache) {
        hideProgress();

        knowledgeBaseList = response;
        knowledgeItems = knowledgeBaseList.knowledgeItems;

        RadioGroup linearLayout = findViewById(R.id.subjects_frame);

        // Old buttons are removed first so a repeated reply does not add duplicate subject
        // buttons.
        linearLayout.removeAllViews();

        for (final String subject : response.subjects) {
            Button button = new Button(this);

            button.setText(subject);

            button.setBackgroundResource(R.drawable.rounded_button);

            linearLayout.addView(button);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Highlighting is done by hand, swapping backgrounds, because plain Buttons
                    // inside the RadioGroup get no checked state from it.
                    if (selected != null) {
                        selected.setBackgroundResource(R.drawable.rounded_button);
                    }
                    selected = (Button) view;
                    selected.setBackgroundResource(R.drawable.rounded_button_selected);
                    filter(selected.getText().toString());
                }
            });
        }

        setAdapter(response);
    }

    private void filter(String subject) {
        // "ALL" in any letter case maps to null, which restores the full list. Other names match
        // item subjects ignoring case; for example, "MATH" keeps items whose subject is "Math" or
        // "math" and drops "Physics".
        this.subject = "ALL".equalsIgnoreCase(subject) ? null : subject;

        if (this.subject == null || this.subject.isEmpty()) {
            knowledgeBaseList.knowledgeItems = knowledgeItems;
        } else {
            List<KnowledgeItem> items = new ArrayList<>();
            for (KnowledgeItem item : knowledgeItems) {
                if (item.subject.equalsIgnoreCase(this.subject)) {
                    items.add(item);
                }
            }
            knowledgeBaseList.knowledgeItems = items;
        }

        setAdapter(knowledgeBaseList);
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

    /**
     * Asks whether to view or download a non-video item. View hands it to openAttachment, and
     * Download saves it under a name built from its title.
     */
    public void onAttachments(final KnowledgeItem item) {
        (new AlertDialog.Builder(this))
                .setIcon(R.mipmap.ic_launcher)
                .setMessage("Please make your choice")
                .setPositiveButton("View   ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        openAttachment(item);
                    }
                }).setNegativeButton("   Download   ", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The file name is the title plus the extension of the URL's last segment. For
                // example, "Algebra" with ".../notes.pdf" gives "Algebra.pdf"; a segment with no
                // '.' adds nothing.
                FileUtils.getInstance().downloadFile(KnowledgeBaseActivity.this, item.attachmentUrl,
                        item.title + FileUtils.extension(item.attachmentUrl));
            }

        }).show();

    }
}
