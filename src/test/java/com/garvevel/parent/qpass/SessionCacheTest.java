/*
 * Checks that cached server replies are not reused across sessions. One parent account picks its
 * first student and then its second from the school home, and each pick must get its own transport
 * and exam replies. A second test signs in and logs out twice. A raw HTTP request with the
 * remaining tokens must then be refused, showing the second logout reached the server. The screens
 * are opened with start and counted once their progress dialog is gone.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.garvevel.parent.qpass.util.Constants;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.ExamActivity;
import com.garvevel.parent.qpass.view.HomeActivity;
import com.garvevel.parent.qpass.view.HomeScreeenActivity;
import com.garvevel.parent.qpass.view.TransportActivity;
import com.obtetor.garvevel.parent.ac2080qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Cached replies answer only the same student with nothing written since: child switch and repeated logout
 * (the reload after an upload is checked in LearningTest's upload test).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionCacheTest extends ScreenTestBase {

    /** Picks the student at this position on the school home, as the parent does. */
    private static void pick(int position) {
        // A new home is built for each pick, so the second pick starts from a fresh school home.
        HomeScreeenActivity home = Robolectric.buildActivity(HomeScreeenActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.students)).performItemClick(null, position, 0);
        assertEquals(HomeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** Opens the screen and waits until its reply has come and its progress dialog is gone. */
    private static <T extends Activity> T loaded(Class<T> screen) {
        T activity = start(screen, new Intent());
        // The latest dialog is the screen's own progress dialog. The wait ends once the reply has
        // dismissed it.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static int exams() {
        // The number of rows in the remarks grid counts the student's exams.
        return ((GridView) loaded(ExamActivity.class).findViewById(R.id.remarks)).getAdapter().getCount();
    }

    @Test
    public void anotherChildGetsItsOwnRepliesNotTheFirstChildsCachedOnes() {
        signIn("T100", "111111");
        pick(0);
        // The first student has a route titled "Park Lane - Route 2" and two exams.
        assertEquals("Park Lane - Route 2", text(loaded(TransportActivity.class), R.id.title));
        assertEquals(2, exams());
        pick(1);
        // The second student gets the plain "Transport" title and no exams. Cached replies from
        // the first pick would show the route and 2.
        assertEquals("Transport", text(loaded(TransportActivity.class), R.id.title));
        assertEquals(0, exams());
    }

    private static void signInAndLogOut() {
        // schoolHome signs in afresh each time, so each round has its own session.
        HomeScreeenActivity home = SchoolHomeTest.schoolHome("T100", "111111");
        AlertDialog confirm = dialogAfter(() -> tap(home, "Logout"));
        AlertDialog done = dialogAfter(() -> press(confirm, DialogInterface.BUTTON_POSITIVE));
        assertEquals("You have been logged out", message(done));
        press(done, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aSecondLogoutEndsTheNewSessionOnTheServer() throws Exception {
        signInAndLogOut();
        // The second round ends a session created after the first logout.
        signInAndLogOut();
        // A plain HttpURLConnection goes around the app and its cache, so the status comes
        // straight from the server.
        HttpURLConnection request = (HttpURLConnection) new URL(Constants.BASE_URL + "?serviceName=transport").openConnection();
        request.setRequestProperty("access-token", AppController.profile.sessionToken);
        request.setRequestProperty("auth_token", AppController.authToken);
        // 401 means the server no longer accepts the second session's tokens.
        assertEquals(401, request.getResponseCode());
    }
}
