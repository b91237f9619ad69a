/*
 * Displays one news item passed in under "news": its image, loaded by URL through the app's shared
 * image loader, then its summary and full content in two text views.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.NewsItem;

public class NewsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        NewsItem newsItem = getProperty("news",NewsItem.class);
        NetworkImageView image = findViewById(R.id.image);
        image.setImageUrl(newsItem.imageUrl, AppController.getInstance().getImageLoader());
        TextView desc = findViewById(R.id.summary);
        desc.setText(newsItem.summary);
        desc=findViewById(R.id.content);
        desc.setText(newsItem.content);
    }
}
