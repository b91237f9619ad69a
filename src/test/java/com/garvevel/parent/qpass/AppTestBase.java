package com.garvevel.parent.qpass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garvevel.parent.qpass.dto.StudentAuthRequest;
import com.garvevel.parent.qpass.util.Constants;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.HomeScreeenActivity;
import com.garvevel.parent.qpass.view.RegistrationActivity;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.SchoolServer;

/**
 * Shared set-up of the screen tests: the server stand-in on the port Constants names, started with the
 * tests' data (school.json with every data/*.json merged into it), and a clean signed-out app.
 */
public abstract class AppTestBase {
    private static SchoolServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        JsonObject data = read(new File("src/test/resources/school.json"));
        File[] parts = new File("src/test/resources/data").listFiles();
        if (parts != null) {
            Arrays.sort(parts);
            for (File part : parts) {
                merge(data, read(part));
            }
        }
        File file = File.createTempFile("school", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server = SchoolServer.start(URI.create(Constants.SERVER).getPort(), file.getPath());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signedOut() {
        AppController.profile = null;
        AppController.profileList = null;
        AppController.authToken = null;
        AppController.authRequest = new StudentAuthRequest();
    }

    private static JsonObject read(File file) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    /** Runs the main looper until the condition holds, for replies that come from the server. */
    public static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another one, and returns that intent; permission requests are passed over. */
    public static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction());
        });
        return next[0];
    }

    /** Signs in as a parent through the registration screen; the first student becomes the profile. */
    public static void signIn(String qpassId, String password) {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ((TextView) registration.findViewById(R.id.login)).setText(qpassId);
        ((TextView) registration.findViewById(R.id.password)).setText(password);
        registration.onRegistration(null);
        Intent next = nextStarted(registration);
        if (!HomeScreeenActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("sign-in did not reach the school home");
        }
    }

    /** Signs in as T100 and picks the student with this index. */
    public static void signInAsStudent(int index) {
        signIn("T100", "111111");
        AppController.profile = AppController.profileList.students.get(index);
    }

    /** The text a screen shows in the TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text a row or view shows in the TextView with this id. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view a grid's adapter makes for the item at this position. */
    public static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Starts an activity with the intent the app would give it. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        intent.setClassName("com.obtetor.garvevel.parent.ac2080qpass", type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity another one asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Class<T> type, Activity from) {
        Intent next = nextStarted(from);
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " but " + next.getComponent().getClassName() + " was started");
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
