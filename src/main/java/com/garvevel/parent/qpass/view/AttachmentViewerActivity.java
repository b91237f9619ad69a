/*
 * Displays an attachment from the "url" extra. URLs ending in PDF, in any letter case, are
 * downloaded and paged with RemotePDFViewPager; anything else is shown as an image inside a small
 * HTML page in the WebView. The activity is the download listener itself, so onProgressUpdate,
 * onSuccess and onFailure drive the PDF panel.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;

public class AttachmentViewerActivity extends BaseActivity implements DownloadFile.Listener {

    /**
     * $$URL is replaced with the HTML-escaped URL, so quotes in the URL cannot break out of the
     * src attribute.
     */
    private static String HTML = "<!DOCTYPE" + "html" + "><html><head><style>img{height:auto;}</style></head><body><img src=\"$$URL\"/></body></html>";
    private RemotePDFViewPager remotePDFViewPager;
    private PDFPagerAdapter adapter;
    private WebView webView;
    private TextView msg;
    private FrameLayout pdfPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_viewer);
        webView = findViewById(R.id.webView);

        pdfPanel = findViewById(R.id.pageimage);
        msg = findViewById(R.id.msg);

        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        String url = getProperty("url", String.class);
        // Only the suffix is checked: "a.pdf" and "A.PDF" go to the PDF viewer, but a URL with a
        // query after the extension does not.
        if (url.toUpperCase().endsWith("PDF")) {
            loadPdf(url);
        } else {
            String html = HTML.replace("$$URL", TextUtils.htmlEncode(url));
            webView.loadData(html,  "text/html", "utf-8");
        }
    }

    private void loadPdf(String url) {
        pdfPanel.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        // The pager reports back through this activity's listener methods and is added to the
        // panel only in onSuccess.
        remotePDFViewPager = new RemotePDFViewPager(getApplicationContext(), url, this);
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        adapter = new PDFPagerAdapter(this, destinationPath);
        remotePDFViewPager.setAdapter(adapter);
        pdfPanel.removeAllViews();
        pdfPanel.addView(remotePDFViewPager);
    }

    @Override
    public void onFailure(Exception e) {
        showInfoMessage(null ,"Not able to load , Please try again");
        finish();
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        // The panel is emptied on each progress report, and the progress count is written to the
        // message view.
        pdfPanel.removeAllViews();
        msg.setText("Loading..."+progress);
    }
}
