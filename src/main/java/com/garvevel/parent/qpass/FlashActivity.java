/*
 * Splash screen that waits two seconds, then loads the saved login profile and either sends the
 * user to registration or sends an authenticate request with it. The request is given this
 * activity as its DataHandler of StudentProfileList, and the outcome is handled in dataUpdated or
 * dataUpdateError. Each path opens the next screen and finishes the splash. A successful reply is
 * kept in AppController's static fields and the profile is saved again.
 */
package com.garvevel.parent.qpass;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.StudentProfileList;
import com.garvevel.parent.qpass.notifications.QpassFirebaseMsgService;
import com.garvevel.parent.qpass.util.DataBaseUtil;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.BaseActivity;
import com.garvevel.parent.qpass.view.HomeScreeenActivity;
import com.garvevel.parent.qpass.view.RegistrationActivity;

public class FlashActivity extends BaseActivity implements DataHandler<StudentProfileList> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_flash);
        // The Handler is created on the main thread in onCreate, so the runnable runs there after
        // 2000 ms, where opening activities is allowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                QpassFirebaseMsgService.generateToken();
                AppController.authRequest= DataBaseUtil.getProfile(AppController.getInstance().getApplicationContext());
                // A missing profile, or an empty qpassId or password, means there is no usable
                // stored login, so no request is sent and registration opens at once.
                if(AppController.authRequest==null || TextUtils.isEmpty(AppController.authRequest.qpassId) || TextUtils.isEmpty(AppController.authRequest.password) ){
                    openApp(RegistrationActivity.class);
                    finish();
                }else{
                    putData("authenticate",FlashActivity.this, AppController.authRequest);
                }
            }
        }, 2000);

    }

    @Override
    public void dataUpdated(StudentProfileList studentProfileList, boolean cachedRes) {
        hideProgress();
        // Only a non-null reply with at least one student counts as a valid login, and only then
        // is the profile stored; an empty student list is handled like a rejected login.
        if(studentProfileList!=null && studentProfileList.students.size() >0 ){
            AppController.profileList = studentProfileList;
            AppController.authToken = studentProfileList.token;
            DataBaseUtil.storeProfile(AppController.getInstance().getApplicationContext(),AppController.authRequest);
            openApp(HomeScreeenActivity.class);
            finish();
        }else{
            openApp(RegistrationActivity.class);
            finish();
        }
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        openApp(RegistrationActivity.class);
        finish();
    }

    @Override
    public Class<StudentProfileList> getModelClass() {
        return StudentProfileList.class;
    }
}
