/*
 * Shows a titled message taken from the "title" and "message" extras. If the message starts with
 * "<html>" and ends with "</html>", ignoring case, it is rendered in a WebView, and a sync button
 * reloads it. Any other message is shown as plain text. myWebClient hides the progress started by
 * sync when a page finishes or returns an HTTP error.
 */
package com.garvevel.parent.qpass.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obtetor.garvevel.parent.ac2080qpass.R;

public class ShowMessageActivity extends BaseActivity {

    String msg;
    WebView webView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_message);
        // Touches outside the window do not close this screen.
        setFinishOnTouchOutside(false);
        setTitle(getProperty("title", String.class));

        // msg must be non-null, because toLowerCase is called on it right away.
        msg = getProperty("message", String.class);

        // Example: "<HTML><p>Hi</p></HTML>" matches and is rendered as HTML, while "Hi", or HTML
        // with a trailing newline after "</html>", fails the test and is shown as plain text.
        if(msg.toLowerCase().startsWith("<html>") && msg.toLowerCase().endsWith("</html>")) {
             // webView is only assigned in this branch. loadPage repeats the same test, so it
             // never reaches the WebView when the message is plain text.
             webView = (WebView) findViewById(R.id.webView);

            View tview = findViewById(R.id.text_view);

            tview.setVisibility(View.GONE);

            View wview = findViewById(R.id.web_view);

            wview.setVisibility(View.VISIBLE);

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // JavaScript and DOM storage are on for the message content, while file and content
            // URL access are off.
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowContentAccess(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setDomStorageEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webView.setWebViewClient(new ShowMessageActivity.myWebClient());
            FloatingActionButton sync = (FloatingActionButton) findViewById(R.id.sync);
            sync.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The progress started here is hidden by onPageFinished or onReceivedHttpError
                    // in myWebClient.
                    showProgress("Please wait...");
                    loadPage();
                }
            });
            loadPage();

        }
        else {
            TextView tview = (TextView) findViewById(R.id.description);
            tview.setText(msg);
        }

    }

    public void loadPage() {

        if(msg.toLowerCase().startsWith("<html>") && msg.toLowerCase().endsWith("</html>")) {

            // The HTML string is rendered directly as text/html in UTF-8; no URL is loaded.
            webView.loadData(msg, "text/html", "UTF-8");
        }
    }
    public class myWebClient extends WebViewClient {

        public void onReceivedHttpError(WebView view,
                                        WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            hideProgress();

        }
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links inside the message open in this same WebView instead of another app.
            view.loadUrl(url);
            return true;
        }
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onReceivedError(WebView view,
                                    WebResourceRequest request,
                                    WebResourceError error){
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
            view.getTitle();
               }

    }

}
