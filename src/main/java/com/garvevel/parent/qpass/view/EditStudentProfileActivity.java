/*
 * Checks the entered phone numbers and addresses, asks for confirmation and uploads an edited copy
 * of the shared profile. The email can be changed only while it is still blank. dataUpdated then
 * copies the five contact fields into AppController.profile. Every invalid-data, success and error
 * dialog calls clearSession on the app controller when OK is pressed.
 */
package com.garvevel.parent.qpass.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.StudentProfile;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.StringUtil;
import com.google.gson.Gson;

/**
 * Edits the contact fields of AppController.profile and submits them with putData("profile").
 */
public class EditStudentProfileActivity extends BaseActivity implements DataHandler<StudentProfile> {
    /** The profile with the edits being saved; AppController.profile takes them once saved. */
    private StudentProfile edited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_student_profile);
        // Without a loaded profile there is nothing to edit, so the screen closes before any field
        // is read.
        if (AppController.profile == null) {
            finish();
            return;
        }
        loadAdd();
        ((TextView) findViewById(R.id.email)).setText(AppController.profile.email);
        ((TextView) findViewById(R.id.phone1)).setText(AppController.profile.phone1);
        ((TextView) findViewById(R.id.phone2)).setText(AppController.profile.phone2);
        ((TextView) findViewById(R.id.address1)).setText(AppController.profile.address1);
        ((TextView) findViewById(R.id.address2)).setText(AppController.profile.address2);
        // An email already on record is shown but locked, and onSave then keeps the stored one.
        if (!StringUtil.isEmpty(AppController.profile.email)) {
            ((EditText) findViewById(R.id.email)).setEnabled(false);
        }
    }

    public void onSave(View view) {
        // Serialising the shared profile with Gson and parsing it back gives a separate object, so
        // writing into edited leaves AppController.profile untouched.
        edited = new Gson().fromJson(new Gson().toJson(AppController.profile), StudentProfile.class);
        if (StringUtil.isEmpty(edited.email)) {
            edited.email = ((TextView) findViewById(R.id.email)).getText().toString();
        }
        // Values are written into a copy of the shared profile, which takes them only once the
        // server has saved them; rejected or unsent entries leave it as it was.
        edited.phone1 = ((TextView) findViewById(R.id.phone1)).getText().toString();
        edited.phone2 = ((TextView) findViewById(R.id.phone2)).getText().toString();
        edited.address1 = ((TextView) findViewById(R.id.address1)).getText().toString();
        edited.address2 = ((TextView) findViewById(R.id.address2)).getText().toString();
        // Only lengths are checked: phone1 must be exactly 10 characters, and phone2 either blank
        // or 10. A phone1 of "98765" fails and shows the phone dialog; a valid phone1 with a blank
        // phone2 passes on to the address check.
        if (edited.phone1.length() == 10
                && (edited.phone2.isEmpty() || edited.phone2.length() == 10)) {
            // Both address lines must be non-empty; either one blank stops the save with a dialog.
            if (edited.address1.isEmpty() || edited.address2.isEmpty()) {
                new AlertDialog.Builder(this)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle("Invalid data")
                        .setMessage("Please enter valid address")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                AppController.getInstance().clearSession();
                            }
                        })
                        .show();
                return;
            }
            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("Confirm")
                    .setMessage("Are you sure you want to save changes?")
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // Uploads only on Yes. No sends nothing and leaves the
                                    // shared profile as it was.
                                    putData("profile", EditStudentProfileActivity.this, edited);
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("Invalid data")
                    .setMessage("Please enter valid phone number")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            AppController.getInstance().clearSession();
                        }
                    })
                    .show();
        }
    }

    public void onCancel(View view) {
        finish();
    }

    @Override
    public void dataUpdated(StudentProfile response, boolean fromCache) {
        hideProgress();
        // Only these five fields are taken from the edited copy; the returned StudentProfile is
        // not read.
        AppController.profile.email = edited.email;
        AppController.profile.phone1 = edited.phone1;
        AppController.profile.phone2 = edited.phone2;
        AppController.profile.address1 = edited.address1;
        AppController.profile.address2 = edited.address2;
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Success")
                .setMessage("Profile have been updated successfully")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The session is cleared before the screen closes.
                        AppController.getInstance().clearSession();
                        EditStudentProfileActivity.this.finish();
                    }
                })
                .show();
    }


    @Override
    public void dataUpdateError() {
        hideProgress();
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Error")
                .setMessage("Could not update profile, please try again")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        AppController.getInstance().clearSession();
                    }
                })
                .show();
    }

    @Override
    public Class<StudentProfile> getModelClass() {
        return StudentProfile.class;
    }
}
