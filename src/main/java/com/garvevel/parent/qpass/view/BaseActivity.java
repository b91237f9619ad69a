/*
 * Shared base for the app's screens. It fills the header with the school name, logo and student
 * line from AppController's static profile state, and shows either a logo banner or an ad. It also
 * provides progress and alert dialogs, a date picker that writes into the tapped TextView, and
 * helpers that start activities with extras or open other apps and their store pages. Server calls
 * go through loadData and putData, which build a query URL on BASE_URL and hand it to
 * DefaultService with a DataHandler; a non-null handler gets a progress dialog, which subclasses
 * such as CalanderActivity dismiss in their callbacks. onOpenLive picks how to open a meeting
 * item: the integrated meeting app first, then a mapped app, then MeetingPlayerActivity.
 */
package com.garvevel.parent.qpass.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.dto.StudentProfile;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;
import com.garvevel.parent.qpass.util.Constants;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.DateUtil;
import com.garvevel.parent.qpass.util.DefaultService;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Target for the next onDateSet. showDateDialog sets it only when the tapped view is a
     * TextView, so a tap on any other view leaves the previous target in place.
     */
    private TextView currentDateField;

    final String BASE_URL = Constants.BASE_URL;

    /**
     * Most recently shown progress dialog. showProgress replaces the reference without dismissing
     * an earlier dialog, so hideProgress closes only the latest one.
     */
    private ProgressDialog progDailog;

    /**
     * Fills the shared header where the layout has those views, and does nothing while profileList
     * is null. Each view is looked up by id, so layouts without it are left alone. Exceptions in
     * each block are swallowed, so a missing profile field does not stop the screen from opening.
     */
    public void loadAdd() {
        if (AppController.profileList == null) {
            return;
        }
        try{
            if (findViewById(R.id.sclname) != null) {
                TextView textView = (TextView) findViewById(R.id.sclname);
                textView.setText(AppController.profileList.schoolName);
            }
            if (findViewById(R.id.scllogo) != null) {
                CircularNetworkImageView image = (CircularNetworkImageView) findViewById(R.id.scllogo);
                ImageLoader imageLoader = AppController.getInstance().getImageLoader();
                image.setImageUrl(AppController.profileList.schoolLogo, imageLoader);
            }
        }catch (Exception ex) {}
        try {
            // With showLogo set, the ad banner is hidden and the logo banner shown; otherwise the
            // Mobile Ads SDK is initialised and one request is loaded into adView, if present.
            if (AppController.showLogo) {
                if (findViewById(R.id.addBanner) != null) {
                    findViewById(R.id.addBanner).setVisibility(View.GONE);
                }
                try {
                    if (findViewById(R.id.logoBanner) != null) {
                        findViewById(R.id.logoBanner).setVisibility(View.VISIBLE);
                    }
                }catch (Exception e) {
                }
            } else if (findViewById(R.id.adView) != null) {
                MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
                com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
                mAdView.loadAd(new AdRequest.Builder().build());
            }
            // Text takes the form "name | class" from the current profile. A null profile throws
            // inside the try, and the line stays unset.
            if (findViewById(R.id.name) != null)   {
                TextView textView1 = (TextView) findViewById(R.id.name);
                textView1.setText(AppController.profile.name +" | " + AppController.profile.clss);
            }
        } catch (Exception e) {}
    }

    /**
     * Writes the title into the header's sclname view instead of the action bar and reloads the
     * school logo from profileList. This String overload is separate from
     * Activity.setTitle(CharSequence).
     */
    public void setTitle(String title) {
        if (findViewById(R.id.sclname) != null) {
            TextView textView = (TextView) findViewById(R.id.sclname);
            textView.setText(title);
        }
        if (findViewById(R.id.scllogo) != null) {
            CircularNetworkImageView image = (CircularNetworkImageView) findViewById(R.id.scllogo);
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            image.setImageUrl(AppController.profileList.schoolLogo, imageLoader);
        }
    }

    /**
     * Returns the named intent extra through an unchecked cast to T. An absent extras bundle is
     * caught and logged, and null is returned; a missing key also yields null. ofType serves only
     * to fix T at the call site.
     */
    public <T> T getProperty(String name, Class<T> ofType) {
        try {
            Bundle extras = this.getIntent().getExtras();
            return (T) extras.get(name);
        } catch (Exception e) {
            Log.d("Base Activity", "prop " + name + "not found");
        }
        return null;
    }

    public void showProgress(String msg) {
        // Indeterminate and with an empty title; the dialog is kept so hideProgress can close it.
        progDailog = ProgressDialog.show(this, "", msg, true);
    }

    /**
     * Any exception from dismiss is ignored, and the reference is kept.
     */
    public void hideProgress() {
        if (progDailog != null) {
            try {
                progDailog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Layout onClick handler: the tapped view becomes the date target and any date may be picked.
     */
    public void onSelectDateAction(View view) {
        showDateDialog(false, view);
    }

    /**
     * Same as onSelectDateAction, but the picker is capped at today, so future dates can't be
     * chosen.
     */
    public void onSelectDateTodayLastAction(View view) {
        showDateDialog(true, view);
    }

    public String todayDate() {
        return DateUtil.todayDate();
    }

    /**
     * Opens the picker at the current date with this activity as listener, so the choice returns
     * through onDateSet. setMaxDate uses the same Calendar instant, which is now.
     */
    private void showDateDialog(boolean limitDate, View view) {
        if (view != null && (view instanceof TextView)) {
            currentDateField = (TextView) view;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, this, year, month, day);
        if (limitDate) {
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }
        dialog.show();
    }

    /**
     * Alert with one OK button, which only closes the dialog.
     */
    public void showInfoMessage(String title, String msg) {
        new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).
                setTitle(title).setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Same alert, but OK also finishes this activity.
     */
    public void showInfoMessageAndClose(String title, String msg) {
        new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).
                setTitle(title).setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();
    }

    /**
     * Two-button confirmation: the positive button finishes the activity, and the negative one
     * only closes the dialog.
     */
    public void confirmAndClose(String msg, String posBtn, String negBtn) {
        new androidx.appcompat.app.AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).
                setMessage(msg).setPositiveButton(posBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton(negBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Shows the text on its own screen, passed as the extras "title" and "message".
     */
    public void onShowMessage(String title, String msgs) {
        String[] params = new String[]{"title", "message"};
        openApp(ShowMessageActivity.class, params, new Serializable[]{title, msgs});
    }

    /**
     * DatePicker months are zero-based, so month + 1 is passed. Picking the 5th of March gives
     * month 2, and getDateString(year, 3, 5) is called.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (currentDateField != null) {
            currentDateField.setText(DateUtil.getDateString(year, month + 1, day));
        }
    }

    public void openApp(Class act) {
        openApp(act, new String[]{}, new Serializable[]{});
    }

    /**
     * Pairs params[i] with values[i] as extras. Names beyond values.length are skipped and surplus
     * values are ignored, so params {"a","b","c"} with two values sets only a and b.
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target in the task and finishes
     * the activities above it.
     */
    public void openApp(Class act, String[] params, Serializable[] values) {
        Intent intent = new Intent(getApplicationContext(), act);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int pointer = 0;
        for (String param : params) {
            if (pointer < values.length) {
                intent.putExtra(param, values[pointer]);
                pointer += 1;
            }
        }
        startActivity(intent);
    }

    /**
     * Images and PDFs open in the in-app viewer; any other type opens in a browser through the
     * Google Docs viewer with the attachment URL encoded as its url parameter.
     */
    protected void openAttachment(KnowledgeItem item) {
        if (item.isImageOrPdf()) {
            String[] params = new String[]{"url"};
            openApp(AttachmentViewerActivity.class, params, new Serializable[]{item.attachmentUrl});
        } else {
            // Uri.encode escapes the attachment URL, so its own ? and & stay inside the viewer's
            // url parameter instead of splitting its query.
            String viewUrl = "https://docs.google.com/gview?embedded=true&url=";
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(viewUrl + Uri.encode(item.attachmentUrl)));
            startActivity(intent);
        }
    }

    /**
     * If getPackageInfo finds the package, its launcher intent is started in a new task; a null
     * launch intent does nothing. If the lookup throws, the store page opens through the market:
     * scheme, or through the store's web URL when no activity handles that scheme. Every other
     * exception is swallowed.
     */
    protected void openApp(String packageName) {
        PackageManager manager = this.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(packageName);
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
        }
        try {
            if (info != null) {
                Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(launchIntent);
                }
            } else {
                try {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName));
                    startActivity(viewIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    startActivity(viewIntent);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * If the item carries a student id other than the current profile's, AppController.profile
     * switches to the matching student in profileList, so later steps use that child. With no
     * match, the profile stays unchanged.
     */
    protected void onOpenLive(KnowledgeItem item) {
        try{
            if (!TextUtils.isEmpty(item.sid)) {
                if (AppController.profile == null || !item.sid.equals(AppController.profile.sid)) {
                    for (StudentProfile profile: AppController.profileList.students) {
                        if (item.sid.equals(profile.sid)) {
                            AppController.profile = profile;
                            break;
                        }
                    }
                }
            }
            // Defaults used when the server sent no meeting-app map: three meeting types are
            // mapped to package names, one of them the integrated type that the branch below
            // relies on.
            if (AppController.profileList.meetingApps == null || AppController.profileList.meetingApps.isEmpty()) {
                AppController.profileList.meetingApps = new HashMap<>();
                AppController.profileList.meetingApps.put("MEETS", "com.google.android.apps.meetings");
                AppController.profileList.meetingApps.put("ZOOM", "us.zoom.videomeetings");
                AppController.profileList.meetingApps.put(Constants.MEETING_TYPE__ZOOM_INTEGRATED,
                        "com.garvevel.parent.qpass.meetings");
            }
            // Integrated meetings, and MEETING_TYPE__ZOOM items that have both a number and a
            // password, go to the integrated meeting app, which receives the whole item as the
            // "schedule" extra.
            if (Constants.MEETING_TYPE__ZOOM_INTEGRATED.equalsIgnoreCase(item.meetingType) ||
                    (
                            Constants.MEETING_TYPE__ZOOM.equalsIgnoreCase(item.meetingType) &&
                            !TextUtils.isEmpty(item.meetingNo) &&
                            !TextUtils.isEmpty(item.meetingPassword))
            ) {
                // Stamps the item with the current student before handing it on: name becomes
                // "name [class]" and sid becomes the profile's sid.
                item.name = AppController.profile.name + " [" + AppController.profile.clss + "]";
                item.sid = AppController.profile.sid;

                PackageInfo info = null;
                PackageManager manager = this.getPackageManager();
                try {
                    info = manager.getPackageInfo(
                            AppController.profileList.meetingApps.get(Constants.MEETING_TYPE__ZOOM_INTEGRATED)
                            , PackageManager.GET_ACTIVITIES);
                } catch (Exception e) {
                }
                // Integrated app not installed: its store page opens and the method returns
                // without recording access. If even that throws, flow continues to the second
                // lookup.
                if (info == null) {
                    try{
                        try {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + AppController.profileList.meetingApps.get(Constants.MEETING_TYPE__ZOOM_INTEGRATED)));
                            startActivity(viewIntent);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            Intent viewIntent =
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=" + AppController.profileList.meetingApps.get(Constants.MEETING_TYPE__ZOOM_INTEGRATED)));
                            startActivity(viewIntent);
                        }
                        return;
                    } catch (Exception e) {}
                }
                // Second lookup of the integrated package. A failure leaves info null, and the
                // generic path below runs instead.
                try {
                    info = manager.getPackageInfo(
                            AppController.profileList.meetingApps.get(Constants.MEETING_TYPE__ZOOM_INTEGRATED)
                            , PackageManager.GET_ACTIVITIES);
                } catch (Exception e) {
                    info = null;
                }
                // A null launch intent throws at putExtra and is caught, which also falls through
                // to the generic path.
                if (info != null) {
                    try {
                        Intent launchIntent = this.getPackageManager().
                                getLaunchIntentForPackage(
                                        AppController.profileList.meetingApps.get(Constants.MEETING_TYPE__ZOOM_INTEGRATED));
                        launchIntent.putExtra("schedule", item);
                        this.startActivity(launchIntent);
                        entityAccessed(item.entityId, item.itemType);
                        return;
                    } catch (Exception e) {

                    }
                }
            }

            // Generic path: a meeting type found in the map opens meetingUrl in that package when
            // it is installed, otherwise its store page. Access is recorded in both cases, and
            // opened is set.
            boolean opened = false;
            if (AppController.profileList.meetingApps.containsKey(item.meetingType)) {
                String packageName = AppController.profileList.meetingApps.get(item.meetingType);
                PackageInfo info = null;
                PackageManager manager = this.getPackageManager();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(item.meetingUrl));
                intent.setPackage(packageName);
                try {
                    info = manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                } catch (Exception e) {
                }
                try {
                    if (info != null) {
                        this.startActivity(intent);
                    } else {
                        try {
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName));
                            startActivity(viewIntent);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            Intent viewIntent =
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                            startActivity(viewIntent);
                        }
                    }
                    entityAccessed(item.entityId, item.itemType);
                    opened = true;
                } catch (Exception e) {}
            }
            // Fall back to the in-app meeting player
            if (!opened) {
                // Reached when the type is unmapped or starting the mapped app threw; access is
                // recorded before the player opens.
                entityAccessed(item.entityId, item.itemType);
                String[] params = new String[]{"url"};
                openApp(MeetingPlayerActivity.class, params, new Serializable[]{item.meetingUrl});
            }
        } catch (Exception e) {}
    }

    public void serviceError(String message, String trace) {

    }

    /**
     * Sent without a handler or a date, so no progress dialog shows and no callback runs. The URL
     * becomes BASE_URL?serviceName=entityaccessed plus &entityId= and &entityType= in HashMap
     * iteration order.
     */
    public void entityAccessed(String entityId, String entityType) {
        Map<String, String> request = new HashMap<>();
        request.put("entityId", entityId);
        request.put("entityType", entityType);
        loadData("entityaccessed", null, null, request);
    }

    public void loadData(String serviceName, DataHandler dataHandler, String date) {
        loadData(serviceName, dataHandler, date, null);
    }

    /**
     * The progress dialog appears only when a handler will receive the result and can dismiss it.
     */
    public void putData(String serviceName, DataHandler dataHandler, Object data) {
        if (dataHandler != null) {
            showProgress("Please wait");
        }
        String url = BASE_URL + "?serviceName=" + serviceName;
        DefaultService.getInstance().put(url, data, dataHandler);
    }

    public void loadData(String serviceName, DataHandler dataHandler, String date, Map<String, String> params) {
        loadData(serviceName, dataHandler, date, params, false);
    }

    /**
     * Builds BASE_URL?serviceName=X, then &date= if a date is given, then each param with a
     * non-null value, with spaces turned into underscores and no other encoding. For example,
     * monthsummary with {class: "5 A"} gives ?serviceName=monthsummary&class=5_A. Params with null
     * values are dropped.
     */
    public void loadData(String serviceName, DataHandler dataHandler, String date, Map<String, String> params,
                         boolean skipProgress) {
        if (!skipProgress && dataHandler != null) {
            showProgress("Please wait");
        }
        String url = BASE_URL + "?serviceName=" + serviceName;
        if (date != null) {
            url += "&date=" + date;
        }
        if (params != null && !params.isEmpty()) {
            for (String param : params.keySet()) {
                String value = params.get(param);
                if (value != null) {
                    url += "&" + param + "=" + value.replace(" ", "_");
                }
            }
        }
        DefaultService.getInstance().getObjectData(url, dataHandler, this);
    }

    @SuppressWarnings("deprecation")
    public void setClipboard(String copyText) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(copyText);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", copyText);
                clipboard.setPrimaryClip(clip);
            }
        }catch (Exception ex) {
        }
    }

    /**
     * Layout click handler: any progress dialog is closed before the activity finishes.
     */
    public void onCloseDialog(View view) {
        hideProgress();
        finish();
    }
}
