/*
 * Shows a form for linking a sibling account. addSibling copies the entered ID and password into
 * the shared AppController.authRequest and sends it with putData under the "addSibling" key. The
 * DataHandler callbacks then report the reply: a success closes the screen with the server's
 * message, and an error keeps the screen open.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.StudentProfileList;
import com.garvevel.parent.qpass.util.DataHandler;

public class AddSiblingActivity extends BaseActivity implements DataHandler<StudentProfileList> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sibling);
        // With this set, a touch outside the dialog-style window does not finish the activity, so
        // a half-filled form stays.
        setFinishOnTouchOutside(false);
        setTitle("Add Sibling");
    }

    public void addSibling(View view) {
        // Nothing happens, and no message is shown, unless a profile list with at least one
        // student is loaded.
        if(AppController.profileList != null){
            if(AppController.profileList.students != null && AppController.profileList.students.size() != 0) {
                TextView tv = (TextView) findViewById(R.id.login);
                // Appending "" turns the CharSequence into a String, so an empty field becomes ""
                // rather than null.
                AppController.authRequest.siblingId = tv.getText() + "";
                tv = (TextView) findViewById(R.id.password);
                AppController.authRequest.siblingPassword = tv.getText() + "";
                if (!TextUtils.isEmpty(AppController.authRequest.siblingId) && !TextUtils.isEmpty(AppController.authRequest.siblingPassword)) {
                    // The first student in the list becomes the current profile before the request
                    // goes out.
                    AppController.profile = AppController.profileList.students.get(0);
                    putData("addSibling", this, AppController.authRequest);
                } else {
                    showInfoMessage(null, "Please provide sibling qPass Id and password");
                }
            }
        }
    }

    @Override
    public void dataUpdated(StudentProfileList response, boolean fromCache) {
        // The server's msg text is shown to the user whether the sibling was added or refused.
        hideProgress();
        showInfoMessageAndClose(null, response.msg);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        showInfoMessage(null, "Could not add sibling, please try again");
    }

    @Override
    public Class<StudentProfileList> getModelClass() {
        return StudentProfileList.class;
    }
}
