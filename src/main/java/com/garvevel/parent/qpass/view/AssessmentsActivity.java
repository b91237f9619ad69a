/*
 * Screen for a student's assessments. A WebView shows the report page, built from the profile
 * list's reports URL plus the current student's sid. A grid lists the assessment items fetched
 * through loadData under "assessments", and tapping an item opens WebViewActivity with its URL.
 * The inner WebViewClient drives the progress dialog: it is shown when a page starts and hidden
 * when the page finishes or an HTTP error arrives. AppController.profileList and
 * AppController.profile must both be set before this screen opens, because loadPage reads them
 * directly.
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
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.GalleryAdapter;
import com.garvevel.parent.qpass.dto.Assessment;
import com.garvevel.parent.qpass.dto.AssessmentList;
import com.garvevel.parent.qpass.dto.GalleryItem;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssessmentsActivity extends BaseActivity implements DataHandler<AssessmentList> {
    AssessmentList assessmentList;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessments);
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the report page, while file-URL access is
        // disabled so that loaded pages cannot read local files.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        webView.setWebViewClient(new myWebClient());
        // The sync button reloads only the web page; the assessment grid is not fetched again.
        FloatingActionButton sync = findViewById(R.id.sync);
        sync.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        loadAdd();
        loadPage();
        // No progress dialog of its own: the page load shows one, and a second would be left showing.
        loadData("assessments", this, null, null, true);
    }

    public void loadPage(){
        // The sid is appended as is: a reportsUrl of ".../report?sid=" and a sid of "42" give
        // ".../report?sid=42", with no encoding applied.
        webView.loadUrl(AppController.profileList.reportsUrl+AppController.profile.sid);
    }

    @Override
    public void dataUpdated(AssessmentList response, boolean fromCache) {
        hideProgress();
        assessmentList = response;
        List<GalleryItem> data = new ArrayList<>();
        // Each assessment maps to one gallery item through its title, url and id, and the order of
        // the list is kept.
        for(Assessment assessment : assessmentList.assessments) {
            GalleryItem item = new GalleryItem();
            item.decription = assessment.title;
            item.url = assessment.url;
            item.id = assessment.id;
            data.add(item);
        }
        setAdapter((GridView) findViewById(R.id.gallery), data);
    }

    @Override
    public void dataUpdateError() {
        // An empty list replaces any earlier data, so later reads of assessmentList see no items
        // rather than null; the grid keeps whatever it last showed.
        assessmentList = new AssessmentList();
        hideProgress();
    }

    @Override
    public Class<AssessmentList> getModelClass() {
        return AssessmentList.class;
    }

    private void setAdapter(GridView gridView, final List<GalleryItem> data) {
        gridView.setAdapter(new GalleryAdapter(data));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The click reads from the same list the adapter was built on, so the position
                // points to the tapped item.
                openApp(WebViewActivity.class, new String[]{"loctionUrl"}, new Serializable[]{data.get(position).url});
            }
        });
    }


    public class myWebClient extends WebViewClient
    {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // An HTTP error only hides the dialog; the WebView still shows the error page.
            hideProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // navigation outside the gallery site reloads the report page instead
            if(!url.startsWith("http://reports.example"))
            {
                // Returning true tells the WebView that the app handled this URL, so the WebView
                // does not navigate there itself.
                loadPage();
                return true;
            }
            else view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every page start, redirects included, calls showProgress; onPageFinished or
            // onReceivedHttpError is what hides the dialog again.
            if( url != null) {
                showProgress("Please wait...");
            }
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            hideProgress();
            view.getTitle();
        }
    }
}
