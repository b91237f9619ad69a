/*
 * Exercises a signed-in student's screens: the tile menu and buttons of HomeActivity, the profile
 * and its edit form, live class, push notifications and ShowMessageActivity. Most tests sign in
 * and choose a student through the base class, then build HomeActivity, which at once starts
 * ShowMessageActivity with the school's message. studentHome consumes that start, so the next
 * start seen comes from the action under test. Expected texts and links come from the server's
 * data for accounts T100 and T200. Tests that edit data sign in again to check it.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garvevel.parent.qpass.dto.StudentProfile;
import com.garvevel.parent.qpass.notifications.QpassFirebaseMsgService;
import com.garvevel.parent.qpass.util.Constants;
import com.garvevel.parent.qpass.view.*;
import com.google.firebase.messaging.RemoteMessage;
import com.obtetor.garvevel.parent.ac2080qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The student home menu, profile, live class, push messages and the message viewer. */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeTest extends ScreenTestBase {
    /** The screen each menu id opens (HomeActivity.openView); 20, 21 and 22 open no screen of the app. */
    private static final Class<?>[] SCREENS = {null, CalanderActivity.class, DiaryActivity.class, RemarksActivity.class,
            ExamActivity.class, ResultActivity.class, AssessmentsActivity.class, AttendanceActivity.class,
            TransportActivity.class, FinanceActivity.class, HostelActivity.class, TimetableActivity.class,
            NotificationsActivity.class, OpenQuizeActivity.class, DailyWorkActivity.class, KnowledgeBaseHomeActivity.class,
            FeedbackActivity.class, AssignmentsActivity.class, ClassRoomActivity.class, OpenQuizeTestsActivity.class,
            null, null, null, TodayScheduleActivity.class};

    /** The chosen student's home, with the school's message it opens at once passed over. */
    private static HomeActivity studentHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Taking the next start here removes ShowMessageActivity from the queue, so a caller's
        // next(home) sees only what its own action starts.
        assertEquals(ShowMessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        return home;
    }

    private static Intent next(Activity activity) {
        // Robolectric removes the start it returns from the queue and gives null when none is
        // left, so each call sees a start only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void tapProfile(HomeActivity home) {
        ((View) view(home.getWindow().getDecorView(), "Profile").getParent()).performClick();
    }

    @Test
    public void studentHomeShowsTheStudentAndEachTileOpensItsScreen() {
        signInAsStudent(0);
        HomeActivity home = studentHome();
        assertEquals("Nila Das", text(home, R.id.studentName));
        assertEquals("[9] Class & Sec.4 B", text(home, R.id.studentClss));
        assertEquals("Term ends on 22 March.", text(home, R.id.msg));

        GridView menu = home.findViewById(R.id.menu);
        ListAdapter tiles = menu.getAdapter();
        // The grid shows 22 tiles. Position 20 is the School Bus tile checked below, with its
        // external-app icon.
        assertEquals(22, tiles.getCount());
        View bus = tiles.getView(20, null, menu);
        assertEquals("School Bus", ((TextView) bus.findViewById(R.id.title)).getText().toString());
        assertEquals("Where is the bus", ((TextView) bus.findViewById(R.id.description)).getText().toString());
        assertEquals(R.drawable.menu_external_app1,
                shadowOf(((ImageView) bus.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        // Each tile is clicked through the grid with its own position and id, as a tap would be,
        // and the start it records is checked before the next click.
        for (int i = 0; i < tiles.getCount(); i++) {
            int id = (int) tiles.getItemId(i);
            menu.performItemClick(tiles.getView(i, null, menu), i, id);
            Intent opened = next(home);
            // SCREENS is indexed by item id, not position. Id 20 starts nothing and id 21 opens a
            // market link; for any other id, the slot must hold a class or getName throws.
            if (id == 20) {
                assertNull(opened);
            } else if (id == 21) {
                assertEquals("market://details?id=org.hilltop.bus", opened.getDataString());
            } else {
                assertEquals("tile " + id, SCREENS[id].getName(), opened.getComponent().getClassName());
            }
        }
    }

    @Test
    public void inactiveStudentGetsTheReasonInsteadOfTheMenu() {
        // The second student gets a reason in a dialog and in msg, and no menu adapter is set.
        signInAsStudent(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // studentHome is not used: this student gets no message screen, so the first start
        // recorded is the one from Pay Now.
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Admission papers pending.", message(reason));
        assertEquals("Admission papers pending.", text(home, R.id.msg));
        assertNull(((GridView) home.findViewById(R.id.menu)).getAdapter());
        assertEquals("Pay Now", reason.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(reason, DialogInterface.BUTTON_POSITIVE);
        assertEquals(FinanceActivity.class.getName(), next(home).getComponent().getClassName());

        // Tapping Profile for this student shows the reason again.
        AlertDialog profile = dialogAfter(() -> tapProfile(home));
        assertEquals("Admission papers pending.", message(profile));
    }

    @Test
    public void studentHomeButtonsOpenMessagesFacebookHomeAndLeave() {
        signInAsStudent(0);
        HomeActivity home = studentHome();
        tap(home, "Messages");
        // Messages passes the home's message in the message extra.
        assertEquals("Term ends on 22 March.", next(home).getStringExtra("message"));
        tap(home, "Facebook");
        assertEquals("fb://facewebmodal/f?href=HillTopSchool", next(home).getDataString());
        tap(home, "Home");
        // Home goes back to the school home screen and finishes the student home.
        assertEquals(HomeScreeenActivity.class.getName(), next(home).getComponent().getClassName());
        assertTrue(home.isFinishing());

        // A second home is built because the first is already finishing.
        HomeActivity again = studentHome();
        AlertDialog leave = dialogAfter(() -> tap(again, "Leave"));
        assertEquals("Are you sure you want to leave?", message(leave));
        press(leave, DialogInterface.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
    }

    @Test
    public void profileShowsTheStudentAndSavesEditedContacts() {
        signInAsStudent(0);
        HomeActivity home = studentHome();
        tapProfile(home);
        StudentProfileActivity profile = startNext(StudentProfileActivity.class, home);
        assertEquals("Nila Das\n[T100]", text(profile, R.id.studentName));
        assertEquals("Father : Arun Das", text(profile, R.id.father));
        assertEquals("Phone : 9000000001", text(profile, R.id.phone));
        assertEquals("Address : 3 Park Lane, Mysuru", text(profile, R.id.address));
        // The header shows the qPass id T100, while the web view loads the profile page at
        // Constants.SERVER for the student id T1.
        assertEquals(Constants.SERVER + "/pages/profile/T1", shadowOf((WebView) profile.findViewById(R.id.webView)).getLastLoadedUrl());

        tap(profile, "Edit profile");
        EditStudentProfileActivity edit = startNext(EditStudentProfileActivity.class, profile);
        assertEquals("9000000001", text(edit, R.id.phone1));
        fill(edit, R.id.phone2, "9000000002");
        fill(edit, R.id.address1, "5 Lake Road");
        AlertDialog confirm = dialogAfter(() -> tap(edit, "Save"));
        assertEquals("Are you sure you want to save changes?", message(confirm));
        // Save only asks first; the success dialog appears after the positive button is pressed,
        // so the second dialogAfter wraps the press.
        AlertDialog saved = dialogAfter(() -> press(confirm, DialogInterface.BUTTON_POSITIVE));
        assertEquals("Profile have been updated successfully", message(saved));
        press(saved, DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());

        // Signing in again fetches the students from the server, so it proves the edit was saved
        // there and not only in memory.
        signIn("T100", "111111");
        StudentProfile stored = AppController.profileList.students.get(0);
        assertEquals("9000000002", stored.phone2);
        assertEquals("5 Lake Road", stored.address1);
    }

    @Test
    public void editProfileNeedsAValidPhoneNumberAndAddress() {
        signInAsStudent(0);
        // The address before editing is kept, to show at the end that the rejected and unconfirmed
        // saves left it alone.
        String address2 = AppController.profile.address2;
        EditStudentProfileActivity edit = Robolectric.buildActivity(EditStudentProfileActivity.class).setup().get();
        // A five-digit phone number is rejected.
        fill(edit, R.id.phone1, "98765");
        AlertDialog phone = dialogAfter(() -> tap(edit, "Save"));
        assertEquals("Please enter valid phone number", message(phone));
        press(phone, DialogInterface.BUTTON_POSITIVE);

        fill(edit, R.id.phone1, "9000000001");
        // Once the phone is valid, an empty second address line is rejected.
        fill(edit, R.id.address2, "");
        AlertDialog address = dialogAfter(() -> tap(edit, "Save"));
        assertEquals("Please enter valid address", message(address));

        // rejected entries, and edits not confirmed, leave the student's profile as it was
        fill(edit, R.id.address2, "Hill Street");
        // The third Save passes both checks and reaches the confirm dialog; the negative button
        // declines it, then Cancel leaves the form.
        press(dialogAfter(() -> tap(edit, "Save")), DialogInterface.BUTTON_NEGATIVE);
        tap(edit, "Cancel");
        // Both fields are joined into one string, so a failure shows both values.
        assertEquals("9000000001 " + address2, AppController.profile.phone1 + " " + AppController.profile.address2);
    }

    @Test
    public void liveClassWithoutAMeetingAppOpensTheInAppPlayer() {
        signInAsStudent(0);
        HomeActivity home = studentHome();
        // With no meeting app to hand off to, the class page for T1 and L1 loads in the web view
        // of MeetingPlayerActivity.
        tap(home, "Live class");
        MeetingPlayerActivity player = startNext(MeetingPlayerActivity.class, home);
        assertEquals(Constants.SERVER + "/pages/live/T1/L1", shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void liveClassOpensTheMeetingAppOrElseItsStorePage() {
        signIn("T200", "222222");
        AppController.profile = AppController.profileList.students.get(0);
        HomeActivity home = studentHome();
        tap(home, "Live class");
        // While the meeting app is not installed, Live class opens its store page.
        assertEquals("market://details?id=us.zoom.videomeetings", next(home).getDataString());

        PackageInfo zoom = new PackageInfo();
        zoom.packageName = "us.zoom.videomeetings";
        zoom.applicationInfo = new ApplicationInfo();
        zoom.applicationInfo.packageName = zoom.packageName;
        // Installing the package through the shadow package manager makes the app treat the
        // meeting app as present; applicationInfo is filled in as well as the package name.
        shadowOf(home.getPackageManager()).installPackage(zoom);
        tap(home, "Live class");
        Intent meeting = next(home);
        // Now the tap targets the meeting app's package, with the meeting link as data.
        assertEquals("us.zoom.videomeetings", meeting.getPackage());
        assertEquals("https://zoom.example/j/7001", meeting.getDataString());
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensTheMessage() {
        QpassFirebaseMsgService.generateToken();
        QpassFirebaseMsgService service = Robolectric.setupService(QpassFirebaseMsgService.class);
        // onNewToken is called by hand as Firebase would call it, and the token lands in
        // AppController.authRequest.pnToken.
        service.onNewToken("device-token-1");
        assertEquals("device-token-1", AppController.authRequest.pnToken);

        Bundle sent = new Bundle();
        // The gcm.n keys make RemoteMessage read this bundle as a notification message, and
        // gcm.n.e set to 1 marks it as one.
        sent.putString("gcm.n.e", "1");
        sent.putString("gcm.n.title", "Hill Top School");
        sent.putString("gcm.n.body", "School closes at noon today.");
        service.onMessageReceived(new RemoteMessage(sent));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) relies on this being the only notification shown so far in the test.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Hill Top School", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's PendingIntent gives back the intent it would start, and
        // CloudNotificationActivity is built from it to check that the body reaches msg.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        CloudNotificationActivity opened = Robolectric.buildActivity(CloudNotificationActivity.class, tap).setup().get();
        assertEquals("School closes at noon today.", text(opened, R.id.msg));
    }

    @Test
    public void messageViewerShowsTheTitleAndTextOrTheHtmlPage() {
        signInAsStudent(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // This time the home's automatic start of the message screen is opened instead of
        // discarded.
        ShowMessageActivity shown = startNext(ShowMessageActivity.class, home);
        assertEquals("Notification", text(shown, R.id.sclname));
        assertEquals("Term ends on 22 March.", text(shown, R.id.description));
        tap(shown, "Close");
        assertTrue(shown.isFinishing());

        String html = "<html><body><b>Sports day</b> on Friday</body></html>";
        ShowMessageActivity page = start(ShowMessageActivity.class,
                new Intent().putExtra("title", "Sports day").putExtra("message", html));
        // When the message is HTML, the plain text view is hidden and the web view is shown; the
        // data it loaded must equal the exact string.
        assertEquals(View.GONE, page.findViewById(R.id.text_view).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_view).getVisibility());
        assertEquals(html, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadData().data);
    }
}
