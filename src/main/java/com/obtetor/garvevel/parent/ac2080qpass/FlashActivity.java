/*
 * Splash screen that sets up Firebase and waits two seconds. It then runs a device check, asks
 * AppController for the unique id, requests a messaging token, opens HomePageActivity and
 * finishes. A separate path, onLogin, loads the stored profile and either goes to registration or
 * sends an authenticate request with this activity as the DataHandler; dataUpdated and
 * dataUpdateError handle the reply. Both paths can finish the activity, which is why the delayed
 * task checks isFinishing first. A successful login is kept in AppController's static fields and
 * saved again before HomeScreeenActivity opens.
 */
package com.obtetor.garvevel.parent.ac2080qpass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.garvevel.parent.qpass.dto.StudentProfileList;
import com.garvevel.parent.qpass.notifications.QpassFirebaseMsgService;
import com.garvevel.parent.qpass.util.DataBaseUtil;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.BaseActivity;
import com.garvevel.parent.qpass.view.HomePageActivity;
import com.garvevel.parent.qpass.view.HomeScreeenActivity;
import com.garvevel.parent.qpass.view.RegistrationActivity;

public class FlashActivity extends BaseActivity implements DataHandler<StudentProfileList> {

    private static final String TAG = "FlashActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Firebase is set up here, before the delayed task calls generateToken.
        FirebaseApp.initializeApp(this);

        setContentView(R.layout.activity_flash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A tap on Login may already have left the splash for the school home or registration.
                if (isFinishing()) {
                    return;
                }
                // The device check and the id lookup share one try block. An exception from either
                // one is only logged, and the splash still goes on to the home page.
                try{
                    checkRunningInEmulator();
                    AppController.getInstance().getUniqueId(FlashActivity.this);
                }catch (Exception e){
                    Log.d(TAG, "Could not find device Id");
                }

                QpassFirebaseMsgService.generateToken();
                openApp(HomePageActivity.class);
                finish();
            }
        }, 2000);
    }

    /**
     * Takes a View, the signature used for click handlers. Unlike the other FlashActivity, only
     * qpassId is needed to try a login; the password is not checked here.
     */
    public void onLogin(View view){
        AppController.authRequest = DataBaseUtil.getProfile(AppController.getInstance().getApplicationContext());
        if(AppController.authRequest ==null||TextUtils.isEmpty(AppController.authRequest.qpassId) ){
            openApp(RegistrationActivity.class);
            finish();
        }
        else{
            putData("authenticate", this, AppController.authRequest);
        }
    }

    @Override
    public void dataUpdated(StudentProfileList studentProfileList, boolean cachedRes){
        hideProgress();
        if(studentProfileList!=null && studentProfileList.students.size() >0 ){
            AppController.profileList = studentProfileList;
            AppController.authToken = studentProfileList.token;
            DataBaseUtil.storeProfile(AppController.getInstance().getApplicationContext(),AppController.authRequest);
            openApp(HomeScreeenActivity.class);
            finish();
        }else{
            // A null reply or one with no students shows the server's instantMessage (no message
            // when the reply is null). Registration opens only after OK is tapped.
            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage(studentProfileList != null ? studentProfileList.instantMessage : null)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            openApp(RegistrationActivity.class);
                            finish();
                        }
                    })
                    .show();
        }
    }
    @Override
    public void dataUpdateError(){
        hideProgress();
        showInfoMessage("","Could not update data!");
    }

    @Override
    public Class<StudentProfileList> getModelClass(){
        return StudentProfileList.class;
    }

    private boolean checkRunningInEmulator() {
        // && binds tighter than ||, so this is an OR of alternatives. The first six Build checks,
        // joined by &&, form one alternative. A QC_Reference_Phone board with a non-Xiaomi maker
        // forms another, and a generic brand with a generic device forms another. Any one of the
        // remaining single checks is enough on its own.
        boolean isEmulator = Build.FINGERPRINT.startsWith("google/sdk_gphone_")
                && Build.FINGERPRINT.endsWith(":user/release-keys")
                && Build.MANUFACTURER.equalsIgnoreCase("Google") && Build.PRODUCT.startsWith("sdk_gphone_")
                && Build.MANUFACTURER.equalsIgnoreCase("google") && Build.MODEL.startsWith("sdk_gphone_")
                || Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || "QC_Reference_Phone".equalsIgnoreCase(Build.BOARD) &&
                !"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HOST.equalsIgnoreCase("Build2")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || Build.PRODUCT.equalsIgnoreCase("google_sdk");
        // On a match the message and the closing are left to showInfoMessageAndClose, and true is
        // returned.
        if (isEmulator) {
            showInfoMessageAndClose("Access blocked", "Unauthorized device");
            return true;
        }
        return false;
    }
}
