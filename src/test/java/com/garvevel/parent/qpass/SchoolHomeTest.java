/*
 * Covers the school home that a sign-in leads to. The helper schoolHome, also used by
 * SessionCacheTest, signs in and builds HomeScreeenActivity through setup. Each test then drives
 * the screen with the ScreenTestBase taps and dialogs: the students list and its update dialog,
 * the Gallery & News tab, adding a sibling account, reload, and both logout outcomes. Screens
 * started from the home are checked through the intents Robolectric records, via nextStarted and
 * opened, or by building the started activity with startNext. Logout checks the stored profile and
 * the cached logout reply through DataBaseUtil before and after the final OK.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.garvevel.parent.qpass.util.Constants;
import com.garvevel.parent.qpass.util.DataBaseUtil;
import com.garvevel.parent.qpass.view.AddSiblingActivity;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.GalleryViewActivity;
import com.garvevel.parent.qpass.view.HomeActivity;
import com.garvevel.parent.qpass.view.HomeScreeenActivity;
import com.garvevel.parent.qpass.view.NewsActivity;
import com.garvevel.parent.qpass.view.ShowMessageActivity;
import com.google.android.material.tabs.TabLayout;
import com.obtetor.garvevel.parent.ac2080qpass.FlashActivity;
import com.obtetor.garvevel.parent.ac2080qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The school home after sign-in, its Gallery & News tab, add sibling, reload and logout. */
@RunWith(RobolectricTestRunner.class)
public class SchoolHomeTest extends ScreenTestBase {

    /**
     * setup() takes the activity through create, start and resume, so its first requests are
     * already sent when this returns.
     */
    static HomeScreeenActivity schoolHome(String qpassId, String password) {
        signIn(qpassId, password);
        return Robolectric.buildActivity(HomeScreeenActivity.class).setup().get();
    }

