/*
 * Loads the quiz paper for the profile passed under "openQuize" and shows its instructions page.
 * When the user starts, it hands the paper and profile to OqExamActivity under the keys that
 * screen reads. The load result arrives through the DataHandler callbacks, and both of them end in
 * setData.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.OpenQuizeTest;
import com.garvevel.parent.qpass.dto.OpenQuizeTestProfile;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OqInstructionsActivity extends BaseActivity implements DataHandler<OpenQuizeTest> {
    private OpenQuizeTest quizeTest;
    private OpenQuizeTestProfile testProfile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oq_instructions);
        testProfile = getProperty("openQuize", OpenQuizeTestProfile.class);
        loadAdd();
        // Defers the request by 10 ms so it runs after onCreate returns; the profile's quizeId is
        // sent as entityId.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, String> param = new HashMap<>();
                param.put("entityId", testProfile.quizeId);
                loadData("oqPaper",OqInstructionsActivity.this, null, param);
            }
        }, 10);
    }

    public void onStart(View view) {
        String[] key = {"oqPaper", "testProfile"};
        // Passes whatever quizeTest holds, which is still null if loading failed, then closes this
        // screen.
        openApp(OqExamActivity.class, key, new Serializable[]{quizeTest, testProfile});
        finish();
    }

    /**
     * Stores the paper and, if it exists, renders its HTML instructions in the WebView with zoom
     * and JavaScript on, then shows any warning as a note.
     */
    private void setData(OpenQuizeTest quizeTest) {
        this.quizeTest = quizeTest;
        if(this.quizeTest == null)
            return;
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadData(quizeTest.instructionsPage, "text/html", "UTF-8");
        if (!TextUtils.isEmpty(quizeTest.warning)) {
            showInfoMessage("Note", quizeTest.warning);
        }

    }

    @Override
    public void dataUpdated(OpenQuizeTest openQuizeTest, boolean fromCache) {
        hideProgress();
        setData(openQuizeTest);

    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        showInfoMessage("Error", "Not able to load test, please try again");
        setData(null);
    }

    @Override
    public Class<OpenQuizeTest> getModelClass() {
        return OpenQuizeTest.class;
    }
}
