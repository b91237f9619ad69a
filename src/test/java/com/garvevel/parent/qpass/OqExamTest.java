/*
 * Follows one student through the active online test from the list to the score. The list's
 * Attempt now opens the instructions, whose paper must load before Start opens the exam. One
 * answer of each kind is given: a wrong single choice, two boxes and a typed value. A first submit
 * is forced to fail by swapping the session token, and a second submit with the real token
 * succeeds. The result is then checked on the exam page, in the marks grid, and in a freshly read
 * tests list.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.OpenQuizeActivity;
import com.garvevel.parent.qpass.view.OpenQuizeTestsActivity;
import com.garvevel.parent.qpass.view.OqExamActivity;
import com.garvevel.parent.qpass.view.OqInstructionsActivity;
import com.obtetor.garvevel.parent.ac2080qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Taking the active online test and seeing its score afterwards. */
@RunWith(RobolectricTestRunner.class)
public class OqExamTest extends QuizSteps {

    @Test
    public void aSubmittedTestIsScoredFromItsAnswersAndShownInTheListAndMarks() {
        signInAsStudent(0);
        OpenQuizeTestsActivity list = openTestsList();
        // The summary pane names the active test, so it is shown here with its title.
        assertEquals("Active Test\nMaths Decimals quiz", ((TextView) list.findViewById(R.id.summary)).getText().toString());
        OqInstructionsActivity instructions = attemptNow(list);
        // Attempt now closes the list, so the list it was read from is stale after submitting.
        assertTrue(list.isFinishing());
        waitForPaper(instructions);
        assertEquals("<html><body><p>3 questions in 20 minutes.</p></body></html>", shownPage(instructions));
        // The instructions show this dialog once the paper arrives.
        assertEquals("Stay in the app until you submit.", latestMessage());
        click(instructions, "Start");
        OqExamActivity exam = startNext(OqExamActivity.class, instructions);

        assertTrue(shownPage(exam).contains("0.5 + 0.25"));
        // Choice c on question 1 is the wrong one that costs a mark in the score below.
        exam.findViewById(R.id.ans_c).performClick();
        click(exam, "Next");
        assertTrue(shownPage(exam).contains("Which equal one half?"));
        exam.findViewById(R.id.answers_a).performClick();
        exam.findViewById(R.id.answers_c).performClick();
        click(exam, "Next");
        // typed as an on-screen keyboard enters text: no key events
        ((TextView) exam.findViewById(R.id.ans_text)).setText("0.75");
        String session = AppController.profile.sessionToken;
        AppController.profile.sessionToken = "expired"; // the server refuses the submit and its five retries
        exam.findViewById(R.id.submit).performClick();
        // The first dialog asks for confirmation. Only the positive button sends the answers.
        confirmLatestDialog();
        // The failure title appears only after the retries are used up, so the test polls rather
        // than checks once.
        waitFor(() -> "Could not submit the answers, please try again".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // The real token is restored so the second submit goes through.
        AppController.profile.sessionToken = session;
        exam.findViewById(R.id.submit).performClick();
        // All three questions have answers, so the confirmation counts 3/3.
        assertEquals("Your answers will be submitted, You will not be able to try this exam again \n Attempted : 3/3 Questions",
                latestMessage());
        confirmLatestDialog();
        waitFor(() -> shownPage(exam).contains("Score"));
        // 4 - 1 for the wrong choice, + 4 for both boxes, + 2 for the typed answer
        assertTrue(shownPage(exam).contains("Score : 5 / 10<br>Attempted : 3 / 3, correct : 2, wrong : 1"));

        OpenQuizeActivity marks = start(OpenQuizeActivity.class, new Intent());
        GridView grid = marks.findViewById(R.id.calander);
        waitFor(() -> grid.getAdapter() != null);
        // The row's date is not checked. Any row with this title and score passes.
        assertTrue(rows(grid).stream().anyMatch(row -> row.startsWith("Online Test : Maths Decimals quiz\n")
                && row.endsWith(" | Score : 5 / 10")));

        // The list was read before submitting; opening it again reads the submitted test's result.
        OpenQuizeTestsActivity later = openTestsList();
        // With no active test left, the summary pane is hidden.
        assertEquals(View.GONE, later.findViewById(R.id.summary_pane).getVisibility());
        // The submitted test now appears as a done row whose sheet carries the score.
        assertTrue(answerSheetOf(later, "20/01/2026:Decimals quiz | Maths").contains("Score : 5 / 10"));
    }
}
