/*
 * Checks each way a parent signs in: the splash's Login button, the home page's automatic sign-in
 * from the stored profile, and the registration form. It also covers the link to the qPass web
 * page and the change-password form. The tests share state: the static reply fields of
 * AppController (profileList, authToken, profile) and the profile kept through DataBaseUtil.
 * Helpers set or clear that state before the screen under test is built, because that screen reads
 * it when it starts. The main looper is advanced by hand so that each screen's delayed work runs
 * inside the test.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garvevel.parent.qpass.dto.StudentAuthRequest;
import com.garvevel.parent.qpass.util.DataBaseUtil;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.ChangePasswordActivity;
import com.garvevel.parent.qpass.view.HomePageActivity;
import com.garvevel.parent.qpass.view.HomeScreeenActivity;
import com.garvevel.parent.qpass.view.RegistrationActivity;
import com.garvevel.parent.qpass.view.StudentProfileActivity;
import com.obtetor.garvevel.parent.ac2080qpass.FlashActivity;
import com.obtetor.garvevel.parent.ac2080qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Sign in from the splash, the home page and the registration screen; the qPass web page; change password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ScreenTestBase {

    /**
     * Puts a qpassId and password straight into the stored profile without signing in, so the next
     * screen signs in with them; a wrong password such as 999999 lets the refusal path be tested.
     */
    private static void store(String qpassId, String password) {
        StudentAuthRequest request = new StudentAuthRequest();
        request.qpassId = qpassId;
        request.password = password;
        DataBaseUtil.storeProfile(RuntimeEnvironment.getApplication(), request);
    }

    /** Signs in through the registration screen, then forgets the reply as a fresh start would. */
    private static void signedInBefore(String qpassId, String password) {
        signIn(qpassId, password);
        // The stored profile stays but the in-memory reply is cleared, so the screen under test
        // must fetch profileList itself; the assertions then prove its own sign-in, not the one
        // done here.
        AppController.profileList = null;
        AppController.authToken = null;
    }

    private static void opens(Class<?> screen, Activity from) {
        // Compares class names through the started intent's component; an intent with no component
        // would throw here instead of failing the assertion.
        assertEquals(screen.getName(), nextStarted(from).getComponent().getClassName());
    }

    @Test
    public void splashLoginSignsInWithTheStoredProfile() {
        signedInBefore("T100", "111111");
        FlashActivity splash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        tap(splash, "Login");
        opens(HomeScreeenActivity.class, splash);
        assertEquals("Hill Top School", AppController.profileList.schoolName);
        assertEquals("Vikram Das", AppController.profileList.students.get(1).name);
        assertTrue(splash.isFinishing());
        // Running the looper past the splash timer shows that finishing on Login also stops the
        // timer from opening a second screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull("the splash was left, its timer opens nothing", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashLoginWithoutOrWithARefusedProfileLeadsToRegistration() {
        // With nothing stored, Login goes straight to registration and shows no dialog.
        FlashActivity splash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        tap(splash, "Login");
        opens(RegistrationActivity.class, splash);

        // A stored profile whose password the server refuses shows the refusal first; registration
        // opens only after OK is pressed.
        store("T100", "999999");
        FlashActivity again = Robolectric.buildActivity(FlashActivity.class).setup().get();
        AlertDialog refused = dialogAfter(() -> tap(again, "Login"));
        assertEquals("Invalid qPass Id or password", message(refused));
        press(refused, DialogInterface.BUTTON_POSITIVE);
        opens(RegistrationActivity.class, again);
    }

    @Test
    public void homePageSignsInWithTheStoredIdAndPassword() {
        signedInBefore("T100", "111111");
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Advancing the main looper by 10 ms runs the work the page queued when it started, so its
        // sign-in finishes before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        opens(HomeScreeenActivity.class, page);
        assertEquals("Nila Das", AppController.profileList.students.get(0).name);
        assertNull("home_page NA is no page to load", shadowOf(page.webView).getLastLoadedUrl());

        // a sign-in whose school names another app offers it, and goes on once answered
        AppController.profileList.appId = "com.example.school.parent";
        // Calling dataUpdated directly with the edited profileList runs the page's handling of a
        // reply without another sign-in.
        AlertDialog offer = dialogAfter(() -> page.dataUpdated(AppController.profileList, true));
        assertEquals("New App Is Available For Hill Top School", message(offer));
        assertNull("the school home waits for the answer", shadowOf(page).getNextStartedActivity());
        // Declining the other app with the negative button is what lets the school home open.
        press(offer, DialogInterface.BUTTON_NEGATIVE);
        opens(HomeScreeenActivity.class, page);
    }

    @Test
    public void homePageOpensRegistrationOrOffersARetry() {
        // Nothing is stored here, so the page sends the parent to registration.
        HomePageActivity first = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        opens(RegistrationActivity.class, first);

        store("T100", "999999");
        // A one-element array lets the lambda hand back the page it builds, because a lambda
        // cannot assign a local variable.
        HomePageActivity[] page = new HomePageActivity[1];
        AlertDialog refused = dialogAfter(() -> {
            page[0] = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        });
        assertEquals("Invalid qPass Id or password", message(refused));
        // Cancelling instead of pressing a button keeps the page open, so its retry button can be
        // tried next.
        refused.cancel();

        // The right password is stored before fab is clicked, which shows that the retry reads the
        // stored profile again.
        store("T100", "111111");
        page[0].findViewById(R.id.fab).performClick();
        opens(HomeScreeenActivity.class, page[0]);
    }

    @Test
    public void registrationSignsInAndStoresTheProfile() {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ((TextView) registration.findViewById(R.id.login)).setText("T100");
        ((TextView) registration.findViewById(R.id.password)).setText("111111");
        tap(registration, "Login");
        opens(HomeScreeenActivity.class, registration);
        // After this sign-in, AppController.profile is the first of the two students.
        assertEquals("Nila Das", AppController.profile.name);
        assertEquals(2, AppController.profileList.students.size());
        StudentAuthRequest stored = DataBaseUtil.getProfile(RuntimeEnvironment.getApplication());
        assertEquals("T100", stored.qpassId);
        assertEquals("111111", stored.password);
        assertEquals(AppController.authToken, stored.authToken);
        assertTrue(registration.isFinishing());
    }

    @Test
    public void registrationNeedsBothFieldsAndShowsTheServersRefusal() {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ((TextView) registration.findViewById(R.id.login)).setText("T100");
        // Only the id is filled in, so the form shows a dialog asking for both fields.
        AlertDialog empty = dialogAfter(() -> tap(registration, "Login"));
        assertEquals("Please provide qPass Id And Password", message(empty));
        press(empty, DialogInterface.BUTTON_POSITIVE);

        ((TextView) registration.findViewById(R.id.password)).setText("999999");
        tap(registration, "Login");
        // The refusal arrives after tap returns, so the test waits for msg to have text before it
        // compares.
        waitFor(() -> text(registration, R.id.msg).length() > 0);
        assertEquals("Invalid qPass Id or password", text(registration, R.id.msg));
        // A refused sign-in leaves both the in-memory reply and the stored profile empty.
        assertNull(AppController.profileList);
        assertNull(DataBaseUtil.getProfile(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void registerNowOpensTheQpassWebPage() {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        tap(registration, "Register now");
        // Register now starts a view intent for the qpass_web string, not an activity of the app.
        Intent next = shadowOf(registration).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(registration.getString(R.string.qpass_web), next.getDataString());
    }

    @Test
    public void changePasswordChecksTheFieldsThenChangesIt() {
        signIn("T200", "222222");
        // A student is chosen before the profile screen is built, because that screen shows the
        // chosen student.
        AppController.profile = AppController.profileList.students.get(0);
        StudentProfileActivity profile = Robolectric.buildActivity(StudentProfileActivity.class).setup().get();
        tap(profile, "Change password");
        ChangePasswordActivity change = startNext(ChangePasswordActivity.class, profile);
        assertEquals("Change Password", text(change, R.id.sclname));
        // Each row holds the old, new and confirm values and the dialog text expected: empty
        // fields, five digits, a mismatch, then a valid change. The rows run in order on one
        // screen, and only the last one finishes it.
        String[][] checks = {
                {"222222", "", "", "Please provide old and new passwords"},
                {"222222", "12345", "12345", "Password should be 6 digits number"},
                {"222222", "654321", "654320", "Password does not match, please check"},
                {"222222", "654321", "654321", "Password changed successfully"}};
        for (String[] check : checks) {
            fill(change, R.id.old_password, check[0]);
            fill(change, R.id.new_password, check[1]);
            fill(change, R.id.confirm_password, check[2]);
            AlertDialog answer = dialogAfter(() -> tap(change, "Change"));
            assertEquals(check[3], message(answer));
            press(answer, DialogInterface.BUTTON_POSITIVE);
        }
        assertTrue(change.isFinishing());
        // Signing in with 654321 confirms that the server took the new password.
        signIn("T200", "654321");
    }
}
