/*
 * Shows the active student's profile from AppController.profile and AppController.profileList as
 * text fields and a round image, then loads a per-student web page into a WebView. The page URL is
 * profileUrl followed by the student's sid. The nested WebViewClient shows progress while a page
 * loads and hides it on finish or on an HTTP error. It also keeps navigation inside one allowed
 * site prefix. Two buttons open the edit-profile and change-password screens.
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

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;
import com.garvevel.parent.qpass.util.StringUtil;

public class StudentProfileActivity extends BaseActivity{
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);
        loadAdd();
        // Without a stdSeq the class text is the bare clss; with one it becomes "[4] Class&Sec.7B"
        // for stdSeq "4" and clss "7B", with no space after the label.
        String clss = AppController.profile.clss;
        if(AppController.profile.stdSeq != null && !AppController.profile.stdSeq.isEmpty()) {
            clss = "[" + AppController.profile.stdSeq + "] " + "Class&Sec." + clss;
        }
        ((TextView) findViewById(R.id.studentClss)).setText(clss);
        ((TextView) findViewById(R.id.studentName)).setText(AppController.profile.name + "\n[" + AppController.profileList.qPassId + "]");
        ((TextView) findViewById(R.id.father)).setText("Father : "+ AppController.profile.fName);
        ((TextView) findViewById(R.id.mother)).setText("Mother : "+AppController.profile.mName);
        ((TextView) findViewById(R.id.phone)).setText("Phone : "+AppController.profile.phone1+ (StringUtil.isEmpty(AppController.profile.phone2) ? "":","+AppController.profile.phone2));
        ((TextView) findViewById(R.id.address)).setText("Address : "+AppController.profile.address1+", "+AppController.profile.address2);
        ((TextView) findViewById(R.id.info)).setText(AppController.profile.studentInfo);
        ((CircularNetworkImageView) findViewById(R.id.sudentimg)).setImageUrl(AppController.profile.imageUrl,AppController.getInstance().getImageLoader());
        // JavaScript and DOM storage are on for the page; file access is off both for the view and
        // for file URLs, while content access stays on.
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        //Zoom in and zoom out
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        webSettings.setDisplayZoomControls(false);
        webView.setWebViewClient(new myWebClient());

        loadPage();
    }

    /**
     * Called at startup and from the client whenever a link leads outside the allowed prefix, so
     * the view returns to this student's page.
     */
    public void loadPage(){
        webView.loadUrl(AppController.profileList.profileUrl + AppController.profile.sid);
    }

    /**
     * Takes a View so it can serve as a click handler; the argument is not read.
     */
    public void onUpdate(View view) {
        openApp(EditStudentProfileActivity.class);
    }

    public void onChangePassword(View view) {
        openApp(ChangePasswordActivity.class);
    }

    public class myWebClient extends WebViewClient
    {
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            hideProgress();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // A URL starting with the allowed gallery prefix is loaded in this same view. Any
            // other URL is reported as handled by returning true, and the profile page is reloaded
            // in its place.
            if (url.startsWith("http://gallery.school.example")) {
                view.loadUrl(url);
                return false;
            } else {
                // Links outside the gallery reload the profile page instead
                loadPage();
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Progress shows for any non-null start URL and is hidden again by onPageFinished or
            // onReceivedHttpError.
            if (url != null) {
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
