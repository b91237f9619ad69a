/*
 * Shows a payment page in a WebView loaded from the "link" extra and keeps all navigation inside
 * it. myWebClient watches each finished page's title for a success marker and sets the finished
 * flag. That flag decides what back does: after success the screen closes and opens transactions
 * with totalDue and description, and before success back asks whether to cancel.
 */
package com.garvevel.parent.qpass.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;

public class PaymentInstamojoActivity extends BaseActivity {

    /**
     * Set once any finished page has a title starting with "imPaymentSuccess|". It is never reset,
     * so later pages with other titles do not undo it.
     */
    private boolean finished = false;
    String totalDue = "0";
    String description = "";
    String text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_instamojo);
        String targetUrl = getProperty("link", String.class);
        totalDue = getProperty("totalDue", String.class);
        description = getProperty("description", String.class);
        text = getProperty("text", String.class);

        final TextView promt = (TextView) findViewById(R.id.text);
        promt.setText(text);

        WebView myWebView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new myWebClient());
        myWebView.loadUrl(targetUrl);

    }

    public class myWebClient extends WebViewClient {

        //To apply in same application
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Progress is shown only for URLs containing "garvevel" or "instamojo.com", but it is
            // hidden on every page finish.
            if (url != null && (url.contains("garvevel") || url.contains("instamojo.com"))) {
                showProgress("Please wait...");
           }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
            String title = view.getTitle();
            // Example: a title "imPaymentSuccess|abc" sets finished; a title "Payment" or a null
            // title leaves the flag as it was.
            if (title != null && title.startsWith("imPaymentSuccess|")) {

                finished = true;

            }
        }
    }

    @Override
    public void onBackPressed(){

        // After success, back first lets the base class handle it and then opens the transactions
        // screen with the totals received in onCreate.
        if(finished) {
            super.onBackPressed();
            openApp(OnlineTransactionsActivity.class, new String[]{"totalDue","description"},new String[]{totalDue,description});

        }
        else {
            new AlertDialog.Builder(PaymentInstamojoActivity.this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("Confirm")
                    .setMessage("Are you sure you want to cancel the transaction?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming cancel clears the session and closes the screen without
                            // opening transactions. "No" only dismisses the dialog.
                            AppController.getInstance().clearSession();
                            PaymentInstamojoActivity.this.finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();

        }

    }
}
