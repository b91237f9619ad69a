/*
 * Lists open quiz tests in a grid, with a summary pane for the active test, if there is one, and
 * an attempt action for it. onCreate shows an empty list and fetches "oqExams". Each result or
 * error goes through setAdapter, which stores the list in profilesList, shows or hides the pane
 * and binds the row click again. Tapping a row fetches that test's result by quizeId and opens its
 * answer sheet in a web view, and onAttemptNow opens the active test and closes this screen.
 */
package com.garvevel.parent.qpass.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.OqTestsAdapter;
import com.garvevel.parent.qpass.dto.OpenQuizeTestProfile;
import com.garvevel.parent.qpass.dto.OpenQuizeTestProfilesList;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OpenQuizeTestsActivity extends BaseActivity implements DataHandler<OpenQuizeTestProfilesList> {

    /**
     * Holds the latest list given to setAdapter; the row listener and onAttemptNow read this field
     * rather than a captured list.
     */
    OpenQuizeTestProfilesList profilesList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_quize_tests);
        loadAdd();
        setAdapter(new OpenQuizeTestProfilesList());
        loadData("oqExams",this,null);
    }

    private void updateActiveTest(OpenQuizeTestProfilesList data){
        // With no active test the whole summary pane is hidden.
        if(data.activeProfile==null){
            findViewById(R.id.summary_pane).setVisibility(View.GONE);
        }else{
            findViewById(R.id.summary_pane).setVisibility(View.VISIBLE);
            TextView tv = findViewById(R.id.summary);
            tv.setText("Active Test\n"+data.activeProfile.subject+" "+data.activeProfile.title);
        }
    }

    private void setAdapter(OpenQuizeTestProfilesList data){
        this.profilesList=data;
        updateActiveTest(data);
        GridView gridView= findViewById(R.id.exams);
        gridView.setAdapter(new OqTestsAdapter(data));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OpenQuizeTestProfile openQuizeTestProfile = profilesList.testProfiles.get(position);
                Map<String, String> params = new HashMap<>();
                params.put("entityId",openQuizeTestProfile.quizeId);
                // A separate anonymous handler receives the "oqresult" reply, so the activity's
                // own dataUpdated, which rebuilds the list, is not called for it.
                loadData("oqresult", new DataHandler<OpenQuizeTestProfile>() {
                    @Override
                    public void dataUpdated(OpenQuizeTestProfile data, boolean fromCache) {
                        hideProgress();
                        // The answer sheet from the fetched result comes first, and the one
                        // already in the list row is the fallback; with neither, nothing opens.
                        if(!StringUtil.isEmpty(data.answerSheet)){
                            openApp(WebViewActivity.class,new String[]{"content"},new Serializable[]{data.answerSheet});
                        }else if(!StringUtil.isEmpty(openQuizeTestProfile.answerSheet)){
                            openApp(WebViewActivity.class,new String[]{"content"},new Serializable[]{openQuizeTestProfile.answerSheet});
                        }
                    }

                    @Override
                    public void dataUpdateError() {
                        hideProgress();
                        // On error only the row's own answer sheet can be shown.
                        if(!StringUtil.isEmpty(openQuizeTestProfile.answerSheet)){
                            openApp(WebViewActivity.class,new String[]{"content"},new Serializable[]{openQuizeTestProfile.answerSheet});
                        }
                    }

                    @Override
                    public Class getModelClass() {
                        return OpenQuizeTestProfile.class;
                    }
                },"", params);
            }
        });
    }

    @Override
    public void dataUpdated(OpenQuizeTestProfilesList data, boolean fromCache) {
        hideProgress();
        setAdapter(data);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        setAdapter(new OpenQuizeTestProfilesList());
    }

    @Override

    public Class<OpenQuizeTestProfilesList> getModelClass() {
        return OpenQuizeTestProfilesList.class;
    }


    public void onAttemptNow(View v){
        // A test with its own URL opens outside the app; otherwise the instructions screen
        // receives the active profile.
        if(!TextUtils.isEmpty(profilesList.activeProfile.testUrl)){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(profilesList.activeProfile.testUrl)));
        }else {
            openApp(OqInstructionsActivity.class, new String[]{"openQuize"}, new Serializable[]{profilesList.activeProfile});
        }
        // This list closes in both cases, so going back from the test skips this screen.
        finish();
    }


}
