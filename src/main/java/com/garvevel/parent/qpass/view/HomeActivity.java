/*
 * Builds the student's home menu from the session held in AppController: the class, name, school,
 * photo and notice, then a grid of tiles whose item ids map to screens. onCreate closes the
 * activity at once when profile, profileList or menuItems is missing. For an inactive profile it
 * shows the inactive reason and a dialog, and returns before giving the grid an adapter. openView,
 * onProfile and onLive each check profile.active again before opening anything. onLogout and the
 * back button share a confirm dialog that can clear the session, go to the home screen, or cancel.
 */
package com.garvevel.parent.qpass.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.AppMenuAdapter;
import com.garvevel.parent.qpass.util.AppMenuHelper;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;

public class HomeActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppMenuHelper chooses the layout, and some layouts may lack sclname or sudentimg, so
        // those lookups are checked for null below.
        setContentView(AppMenuHelper.getInstance().getMenuLayout());

        // Runs before any view is filled from the profile, so the reads that follow can assume
        // profile and profileList are set.
        if(AppController.profile == null || AppController.profileList == null || AppController.profileList.menuItems == null){
            finish();
            return;
        }
        loadAdd();
        GridView gridView =  findViewById(R.id.menu);
        if(AppController.profileList !=null && AppController.profileList.msg!=null && !AppController.profileList.msg.isEmpty()) {
            TextView message =  findViewById(R.id.msg);
            message.setText(AppController.profileList.msg);
        }
        String clssName = AppController.profile.clss;
        // With stdSeq "12" and clss "5A" the label reads "[12] Class & Sec.5A". With a null or
        // empty stdSeq it is just "5A".
        if(AppController.profile.stdSeq != null && !AppController.profile.stdSeq.isEmpty())
            clssName = "[" + AppController.profile.stdSeq+"] Class & Sec."+clssName;
        TextView clss =  findViewById(R.id.studentClss);
        clss.setText(clssName);

        TextView std =  findViewById(R.id.studentName);
        std.setText(AppController.profile.name);

        TextView sclnm = (TextView) findViewById(R.id.sclname);
        if(sclnm != null) {
            sclnm.setText(AppController.profileList.schoolName);
        }



        CircularNetworkImageView studentImage = (CircularNetworkImageView) findViewById(R.id.sudentimg);
        if(studentImage!=null) {
            studentImage.setImageUrl(AppController.profile.imageUrl, AppController.getInstance().getImageLoader());
        }

        // The notice view is overwritten with inactiveReason. The dialog button reads "Pay Now"
        // only when paymentUrl is non-empty, and it then opens FinanceActivity rather than the
        // URL. Any exception while building the dialog is swallowed.
        if(!AppController.profile.active){
            ((TextView)findViewById(R.id.msg)).setText(AppController.getInstance().profile.inactiveReason);
            //open a dialog
            try {
                new AlertDialog.Builder(this)
                        .setIcon(R.mipmap.ic_launcher)
                        .setMessage(AppController.getInstance().profile.inactiveReason)
                        .setPositiveButton(TextUtils.isEmpty(AppController.profile.paymentUrl) ? "OK":"Pay Now", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if(!TextUtils.isEmpty(AppController.profile.paymentUrl)) {
                                    openApp(FinanceActivity.class);
                                }
                            }
                        })
                        .show();
            }catch (Exception e){}
            // Returning here leaves the menu grid without an adapter, so an inactive profile sees
            // no tiles.
            return;
        }
        // With a null view, the notice dialog appears only when profileList.msg has text.
        // Otherwise nothing is shown.
        onShowMessage(null);
        gridView.setAdapter(new AppMenuAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Routes by item id, not by position, so the ids from AppMenuAdapter must match
                // the cases in openView.
                openView(id);
            }

        });
    }

    /**
     * Logging out goes through the same confirm dialog as the back button.
     */
    public void onLogout(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Confirm")
                .setMessage("Are you sure you want to leave?")
                .setPositiveButton("Leave", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The session is cleared before this screen closes, so nothing is left
                        // logged in after "Leave".
                        AppController.getInstance().clearSession();
                        finish();
                    }
                })
                .setNeutralButton("Go Home", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onHome(null);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Ids 1 to 19 and 23 open fixed screens. Ids 21 and 22 pass the external app ids from
     * menuItems to an openApp overload. Ids with no case, such as 20, do nothing.
     */
    private void openView(long menuId) {
        if(!AppController.profile.active) {
            onShowMessage("Note", AppController.profile.inactiveReason);
            return;
        }
        switch ((int) menuId) {
            case 1:
                openApp(CalanderActivity.class);
                break;
            case 2:
                openApp(DiaryActivity.class);
                break;
            case 3:
                openApp(RemarksActivity.class);
                break;
            case 4:
                openApp(ExamActivity.class);
                break;
            case 5:
                openApp(ResultActivity.class);
                break;
            case 6:
                openApp(AssessmentsActivity.class);
                break;
            case 7:
                openApp(AttendanceActivity.class);
                break;
            case 8:
                openApp(TransportActivity.class);
                break;
            case 9:
                openApp(FinanceActivity.class);
                break;
            case 10:
                openApp(HostelActivity.class);
                break;
            case 11:
                openApp(TimetableActivity.class);
                break;
            case 12:
                openApp(NotificationsActivity.class);
                break;
            case 13:
                openApp(OpenQuizeActivity.class);
                break;
            case 14:
                openApp(DailyWorkActivity.class);
                break;
            case 15:
                openApp(KnowledgeBaseHomeActivity.class);
                break;
            case 16:
                openApp(FeedbackActivity.class);
                break;
            case 17:
                openApp(AssignmentsActivity.class);
                break;
            case 18:
                openApp(ClassRoomActivity.class);
                break;
            case 19:
                openApp(OpenQuizeTestsActivity.class);
                break;
            case 21:
                openApp(AppController.profileList.menuItems.externalApp1Id);
                break;
            case 22:
                openApp(AppController.profileList.menuItems.externalApp2Id);
                break;
            case 23:
                openApp(TodayScheduleActivity.class);
                break;
        }
    }

    /**
     * Opens HomeScreeenActivity and closes this screen.
     */
    public void onHome(View view) {
        openApp(HomeScreeenActivity.class);
        finish();
    }

    public void onProfile(View view) {
        if(!AppController.profile.active) {
            showInfoMessage("", AppController.profile.inactiveReason);
            return;
        }
        openApp(StudentProfileActivity.class);
    }

    /**
     * First tries the Facebook app scheme with profile.facebook as its href. If starting that
     * throws, for example because no app handles the scheme, it opens profile.facebook directly. A
     * failure there is ignored.
     */
    public void onFacebook(View v) {
        try {
            Intent facebookAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + AppController.profile.facebook));
            startActivity(facebookAppIntent);
        }
        catch (Exception facebookAppNotInstalled) {
            try {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppController.profile.facebook));
                startActivity(webIntent);
            } catch (Exception InternetBrowserError) {
            }
        }
    }
    public void onLive(View v) {
        if(!AppController.profile.active) {
            showInfoMessage("", AppController.profile.inactiveReason);
            return;
        }
        onOpenLive(AppController.profile.live);
    }
    /**
     * A non-null view means a button tap, which shows "..." when there is no notice. A null view,
     * as passed from onCreate, shows nothing in that case.
     */
    public void onShowMessage(View view) {
        if(AppController.profileList !=null && AppController.profileList.msg!=null && !AppController.profileList.msg.isEmpty()) {
            onShowMessage("Notification", AppController.profileList.msg);
        }
        else if(view !=null)
            onShowMessage("Notification", "...");
    }
}
