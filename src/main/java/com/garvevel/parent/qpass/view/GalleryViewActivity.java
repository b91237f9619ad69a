/*
 * Loads the page at AppController.profileList.galleryUrl into a WebView with zoom and built-in
 * zoom controls; profileList must already be set when this starts.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.webkit.WebView;

import com.obtetor.garvevel.parent.ac2080qpass.R;

public class GalleryViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView myWebView =  findViewById(R.id.webView);
        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.loadUrl(AppController.profileList.galleryUrl);
    }
}
