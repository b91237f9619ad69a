/*
 * Runs a timed multiple-choice exam. It builds one numbered navigation button per question and
 * shows one question at a time with four answers and optional images. Each chosen answer is saved
 * in the profile's ansMap, keyed by question number, and shown again when the user returns to that
 * question. Submission happens either from the confirmation dialog or when the countdown ends. It
 * scores the answers, fills the profile and sends it with putData. The DataHandler callbacks then
 * either show a summary or allow another try.
 */
package com.garvevel.parent.qpass.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.OpenQuizeTest;
import com.garvevel.parent.qpass.dto.OpenQuizeTestProfile;
import com.garvevel.parent.qpass.dto.OqQuestion;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.NumberUtil;
import com.garvevel.parent.qpass.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OqExamOldActivity extends BaseActivity implements DataHandler<OpenQuizeTestProfile> {
    /**
     * Navigation button of the question on screen; select puts the old one back to the plain
     * drawable before highlighting the new one.
     */
    private Button selected = null;
    /**
     * Answer label highlighted for the current question, or null when none is chosen; select
     * clears it on every move so a question with no saved answer shows no highlight.
     */
    private TextView selectedLabel = null;
    /**
     * Question on screen; selectAnswer uses its qNo as the key of the saved answer.
     */
    private OqQuestion question = null;
    /**
     * Navigation buttons in question order, so a list index equals the question index and each
     * button's text is that index plus one.
     */
    private List<Button> buttonList = new ArrayList<>();
    private OpenQuizeTest quizeTest;
    private OpenQuizeTestProfile testProfile;

    private TextView timer;
    private TextView questionNoView;
    private TextView questionView;
    private TextView answerA;
    private TextView answerB;
    private TextView answerC;
    private TextView answerD;
    private TextView answerLabelA;
    private TextView answerLabelB;
    private TextView answerLabelC;
    private TextView answerLabelD;
    /**
     * Set once scoring begins so a timer finish and a confirmed dialog cannot both send the
     * profile; dataUpdateError clears it to allow a retry.
     */
    private boolean isSubmitted = false;
    private CountDownTimer downTimer;

    private CircularNetworkImageView questionImage;
    private CircularNetworkImageView answerImageA;
    private CircularNetworkImageView answerImageB;
    private CircularNetworkImageView answerImageC;
    private CircularNetworkImageView answerImageD;

    /**
     * Reads the paper and profile passed under "oqPaper" and "testProfile" and binds the views,
     * then builds the navigation strip; prepareView must run before select(0) because
     * selectQuestion writes into the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oq_old_exam);
        loadAdd();
        quizeTest = getProperty("oqPaper", OpenQuizeTest.class);
        testProfile = getProperty("testProfile", OpenQuizeTestProfile.class);
        prepareView();
        RadioGroup group = (RadioGroup) findViewById(R.id.navigation_frame);
        // The strip and the list are emptied first so buttons match questions one to one.
        group.removeAllViews();
        buttonList.clear();
        int i = 0;
        while (i < quizeTest.questions.size()) {
            Button button = new Button(this);
            button.setText("" + (i+1));
            button.setBackgroundResource(R.drawable.rounded_button);
            group.addView(button);
            buttonList.add(button);
            // The listener captures a copy of the counter taken before the increment, so the third
            // button selects index 2 rather than the loop's final value.
            final int index = i++;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        // Opens the first question; with no questions, select(0) only shows the last-question
        // message, because 0 is not below a button count of 0.
        select(0);

        // Duration is in minutes, so a 30 minute paper counts down 1,800,000 ms with a tick every
        // second.
        downTimer = new CountDownTimer(quizeTest.duration*60*1000, 1000) {

            public void onTick(long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;
                // Shows minutes and seconds without padding: 125 seconds left shows "2 : 5".
                timer.setText( (secondsLeft/60) + " : " + (secondsLeft%60));
            }

            public void onFinish() {
                // Submits without asking; onSubmit returns at once if the exam was already
                // submitted or if dataUpdated has cleared quizeTest.
                onSubmit();
            }
        }.start();


    }

    /**
     * Binds every field view once; the later methods assume these are set.
     */
    private void prepareView() {
        ((TextView)findViewById(R.id.title)).setText(quizeTest.title);
        timer = (TextView) findViewById(R.id.time);
        questionNoView = (TextView) findViewById(R.id.question_label);
        questionView = (TextView) findViewById(R.id.question);
        answerA = (TextView) findViewById(R.id.ansa);
        answerB = (TextView) findViewById(R.id.ansb);
        answerC = (TextView) findViewById(R.id.ansc);
        answerD = (TextView) findViewById(R.id.ansd);

        answerLabelA = (TextView) findViewById(R.id.ansa_label);
        answerLabelB = (TextView) findViewById(R.id.ansb_label);
        answerLabelC = (TextView) findViewById(R.id.ansc_label);
        answerLabelD = (TextView) findViewById(R.id.ansd_label);

        questionImage = (CircularNetworkImageView) findViewById(R.id.questionimage);
        answerImageA = (CircularNetworkImageView) findViewById(R.id.ansaimage);
        answerImageB = (CircularNetworkImageView) findViewById(R.id.ansbimage);
        answerImageC = (CircularNetworkImageView) findViewById(R.id.anscimage);
        answerImageD = (CircularNetworkImageView) findViewById(R.id.ansdimage);
    }

    /**
     * Fills the question and its four answers; each image view is hidden when its URL is empty and
     * otherwise loaded through the shared image loader.
     */
    private void selectQuestion(int index) {
        question = quizeTest.questions.get(index);
        questionNoView.setText(""+(index+1));
        questionView.setText(question.qText);
        if(StringUtil.isEmpty(question.qImg)) {
            questionImage.setVisibility(View.GONE);
        } else {
            questionImage.setVisibility(View.VISIBLE);
            questionImage.setImageUrl(question.qImg, AppController.getInstance().getImageLoader());
        }
        answerA.setText(question.ans1text);
        if(StringUtil.isEmpty(question.ans1Img)) {
            answerImageA.setVisibility(View.GONE);
        } else {
            answerImageA.setVisibility(View.VISIBLE);
            answerImageA.setImageUrl(question.ans1Img, AppController.getInstance().getImageLoader());
        }

        answerB.setText(question.ans2text);
        if(StringUtil.isEmpty(question.ans2Img)) {
            answerImageB.setVisibility(View.GONE);
        } else {
            answerImageB.setVisibility(View.VISIBLE);
            answerImageB.setImageUrl(question.ans2Img, AppController.getInstance().getImageLoader());
        }
        answerC.setText(question.ans3text);
        if(StringUtil.isEmpty(question.ans3Img)) {
            answerImageC.setVisibility(View.GONE);
        } else {
            answerImageC.setVisibility(View.VISIBLE);
            answerImageC.setImageUrl(question.ans3Img, AppController.getInstance().getImageLoader());
        }
        answerD.setText(question.ans4text);
        if(StringUtil.isEmpty(question.ans4Img)) {
            answerImageD.setVisibility(View.GONE);
        } else {
            answerImageD.setVisibility(View.VISIBLE);
            answerImageD.setImageUrl(question.ans4Img, AppController.getInstance().getImageLoader());
        }
        // Restores a saved answer by highlighting its label; a stored value other than "A" to "D"
        // matches no case and leaves nothing highlighted.
        if(testProfile.ansMap.containsKey(question.qNo)) {
            String ans = testProfile.ansMap.get(question.qNo);

            switch (ans) {
                case "A":
                    selectAnswer(answerLabelA);
                    break;
                case "B":
                    selectAnswer(answerLabelB);
                    break;
                case "C":
                    selectAnswer(answerLabelC);
                    break;
                case "D":
                    selectAnswer(answerLabelD);
                    break;
            }
        }


    }

    /**
     * Moves to a question by index and guards both ends with a message instead of an exception. It
     * then swaps the button highlight and drops the answer highlight before selectQuestion
     * redraws.
     */
    private void select(int index) {
        if(quizeTest == null) return;
        if(index < 0) {
            showInfoMessage(null, "You are at first question");
            return;
        } else if(index >= buttonList.size()) {
            showInfoMessage(null, "You are at last question");
            return;
        }
        if(selectedLabel != null) {
            selectedLabel.setBackgroundColor(getResources().getColor(R.color.textColor1));
        }
        selectedLabel = null;
        Button selection = buttonList.get(index);
        if(selected != null) {
            selected.setBackgroundResource(R.drawable.rounded_button);
        }
        selected = selection;
        selected.setBackgroundResource(R.drawable.rounded_button_selected);

        selectQuestion(index);
    }
    /**
     * Layout click handler that asks for confirmation, showing saved answers over total questions,
     * for example 7/20; Cancel does nothing.
     */
    public void onSubmit(View view) {

        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Are you sure you want to submit?")
                .setMessage("Your answers will be submitted, You will not be able to try this exam again \n Attempted : " + testProfile.ansMap.size() + "/" + quizeTest.questions.size() + " Questions")
                .setPositiveButton("Submit", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        onSubmit();
                    }

                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
    /**
     * Each question's reference answer goes into ansRefMap. An answered question scores its marks
     * when the trimmed saved answer equals the reference, ignoring case, and otherwise adds its
     * negative marks if they are set. Unanswered questions change neither total.
     */
    public void onSubmit() {
        if(quizeTest == null || isSubmitted) {
            return;
        }
        testProfile.name = AppController.profile.name;
        float negativeMarks = 0;
        int correctMarks = 0;
        testProfile.correct = 0;
        testProfile.wrong = 0;
        for(int i = 0; i < quizeTest.questions.size(); i++) {
            OqQuestion queston = quizeTest.questions.get(i);
            testProfile.ansRefMap.put(queston.qNo, queston.ans);
            if(testProfile.ansMap.containsKey(queston.qNo)) {
                if(queston.ans != null && queston.ans.equalsIgnoreCase(testProfile.ansMap.get(queston.qNo).trim())) {
                    correctMarks += queston.marks;
                    testProfile.correct += 1;
                } else {
                    if(queston.negativeMarks != null) {
                        negativeMarks += queston.negativeMarks;
                    }
                    testProfile.wrong += 1;
                }
            }
        }
        testProfile.attempted = testProfile.ansMap.size();

        // A whole-number penalty keeps a whole-number score; a fractional one, such as 8 correct
        // marks minus 0.5, gives 7.5 and is formatted with two decimals.
        if(negativeMarks == 0 || negativeMarks % 1 == 0) {
            testProfile.score = NumberUtil.getAsStringNoDecimals(correctMarks - negativeMarks);
        } else {
            testProfile.score = NumberUtil.getAsString2Decimal(correctMarks - negativeMarks);
        }
        testProfile.complete = true;
        testProfile.sid = AppController.profile.sid;
        testProfile.clss = AppController.profile.clss;
        testProfile.marks = quizeTest.marks;
        // Set before sending so a second call during the request returns early.
        isSubmitted = true;
        // The reply arrives in this activity's dataUpdated or dataUpdateError.
        putData("oqPaper", this, testProfile);

    }

    /**
     * Button text is the 1-based number, so subtracting 2 gives the previous index: on "3" this
     * selects index 1, which is question 2.
     */
    public void onPrevious(View view) {
        if(selected != null)
            select(NumberUtil.getAsInt(selected.getText()+"")-2);
    }

    /**
     * The 1-based number already equals the next 0-based index: on "3" this selects index 3, which
     * is question 4; past the end, select shows the last-question message.
     */
    public void onNext(View view) {
        if(selected != null)
            select(NumberUtil.getAsInt(selected.getText()+""));
    }
    public void onClose(View view) {
        finish();
    }
    public void onAnsA(View view) {
        selectAnswer(answerLabelA);
    }
    public void onAnsB(View view) {
        selectAnswer(answerLabelB);
    }
    public void onAnsC(View view) {
        selectAnswer(answerLabelC);
    }
    public void onAnsD(View view) {
        selectAnswer(answerLabelD);
    }

    /**
     * Moves the highlight to this label and saves the label's text as the answer for the current
     * question, replacing any earlier answer.
     */
    private void selectAnswer(TextView label) {
        if(selectedLabel != null) {
            selectedLabel.setBackgroundColor(getResources().getColor(R.color.textColor1));
        }
        selectedLabel = label;
        selectedLabel.setBackgroundColor(getResources().getColor(R.color.button_green));

        testProfile.ansMap.put(question.qNo, label.getText()+"");
    }
    /**
     * On success, hides the paper, submit and navigation panels and shows a summary. Attempted and
     * score come from the returned profile; right and wrong come from the local one.
     */
    @Override
    public void dataUpdated(OpenQuizeTestProfile openQuizeTestProfile, boolean fromCache) {
        hideProgress();
        findViewById(R.id.paper_panel).setVisibility(View.GONE);
        findViewById(R.id.submit_panel).setVisibility(View.GONE);
        findViewById(R.id.navigation_frame).setVisibility(View.GONE);
        findViewById(R.id.summary_pane).setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.summary);
        textView.setText("Total Questions " + quizeTest.questions.size() + "\nAttempted "+openQuizeTestProfile.attempted
                +"\nRight Answers " + testProfile.correct
                + "\nWrong Answers " + testProfile.wrong
                + "\nScore "+ openQuizeTestProfile.score + "/" + quizeTest.marks
        );
        // Cleared only after the summary, which reads them; a null quizeTest then makes select and
        // onSubmit return at once.
        quizeTest = null;
        testProfile = null;
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        isSubmitted = false;
        showInfoMessage("Could not submit the answers, please try again",null);
    }

    @Override
    public Class<OpenQuizeTestProfile> getModelClass() {
        return OpenQuizeTestProfile.class;
    }

    /**
     * Cancels the countdown so onFinish cannot submit after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        downTimer.cancel();
        super.onDestroy();
    }

}
