/*
 * Shows the title and description of one knowledge item passed in as the "knowledgeItem" extra,
 * and opens its attachment when asked. PDF attachments go to AttachmentViewerActivity; other URLs
 * are handed to any app that can view them.
 */
package com.garvevel.parent.qpass.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.KnowledgeItem;

import java.io.Serializable;

public class KnowledgeDetailsActivity extends BaseActivity {

    KnowledgeItem knowledgeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exam_details);

        loadAdd();

        knowledgeItem = getProperty("knowledgeItem", KnowledgeItem.class);

        // With no item passed, the fields stay as the layout defines them and onAttachment does
        // nothing.
        if (knowledgeItem != null) {
            ((TextView) findViewById(R.id.title)).setText(knowledgeItem.title);
            ((TextView) findViewById(R.id.description)).setText(knowledgeItem.description);
        }
    }

    public void onAttachment(View view) {
        if (knowledgeItem != null && knowledgeItem.attachmentUrl != null) {
            // The check ignores case, so ".pdf" and ".Pdf" also count as PDF.
            if (knowledgeItem.attachmentUrl.toUpperCase().endsWith(".PDF")) {
                openApp(AttachmentViewerActivity.class, new String[]{"url"}, new Serializable[]{knowledgeItem.attachmentUrl});
            } else {
                // A failure to start the viewer, such as no app for the URL, is caught and
                // ignored, so the tap does nothing visible.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(knowledgeItem.attachmentUrl));
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        }
    }
}
