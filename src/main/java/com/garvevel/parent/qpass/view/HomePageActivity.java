/*
 * Starts the app by showing a configured web page and logging in with stored credentials. onCreate
 * sets up the WebView and posts loadPage to run after one millisecond. loadPage either loads
 * R.string.home_page or, when that string is "NA", goes straight to onLogin. onLogin reads the
 * saved auth request through DataBaseUtil and sends it with putData under "authenticate", or opens
 * registration when it is missing. dataUpdated keeps the returned profile list and token in
 * AppController, stores the request, and opens the home screen, possibly after a new-app prompt.
 * An empty result or an error offers registration or a retry. myWebClient sends store and portal
 * links outside the WebView.
 */
package com.garvevel.parent.qpass.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.gson.Gson;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.StudentProfileList;
import com.garvevel.parent.qpass.util.DataBaseUtil;
import com.garvevel.parent.qpass.util.DataHandler;

public class HomePageActivity extends BaseActivity implements DataHandler<StudentProfileList> {
    /**
     * The home page string read by the last loadPage call.
     */
    String url;
    public WebView webView;
    /**
     * These three prefixes are checked in shouldOverrideUrlLoading, and matching links are handed
     * to an outside ACTION_VIEW activity.
     */
    public static String PALYSTORE = "https://play.google.com/store/apps/details";
    public static String QPASS = "https://login-portal.example/login";
    public static String PARENTLOGIN = "https://support-portal.example/parentlogin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webView.setWebViewClient(new myWebClient());
        // Posting through a Handler makes loadPage, which may call finish through onLogin, run
        // only after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadPage();
            }
        }, 1);
        ExtendedFloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating button starts the same stored-credential login as the "NA" case.
                onLogin(null);
            }
        });
    }


    public void loadPage() {
        url = getString(R.string.home_page);
        // A home_page value of "NA", in any case, means login is attempted straight away, with no page.
        if (url == null || "NA".equalsIgnoreCase(url)) {
            onLogin(null);
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void dataUpdated(StudentProfileList response, boolean fromCache) {
        hideProgress();
        // A login succeeds only with a non-null response that lists at least one student.
        if (response != null && response.students.size() > 0) {
            AppController.profileList = response;
            AppController.authToken = response.token;
            // Stores the request read in onLogin, not the response, so the next onLogin can reuse
            // the same credentials.
            DataBaseUtil.storeProfile(AppController.getInstance().getApplicationContext(), AppController.authRequest);
            // If the server names a different package id, an install offer is shown through a
            // market URI. The school home opens once the user has answered it, under the store
            // page when the offer is taken.
            if (!TextUtils.isEmpty(AppController.profileList.appId) && !getPackageName().equalsIgnoreCase(AppController.profileList.appId)) {
                new AlertDialog.Builder(this)
                        .setIcon(R.mipmap.ic_launcher)
                        .setMessage("New App Is Available For " + AppController.profileList.schoolName)
                        .setCancelable(false)
                        .setPositiveButton("Install Now", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                openApp(HomeScreeenActivity.class);
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppController.profileList.appId)));
                                finish();
                            }
                        }).setNegativeButton("Remind later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openApp(HomeScreeenActivity.class);
                        finish();
                    }
                })
                        .show();
                return;
            }
            openApp(HomeScreeenActivity.class);
            finish();
        } else if (response != null) {
            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage(response.instantMessage)
                    .setPositiveButton("Login with qPASS Id", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            openApp(RegistrationActivity.class);
                            finish();
                        }
                    })
                    .setNegativeButton("re-try", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onLogin(null);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        // The title shows the current authToken. The message is the Gson JSON of
        // AppController.profileList, which reads "null" when no profile list was ever set.
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(AppController.authToken + " : Could not update data !")
                .setMessage(new Gson().toJson(AppController.profileList))
                .setPositiveButton("Login with qPass Id", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openApp(RegistrationActivity.class);
                        finish();
                    }
                })
                .setNegativeButton("re-try", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onLogin(null);
                    }
                })
                .show();
    }

    @Override
    public Class<StudentProfileList> getModelClass() {
        return StudentProfileList.class;
    }

    /**
     * Has an empty body, so service errors passed here produce no dialog on this screen.
     */
    @Override
    public void serviceError(String code, String message) {

    }

    /**
     * Both qpassId and password must be non-empty to try a login. Otherwise the user is sent to
     * registration and this screen closes.
     */
    public void onLogin(View view) {
        AppController.authRequest = DataBaseUtil.getProfile(AppController.getInstance().getApplicationContext());
        if (AppController.authRequest != null && !TextUtils.isEmpty(AppController.authRequest.qpassId) && !TextUtils.isEmpty(AppController.authRequest.password)) {
            putData("authenticate", this, AppController.authRequest);
        } else {
            openApp(RegistrationActivity.class);
            finish();
        }
    }

    /**
     * Decides which links leave the app and which stay in this WebView. It also hides the progress
     * indicator when a page finishes or returns an HTTP error.
     */
    public class myWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Matching uses startsWith, so any link under one of the three prefixes is opened
            // outside, and returning true stops the WebView from loading it too.
            if (url.startsWith(PALYSTORE) || url.startsWith(QPASS) || url.startsWith(PARENTLOGIN)) {
                Context context = view.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                return true;
            }
            // Other support-portal links are loaded into this same WebView.
            if(url.startsWith("https://support-portal.example")) {
                view.loadUrl(url);
                return false;
            }
            // Every remaining link is also loaded here, with true returned after loadUrl.
            view.loadUrl(url);
            return true;
        }

        /**
         * Network errors are ignored, and the progress indicator is left for onPageFinished to
         * hide.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // An HTTP error response hides the progress indicator, as a finished page does.
            hideProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
        }
    }

}