    private static void opened(Class<?> screen, Intent next) {
        // Compares only the target class name of the recorded intent, not its extras or flags.
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void schoolHomeListsTheStudentsAndOpensThePickedOne() {
        signIn("T100", "111111");
        // A one-slot array lets the lambda hand back the activity it builds, since a lambda cannot
        // assign a local variable.
        HomeScreeenActivity[] started = new HomeScreeenActivity[1];
        // dialogAfter skips progress dialogs and returns the first new message dialog, which here
        // is the update notice.
        AlertDialog update = dialogAfter(() -> {
            started[0] = Robolectric.buildActivity(HomeScreeenActivity.class).setup().get();
            // Advancing 500 ms of looper time lets posted, delayed work run before the wait for
            // the dialog starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        });
        HomeScreeenActivity home = started[0];
        assertEquals("Hill Top School", text(home, R.id.sclname));
        GridView students = home.findViewById(R.id.students);
        // Account T100 has two students. Row 1, the second, is Vikram Das.
        assertEquals(2, students.getAdapter().getCount());
        View row = students.getAdapter().getView(1, null, students);
        assertEquals("Vikram Das", text(row, R.id.studentName));
        // The class line joins the bracketed value with the class and section.
        assertEquals("[4] Class 1 A", text(row, R.id.studentClss));

        assertEquals("New version of App is available", message(update));
        // Declining the update goes on to the school message screen, carried in the "message"
        // extra.
        press(update, DialogInterface.BUTTON_NEGATIVE);
        Intent message = nextStarted(home);
        opened(ShowMessageActivity.class, message);
        assertEquals("Bring a lunch box on Monday.", message.getStringExtra("message"));

        // The click listener takes the position. Picking row 1 loads that student into
        // AppController.profile and finishes the home.
        students.performItemClick(row, 1, 0);
        opened(HomeActivity.class, nextStarted(home));
        assertEquals("Vikram Das", AppController.profile.name);
        assertTrue(home.isFinishing());
    }

    @Test
    public void galleryAndNewsTabOpensTheGalleryAndANewsItem() {
        HomeScreeenActivity home = schoolHome("T100", "111111");
        // Tab index 1 is the second tab.
        TabLayout.Tab tab = ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1);
        assertEquals("Gallery & News", tab.getText().toString());
        tab.select();
        // Idling lets the tab switch finish before its views are used.
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.gallery).performClick();
        GalleryViewActivity gallery = startNext(GalleryViewActivity.class, home);
        // The gallery page is built from Constants.SERVER, not loaded from local data.
        assertEquals(Constants.SERVER + "/pages/gallery", shadowOf((WebView) gallery.findViewById(R.id.webView)).getLastLoadedUrl());

        GridView news = home.findViewById(R.id.news);
        // The news item's view comes straight from the adapter. The same view is then passed to
        // performItemClick.
        View item = news.getAdapter().getView(0, null, news);
        assertEquals("Chess club opens", text(item, R.id.title));
        news.performItemClick(item, 0, 0);
        NewsActivity article = startNext(NewsActivity.class, home);
        assertEquals("Chess club opens", text(article, R.id.summary));
        assertEquals("Chess on Fridays at 3 pm in room 12.", text(article, R.id.content));
    }

    @Test
    public void addSiblingAddsTheOtherAccountsStudents() {
        HomeScreeenActivity home = schoolHome("T200", "222222");
        tap(home, "Add sibling");
        AddSiblingActivity sibling = startNext(AddSiblingActivity.class, home);
        assertEquals("Add Sibling", text(sibling, R.id.sclname));
        // Add with both fields empty only shows a prompt. The screen stays open.
        AlertDialog empty = dialogAfter(() -> tap(sibling, "Add"));
        assertEquals("Please provide sibling qPass Id and password", message(empty));
        press(empty, DialogInterface.BUTTON_POSITIVE);

        ((TextView) sibling.findViewById(R.id.login)).setText("T100");
        ((TextView) sibling.findViewById(R.id.password)).setText("111111");
        AlertDialog added = dialogAfter(() -> tap(sibling, "Add"));
        // The dialog lists the students of the added T100 account.
        assertEquals("Sibling added: Nila Das, Vikram Das", message(added));
        press(added, DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog closes the sibling screen.
        assertTrue(sibling.isFinishing());

        // A fresh sign-in rebuilds AppController.profileList. Finding Vikram Das there shows the
        // addition outlived the sibling screen.
        signIn("T200", "222222");
        assertEquals("Vikram Das", AppController.profileList.students.get(2).name);
    }

    @Test
    public void reloadStartsOverFromTheSplash() {
        HomeScreeenActivity home = schoolHome("T100", "111111");
        // Reload restarts from FlashActivity and closes the home.
        tap(home, "Reload");
        opened(FlashActivity.class, nextStarted(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionAndClearsTheStoredProfileAndCache() {
        HomeScreeenActivity home = schoolHome("T100", "111111");
        AlertDialog confirm = dialogAfter(() -> tap(home, "Logout"));
        assertEquals("Are you sure you want to logout?", message(confirm));
        // Confirming sends the logout request. The done dialog follows its reply.
        AlertDialog done = dialogAfter(() -> press(confirm, DialogInterface.BUTTON_POSITIVE));
        assertEquals("You have been logged out", message(done));
        Context app = RuntimeEnvironment.getApplication();
        String logout = Constants.BASE_URL + "?serviceName=logout";
        // While the done dialog is up, the logout reply is still in the network cache under its
        // URL.
        assertNotNull(DataBaseUtil.getNetworkData(app, logout));

        press(done, DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        // Pressing OK removes the stored profile and the cached logout reply together.
        assertNull(DataBaseUtil.getProfile(app));
        assertNull(DataBaseUtil.getNetworkData(app, logout));
    }

    @Test
    public void refusedLogoutOffersToLogOutAnyway() {
        HomeScreeenActivity home = schoolHome("T100", "111111");
        // A changed auth token and a null profile make the logout request fail, which leads to the
        // refusal dialog.
        AppController.authToken = "ended-elsewhere";
        AppController.profile = null;
        AlertDialog confirm = dialogAfter(() -> tap(home, "Logout"));
        AlertDialog refused = dialogAfter(() -> press(confirm, DialogInterface.BUTTON_POSITIVE));
        assertEquals("Could not clear session, do you want logout anyway?", message(refused));
        // Accepting logs out anyway. The home closes and the stored profile is removed, as with a
        // normal logout.
        press(refused, DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
        assertNull(DataBaseUtil.getProfile(RuntimeEnvironment.getApplication()));
    }
}
