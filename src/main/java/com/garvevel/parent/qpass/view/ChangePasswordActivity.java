/*
 * Collects the old, new and confirmation passwords, checks them on the device, and submits the
 * shared auth request through putData("changePassword"). dataUpdated or dataUpdateError then shows
 * the server reply. The title is fixed, and touching outside the window does not close the screen,
 * so the form ends only through the result dialog or back.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.StudentProfileList;
import com.garvevel.parent.qpass.util.DataHandler;

public class ChangePasswordActivity extends BaseActivity implements DataHandler<StudentProfileList> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setFinishOnTouchOutside(false);
        setTitle("Change Password");
    }

    public void onChange(View view) {
        // With no loaded profile list, or a list with no students, the tap does nothing and shows
        // no message.
        if (AppController.profileList == null || AppController.profileList.students == null || AppController.profileList.students.size() == 0) return;
        TextView textView = findViewById(R.id.old_password);
        // Both passwords go into the shared AppController.authRequest before any check, so a
        // rejected entry still stays in that object.
        AppController.authRequest.password = textView.getText() + "";
        textView = findViewById(R.id.new_password);
        AppController.authRequest.newPassword = textView.getText() + "";
        if (TextUtils.isEmpty(AppController.authRequest.password) || TextUtils.isEmpty(AppController.authRequest.newPassword)) {
            showInfoMessage(null, "Please provide old and new passwords");
            return;
        }
        // Only the length is checked: "123456" and "abc123" both pass, while "12345" is rejected.
        if(AppController.authRequest.newPassword.length() != 6){
            showInfoMessage(null, "Password should be 6 digits number");
            return;
        }
        textView = findViewById(R.id.confirm_password);
        if (!AppController.authRequest.newPassword.equals(textView.getText() + "")) {
            showInfoMessage(null, "Password does not match, please check");
            return;
        }
        putData("changePassword", this, AppController.authRequest);
    }

    @Override
    public void dataUpdated(StudentProfileList response, boolean fromCache) {
        hideProgress();
        // The server's msg is shown and the screen closes; nothing else in the response is read.
        showInfoMessageAndClose(null, response.msg);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        showInfoMessage(null, "Could not change passsword, please try again");
    }

    @Override
    public Class<StudentProfileList> getModelClass() {
        return StudentProfileList.class;
    }
}
