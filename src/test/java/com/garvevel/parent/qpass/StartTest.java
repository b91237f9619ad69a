/*
 * Checks a cold start. Launching FlashActivity as the launcher would first shows a layout with a
 * Login button. After the splash delay, the splash opens HomePageActivity by itself and finishes.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.garvevel.parent.qpass.view.HomePageActivity;
import com.obtetor.garvevel.parent.ac2080qpass.FlashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenOpensHomePage() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.obtetor.garvevel.parent.ac2080qpass", FlashActivity.class.getName());
        ActivityController<FlashActivity> controller = Robolectric.buildActivity(FlashActivity.class, launch).setup();
        FlashActivity splash = controller.get();
        // The first child of the content view is the splash layout, and its first child must be
        // the Login button; a layout change there breaks this cast.
        ViewGroup splashView = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Login", ((Button) splashView.getChildAt(0)).getText().toString());

        // Running the looper past the splash timer lets its delayed start of the home page happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
