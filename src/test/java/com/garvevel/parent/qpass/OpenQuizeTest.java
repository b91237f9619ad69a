/*
 * Drives the openQUIZE screens under Robolectric: each test signs in, reaches a screen through the
 * QuizSteps helpers, and checks what it shows. The marks grid rows, the answer sheet for a done
 * test, and the load-error dialog are read through the shadows. The exam timer is moved forward by
 * advancing the main looper's clock rather than by waiting.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.garvevel.parent.qpass.view.OpenQuizeActivity;
import com.garvevel.parent.qpass.view.OpenQuizeTestsActivity;
import com.garvevel.parent.qpass.view.OqExamActivity;
import com.obtetor.garvevel.parent.ac2080qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** openQUIZE marks, the online tests list with its answer sheets, and the exam's timer. */
@RunWith(RobolectricTestRunner.class)
public class OpenQuizeTest extends QuizSteps {

    @Test
    public void marksShowEachTestWithItsSubjectLines() {
        signInAsStudent(0);
        OpenQuizeActivity marks = start(OpenQuizeActivity.class, new Intent());
        GridView grid = marks.findViewById(R.id.calander);
        // The adapter is set only once the marks reply has arrived, so rows() would fail on a null
        // adapter without this wait.
        waitFor(() -> grid.getAdapter() != null);
        // The expected text is the row's text views joined by " | ", as rows() builds it. Newlines
        // come from inside a single view's own text.
        assertTrue(rows(grid).contains("Olympiad : Round 2\n10/01/2026 | Score : 41 / 60 | Rank : 3"
                + " | Maths     : 25\nBiology   : 16 / 20\n"));
    }

    @Test
    public void tappingADoneTestOpensItsAnswerSheet() {
        signInAsStudent(0);
        OpenQuizeTestsActivity list = openTestsList();
        // answerSheetOf needs the row's exact joined text. The sheet is the HTML the web view
        // loads with a base URL.
        assertEquals("<html><body><p>Place value : 7 / 8</p></body></html>",
                answerSheetOf(list, "05/01/2026:Place value | Maths"));
    }

    @Test
    public void aPaperTheServerRefusesShowsTheLoadError() {
        signIn("T200", "222222");
        OpenQuizeTestsActivity list = openTestsList();
        // waitForPaper also ends when a dialog other than a progress dialog shows. Here the error
        // dialog ends it, not loaded HTML.
        waitForPaper(attemptNow(list));
        assertEquals("Not able to load test, please try again", latestMessage());
    }

    @Test
    public void theTimerCountsDownAndAtZeroSubmitsTheAnswersGiven() {
        signInAsStudent(0);
        OqExamActivity exam = startActiveTest();
        TextView time = exam.findViewById(R.id.time);
        exam.findViewById(R.id.ans_b).performClick();
        // The test lasts 20 minutes, so 61 seconds of looper time leaves 18:59 or 18:58, depending
        // on when ticks land. Both start with "18 : 5".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(time.getText().toString().startsWith("18 : 5"));
        // 61 s plus 19 min passes the 20-minute limit, so the countdown reaches zero and submits
        // without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19));
        waitFor(() -> shownPage(exam).contains("Score"));
        // Only choice b on question 1 was given, so 1 of 3 is attempted and the score of 4 is that
        // one answer's mark.
        assertTrue(shownPage(exam).contains("Score : 4 / 10<br>Attempted : 1 / 3"));
    }
}
