/*
 * Walks one exam through a single-choice, a multi-choice and a typed question. It checks that
 * answers survive Previous and Next, that Clear undoes a choice and resets the question's
 * navigation colour, and that Save keeps them. A fresh start of the same test must then come back
 * with exactly the saved state.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.OqExamActivity;
import com.obtetor.garvevel.parent.ac2080qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exam screen's answers: kept across Previous and Next, dropped by Clear, kept by Save for a later opening. */
@RunWith(RobolectricTestRunner.class)
public class OqExamAnswersTest extends QuizSteps {

    @Test
    public void answersFollowNavigationClearDropsAChoiceAndSaveKeepsThemForLater() {
        signInAsStudent(0);
        OqExamActivity exam = startActiveTest();
        // On question 1, Previous stays put and only shows the boundary message.
        click(exam, "Previous");
        assertEquals("You are at first question", latestMessage());
        exam.findViewById(R.id.ans_b).performClick();
        // A question's button in the navigation row turns red once it has an answer.
        assertEquals(Color.RED, questionButton(exam, 1).getCurrentTextColor());
        click(exam, "Next");
        // answers_d is a check box, so question 2 accepts several choices.
        exam.findViewById(R.id.answers_d).performClick();
        click(exam, "Next");
        // The first Next reaches question 3, the last one. The second Next only shows the boundary
        // message.
        click(exam, "Next");
        assertEquals("You are at last question", latestMessage());
        // Jumping back through the navigation row must redraw the stored choice.
        questionButton(exam, 1).performClick();
        assertTrue(((RadioButton) exam.findViewById(R.id.ans_b)).isChecked());
        click(exam, "Clear");
        assertFalse(((RadioButton) exam.findViewById(R.id.ans_b)).isChecked());
        assertEquals(Color.BLACK, questionButton(exam, 1).getCurrentTextColor());
        questionButton(exam, 3).performClick();
        ((TextView) exam.findViewById(R.id.ans_text)).setText("0.8");
        boolean[] saved = {false};
        // The flag is set when any request on the app's shared Volley queue finishes. The wait
        // below therefore holds the reopen until the save request has completed.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> saved[0] = true);
        click(exam, "Save");
        assertEquals("Answers are noted, Please make sure you submit when you are done", latestMessage());
        waitFor(() -> saved[0]);

        // Opening the test again resumes the saved answers.
        OqExamActivity again = startActiveTest();
        // Question 1 was cleared before saving, so it must resume with nothing chosen.
        assertFalse(((RadioButton) again.findViewById(R.id.ans_b)).isChecked());
        click(again, "Next");
        assertTrue(((CheckBox) again.findViewById(R.id.answers_d)).isChecked());
        click(again, "Next");
        assertEquals("0.8", ((TextView) again.findViewById(R.id.ans_text)).getText().toString());
        again.findViewById(R.id.submit).performClick();
        // Two answers were kept, the box on question 2 and the typed 0.8 on question 3, so the
        // count is 2 of 3.
        assertTrue(latestMessage().endsWith("Attempted : 2/3 Questions"));
    }
}
