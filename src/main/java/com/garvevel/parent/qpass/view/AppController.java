/*
 * Application object that holds process-wide state shared by the activities. Static fields carry
 * the current student profile, the loaded profile list, the auth token and one reusable auth
 * request. Instance fields hold a Volley request queue and image loader, built on first use, and
 * an in-memory map of JSON replies keyed by URL. onCreate stores the instance so getInstance works
 * from anywhere, but it returns null before the application has been created. getUniqueId fills in
 * the auth request's app version and device id and reuses the stored id afterwards.
 */
package com.garvevel.parent.qpass.view;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.garvevel.parent.qpass.dto.StudentAuthRequest;
import com.garvevel.parent.qpass.dto.StudentProfile;
import com.garvevel.parent.qpass.dto.StudentProfileList;
import com.garvevel.parent.qpass.util.LruBitmapCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppController extends MultiDexApplication {

    public static final String TAG = AppController.class.getSimpleName();
    public static StudentProfile profile;
    public static String authToken;
    public static StudentProfileList profileList;
    public static String provider_authority = "androidx.multidex.provider";

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    /**
     * Per-process store of JSON replies by URL; it is lost when the process dies and is emptied by
     * clearSession.
     */
    private Map<String, JSONObject> networkData = new HashMap<>();

    public static boolean showLogo = true;

    /**
     * A single shared request object: any field written here, such as sibling credentials or the
     * device id, stays set for later requests until it is overwritten.
     */
    public static com.garvevel.parent.qpass.dto.StudentAuthRequest authRequest = new StudentAuthRequest();
    public static boolean notificationPresent = true;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Built from the application context on the first call, so the queue is not tied to any
        // one activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        // Makes sure mRequestQueue exists, because the loader below reads that field directly
        // rather than going through the getter.
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(this.mRequestQueue, new LruBitmapCache());
        }
        return this.mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) cancels these
        // requests too.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If no queue exists yet, nothing was ever queued; the method returns without creating
        // one.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public void addToSession(String url , JSONObject value){
        networkData.put(url , value);
    }

    public JSONObject getFromSession(String url){
        return networkData.get(url);
    }

    /** Also empties Volley's cache, whose replies are keyed by URL alone, not by student or sign-in. */
    public void clearSession(){
        networkData.clear();
        getRequestQueue().getCache().clear();
    }

    public String getUniqueId(AppCompatActivity activity) {
        String id = null;
        // The version code is read only while it is unset; if the lookup fails, it stays null and
        // is tried again on the next call.
        if (AppController.authRequest.parentAppVersion == null) {
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
                AppController.authRequest.parentAppVersion = "" + pInfo.versionCode;
            } catch (Exception e) {
            }
        }
        // A stored non-empty id returns at once, so the permission check below runs only until an
        // id has been obtained.
        if (!TextUtils.isEmpty(AppController.authRequest.parentAppDeviceId)) {
            return AppController.authRequest.parentAppDeviceId;
        }
        try {
            id = "NSD";

            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE, the permission is requested and null is returned. The
            // user's answer arrives asynchronously, so a caller must call again later to get an
            // id.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // ask for permission
                id = null;
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            } else {
                // if permission to access phone state is granted.
                try {
                    // On recent Android versions this call is refused for ordinary apps. If it
                    // throws or returns null, the ANDROID_ID setting is used instead.
                    id = tm.getDeviceId();
                } catch (Exception e) {

                }
                if( id == null) {
                    id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } catch (Exception e) {
            try {
                id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e1) {
                try {
                    id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e2) {
                    Log.e("Register", "Not able to get device Id");
                }
            }
        }
        // The id is stored even when it is null, so a failed lookup is attempted again on the next
        // call instead of being cached.
        AppController.authRequest.parentAppDeviceId = id;
        return id;
    }

}
