/*
 * Logs a user in with an id and a password. onRegistration fills the shared
 * AppController.authRequest and sends it with putData under "authenticate". dataUpdated either
 * shows why login failed or stores the token, the profile list and the first student as the
 * current profile, then opens the home screen. The static session fields on AppController are
 * reset at the start of each attempt and cleared again on any failure.
 */
package com.garvevel.parent.qpass.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.util.CollectionUtils;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.StudentAuthRequest;
import com.garvevel.parent.qpass.dto.StudentProfileList;
import com.garvevel.parent.qpass.util.DataBaseUtil;
import com.garvevel.parent.qpass.util.DataHandler;

public class RegistrationActivity extends BaseActivity implements DataHandler<StudentProfileList> {

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
    }

    public void onRegistration(View v) {

        // A fresh request on each tap keeps the token and device id of an earlier attempt from
        // carrying over.
        AppController.authRequest = new StudentAuthRequest();
        try {
            // A failure to read the device id is only logged, and login goes on without it.
            AppController.getInstance().getUniqueId(this);
        }
        catch(Exception ex) {
            Log.d("RegistrationActivity", "Could not find device Id");
        }
        TextView qpassid = (TextView) findViewById(R.id.login);
        // "" + getText() turns the field's CharSequence into a String; an empty field gives "".
        AppController.authRequest.qpassId = ""+ qpassid.getText();

        TextView pwd = (TextView) findViewById(R.id.password);
        AppController.authRequest.password = ""+ pwd.getText();

        // Cleared before sending, so a failed attempt leaves no current profile behind.
        AppController.profile = null;

        // Both fields are required. If either is empty, a message is shown and no request is sent.
        if(TextUtils.isEmpty(AppController.authRequest.qpassId)
                || TextUtils.isEmpty(AppController.authRequest.password)) {

            showInfoMessage(null, "Please provide qPass Id And Password");
            return;
        }

        putData("authenticate", this, AppController.authRequest);
    }

    public void onRegisterNow(View v) {

        String qpassWebUrl = getResources().getString(R.string.qpass_web);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(qpassWebUrl));
        startActivity(i);
    }

    @Override
    public void dataUpdated(StudentProfileList model, boolean isLocal) {
        hideProgress();
        // A null reply and a reply with no students both count as failure. Only a non-null reply
        // has a server msg to show.
        if (model == null || model.students.size() <= 0) {
            AppController.profileList = null;
            AppController.authToken = null;
            TextView label = (TextView) findViewById(R.id.msg);
            if(model == null) {
                label.setText("Invalid qPass id, please check");
            }
            else {
                label.setText(model.msg);
            }
            return;
        }

        AppController.profileList = model;
        AppController.authToken = model.token;
        // The token and device id are copied into authRequest before it is stored, so the saved
        // login includes both.
        AppController.authRequest.authToken = model.token;
        AppController.authRequest.parentAppDeviceId = model.parentAppDeviceId;
        DataBaseUtil.storeProfile(AppController.getInstance().getApplicationContext(), AppController.authRequest);
        // The check above guarantees students is non-empty here, so the first student always
        // becomes the current profile.
        if (!CollectionUtils.isEmpty(model.students)) {
            AppController.profile = model.students.get(0);
        }
        openApp(HomeScreeenActivity.class);
        // Finishing after opening home keeps back from returning to the login form.
        finish();
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        AppController.profileList = null;
        AppController.authToken = null;
        TextView label = (TextView) findViewById(R.id.msg);
        label.setText("Could not authenticate, please try again");

    }

    @Override
    public Class<StudentProfileList> getModelClass() {
        return StudentProfileList.class;
    }
}
