/*
 * Displays the text read by getProperty under "messageBody" in a single text view, after calling
 * loadAdd; nothing is fetched or sent.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;

public class CloudNotificationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_notification);
        loadAdd();
        String msg = getProperty("messageBody", String.class);
        final TextView textView = (TextView) findViewById(R.id.msg);
        textView.setText(msg);
    }
}
