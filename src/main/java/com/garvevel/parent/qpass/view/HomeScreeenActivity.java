/*
 * Shows the parent's home screen: a two-tab pager with the student list and a gallery page, the
 * school name, and a delayed check for a newer app version. Screen data comes from the shared
 * AppController.profileList, which gives the school name, the advertised app version, an instant
 * message and the students. Tapping a student stores that student in AppController.profile and
 * moves to HomeActivity. Logout asks for confirmation, sends a "logout" request with this activity
 * as handler, and both dataUpdated and dataUpdateError end in the same local teardown. showMessage
 * runs only once the update check is settled.
 */
package com.garvevel.parent.qpass.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obtetor.garvevel.parent.ac2080qpass.FlashActivity;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.StudentAuthRequest;
import com.garvevel.parent.qpass.dto.StudentProfileList;
import com.garvevel.parent.qpass.util.BaseDao;
import com.garvevel.parent.qpass.util.DataBaseUtil;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;

public class HomeScreeenActivity extends BaseActivity implements DataHandler<StudentProfileList> {

    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    /**
     * Holds the gallery page made by getItem(1). It stays null until the pager first asks for page
     * 1, and each later request replaces it with a new instance.
     */
    private GalleryFragment galleryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_screeen);

        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);

        tabLayout.setupWithViewPager(mViewPager);

        TextView sclname = findViewById(R.id.sclname);

        // profileList must already be loaded before this activity starts, because its school name
        // is read here without a null check.
        sclname.setText(AppController.profileList.schoolName);

        loadAdd();

        // Posted 500 ms later on a Handler bound to the creating thread's looper, so any update or
        // message dialog appears after onCreate has returned and the layout is in place.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkForUpdate();
            }
        }, 500);
    }

    /**
     * Opens ShowMessageActivity titled "Notification" only when the profile carries an instant
     * message; with a null message nothing is shown.
     */
    private void showMessage() {
        if (AppController.profileList.instantMessage != null) {
            openApp(ShowMessageActivity.class, new String[]{"title", "message"}, new Serializable[]{"Notification", AppController.profileList.instantMessage});
        }
    }

    @Override
    public void dataUpdated(StudentProfileList response, boolean fromCache) {
        hideProgress();
        (new AlertDialog.Builder(this))
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(response.msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {

                        AppController.getInstance().clearSession();

                        finish();

                        DataBaseUtil.storeProfile(AppController.getInstance().getApplicationContext(), new StudentAuthRequest(), true);
                        // Clean up db related data
                        new BaseDao(HomeScreeenActivity.this).cleanDatabase(HomeScreeenActivity.this);
                    }

                }).show();
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        (new AlertDialog.Builder(this))
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Confirm")
                .setMessage("Could not clear session, do you want logout anyway?")
                .setPositiveButton("LOGOUT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        AppController.getInstance().clearSession();

                        finish();

                        DataBaseUtil.storeProfile(AppController.getInstance().getApplicationContext(), new StudentAuthRequest(), true);
                        // Clean up db related data
                        new BaseDao(HomeScreeenActivity.this).cleanDatabase(HomeScreeenActivity.this);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }

        }).show();

    }

    @Override
    public Class<StudentProfileList> getModelClass() {
        return StudentProfileList.class;
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    fragment = StudentListFragment.newInstance(HomeScreeenActivity.this);
                    break;
                case 1:
                    galleryFragment = GalleryFragment.newInstance();
                    fragment = galleryFragment;
                    break;
                default:
                    fragment = StudentListFragment.newInstance(HomeScreeenActivity.this);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Home";
                case 1:
                    return "Gallery & News";
            }
            return null;
        }
    }

    /**
     * Makes the first student the current profile, opens HomeActivity and closes this screen.
     * onStudent2 to onStudent4 do the same with indices 1 to 3, so the Nth button expects at least
     * N students in profileList.
     */
    public void onStudent1(View view) {
        AppController.profile = AppController.profileList.students.get(0);
        openApp(HomeActivity.class);
        finish();
    }

    public void onStudent2(View view) {
        AppController.profile = AppController.profileList.students.get(1);
        openApp(HomeActivity.class);
        finish();
    }

    public void onStudent3(View view) {
        AppController.profile = AppController.profileList.students.get(2);
        openApp(HomeActivity.class);
        finish();
    }

    public void onStudent4(View view) {
        AppController.profile = AppController.profileList.students.get(3);
        openApp(HomeActivity.class);
        finish();
    }

    /**
     * Opens AddSiblingActivity without finishing, so back returns to this screen.
     */
    public void addSibling(View view) {
        openApp(AddSiblingActivity.class);
    }

    /**
     * Restarts the flow through FlashActivity and closes this screen, so the profile is loaded
     * again from the start.
     */
    public void onReload(View view) {
        openApp(FlashActivity.class);
        finish();
    }

    /**
     * After confirmation, sends the "logout" request with this activity as the handler; the
     * session is cleared in dataUpdated or dataUpdateError, not here.
     */
    public void onLogout(View view) {
        (new AlertDialog.Builder(this))
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Confirm")
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        loadData("logout", HomeScreeenActivity.this, null);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }

        }).show();
    }

    /**
     * Compares the server's appVersion with the installed versionCode. For example, appVersion 0
     * shows the message at once, 12 against an installed 12 shows the message, and 13 against 12
     * offers the update dialog. Only "Remind later" on that dialog goes on to show the message.
     */
    public void checkForUpdate() {
        try {
            if (AppController.profileList.appVersion <= 0) {
                showMessage();
                return;
            }
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            if (AppController.profileList.appVersion <= pInfo.versionCode) {
                showMessage();
                return;
            }
            (new AlertDialog.Builder(this))
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("Confirm")
                    .setMessage("New version of App is available")
                    .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            final String appPackageName = getPackageName();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        }
                    })
                    .setNegativeButton("Remind later", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            showMessage();
                        }

                    }).show();
            return;

        } catch (Exception e) {
            // Any exception during the check, such as a failed package lookup, still leads to the
            // message being shown.
            showMessage();
        }

    }

    @Override
    public void onBackPressed() {
        (new AlertDialog.Builder(this))
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Confirm")
                .setMessage("Are you sure you want to leave?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        AppController.getInstance().clearSession();

                        finish();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }

        }).show();
    }
}
