package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtetor.garvevel.parent.ac2080qpass.R;

/**
 * Shows a page in a zoomable WebView: the URL passed as "loctionUrl" (spelled as the callers put
 * it), or else the HTML passed as "content", such as an openQUIZE answer sheet.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getProperty("loctionUrl", String.class);
        if (url != null) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, getProperty("content", String.class), "text/html", "UTF-8", null);
        }
    }
}
