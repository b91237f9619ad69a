package com.garvevel.parent.qpass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.garvevel.parent.qpass.view.OpenQuizeTestsActivity;
import com.garvevel.parent.qpass.view.OqExamActivity;
import com.garvevel.parent.qpass.view.OqInstructionsActivity;
import com.garvevel.parent.qpass.view.WebViewActivity;
import com.obtetor.garvevel.parent.ac2080qpass.R;

import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps the openQUIZE tests share: the way from the tests list to a running exam, and reading screens. */
abstract class QuizSteps extends AppTestBase {

    /** Opens the online tests list (HomeActivity's tile 19 gives it a plain intent) and waits for the reply. */
    static OpenQuizeTestsActivity openTestsList() {
        OpenQuizeTestsActivity list = start(OpenQuizeTestsActivity.class, new Intent());
        GridView exams = list.findViewById(R.id.exams);
        waitFor(() -> exams.getAdapter().getCount() > 0 || list.findViewById(R.id.summary_pane).getVisibility() == View.VISIBLE);
        return list;
    }

    /** From the list: Attempt now, the instructions with the paper loaded, then Start. */
    static OqExamActivity startActiveTest() {
        OqInstructionsActivity instructions = attemptNow(openTestsList());
        waitForPaper(instructions);
        click(instructions, "Start");
        return startNext(OqExamActivity.class, instructions);
    }

    static OqInstructionsActivity attemptNow(OpenQuizeTestsActivity list) {
        click(list, "Attempt now");
        return startNext(OqInstructionsActivity.class, list);
    }

    /** The instructions screen asks for the paper 10 ms after it opens. */
    static void waitForPaper(OqInstructionsActivity instructions) {
        WebView page = instructions.findViewById(R.id.webView);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return shadowOf(page).getLastLoadData() != null
                    || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog || ShadowAlertDialog.getLatestAlertDialog() == null);
        });
    }

    /** Clicks the first visible view whose text is exactly this. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no " + text);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The question's button in the exam's navigation row. */
    static Button questionButton(Activity exam, int number) {
        return (Button) ((ViewGroup) exam.findViewById(R.id.navigation_frame)).getChildAt(number - 1);
    }

    static String shownPage(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadData().data;
    }

    static String latestMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    static void confirmLatestDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Each row of a grid, its text views joined by " | ", as the adapter draws them. */
    static List<String> rows(GridView grid) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            rows.add(texts(grid.getAdapter().getView(i, null, grid)));
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) all.append(all.length() == 0 ? "" : " | ").append(text);
        }
        return all.toString();
    }

    /** Taps the list row with this text and returns the answer sheet the app opens for it. */
    static String answerSheetOf(OpenQuizeTestsActivity list, String row) {
        GridView exams = list.findViewById(R.id.exams);
        int position = rows(exams).indexOf(row);
        if (position < 0) throw new AssertionError("no row " + row + " in " + rows(exams));
        exams.performItemClick(exams.getAdapter().getView(position, null, exams), position, 0);
        WebViewActivity sheet = startNext(WebViewActivity.class, list);
        return shadowOf((WebView) sheet.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
    }
}
