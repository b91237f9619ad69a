/*
 * Reads the optional "knowledgeBase" item and the "url" extra through getProperty. The title shows
 * the item's title and is hidden when no item was passed. An empty or missing URL ends the screen
 * with a message before any player work. Otherwise the VideoView gets standard media controls
 * anchored to it and starts playing.
 */
package com.garvevel.parent.qpass.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.KnowledgeItem;

/**
 * Plays the video passed as "url" with the standard media controls. The optional "knowledgeBase"
 * item gives the title shown above it.
 */
public class VideoPlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        KnowledgeItem item = getProperty("knowledgeBase", KnowledgeItem.class);
        TextView title = findViewById(R.id.title);
        if (item != null) {
            title.setText(item.title);
        } else {
            title.setVisibility(View.GONE);
        }
        String url = getProperty("url", String.class);
        if (TextUtils.isEmpty(url)) {
            // The return keeps Uri.parse and the player from running on a null or empty URL.
            showInfoMessageAndClose(null, "No video to play");
            return;
        }
        VideoView videoView = findViewById(R.id.video);
        MediaController controller = new MediaController(this);
        // Anchoring to the video places the controls over the player instead of elsewhere in the
        // window.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
