package com.garvevel.parent.qpass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garvevel.parent.qpass.util.Constants;
import com.obtetor.garvevel.parent.ac2080qpass.FlashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.time.Duration;

import server.SchoolServer;

/**
 * Starts the app as a phone's launcher would, with the server stand-in on this machine (README: "Start the app").
 * It does the host's part only: it starts the launcher activity, runs the splash delay, follows the screens the app
 * opens by itself and prints each one it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        SchoolServer server = SchoolServer.start(URI.create(Constants.SERVER).getPort(), "stubs/server/data.json");
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.obtetor.garvevel.parent.ac2080qpass", FlashActivity.class.getName());
            Activity screen = Robolectric.buildActivity(FlashActivity.class, launch).setup().get();
            System.out.println("Screen reached: " + screen.getClass().getSimpleName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            for (int i = 0; i < 3; i++) {
                Intent next = AppTestBase.nextStarted(screen);
                if (next.getComponent() == null) {
                    break;
                }
                screen = (Activity) Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println("Screen reached: " + screen.getClass().getSimpleName());
            }
        } catch (AssertionError waitingOver) {
            // the last screen opened no other one
        } finally {
            server.stop();
        }
    }
}
