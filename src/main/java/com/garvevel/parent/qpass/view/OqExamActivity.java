/*
 * Runs a timed quiz screen for a test read with getProperty("oqPaper"), with one numbered
 * navigation button per question and each question shown either as HTML in a WebView or, in OMR
 * mode, as a downloaded PDF. The field `question` holds the current question: the answer widgets'
 * listeners write straight into it, and select/selectQuestion swap it and restore the widgets from
 * its saved values. A countdown of the test's duration starts at once, or only after the PDF
 * download succeeds, and submits when it runs out. Submission calls putData with this activity as
 * handler; dataUpdated then replaces the exam with the returned answer sheet, and dataUpdateError
 * retries.
 */
package com.garvevel.parent.qpass.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.common.util.CollectionUtils;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.OpenQuizeTest;
import com.garvevel.parent.qpass.dto.OpenQuizeTestProfile;
import com.garvevel.parent.qpass.dto.OqQuestion;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.NumberUtil;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import java.util.ArrayList;
import java.util.List;

public class OqExamActivity extends BaseActivity implements DataHandler<OpenQuizeTestProfile>, DownloadFile.Listener {


    private PDFPagerAdapter adapter;
    private RemotePDFViewPager remotePDFViewPager;

    private RadioGroup navigationGroup, radioGroup;
    /**
     * Navigation button of the question on screen; its text is the 1-based question number, which
     * onPrevious, onNext and onDelete parse back into an index.
     */
    private Button selected = null;
    private TextView selectedLabel = null;
    /**
     * Current question, written by every answer listener, so it must point at the shown question
     * before any widget state is restored.
     */
    private OqQuestion question = null;


    private HorizontalScrollView navigationPanel;
    private CountDownTimer downTimer;
    private TextView timer, answerField, ansLbl, ansLbl2;
    private OpenQuizeTest quizeTest;
    private FrameLayout pdfPanel;
    private WebView questionView;
    /**
     * Holds one button per question, in question order, so a list index equals a question index.
     */
    private List<Button> buttonList = new ArrayList<>();
    /**
     * Set only once a submission result has arrived; onBackPressed then finishes instead of asking
     * to submit.
     */
    private boolean submitted = false;
    /**
     * Remaining time from the latest tick, -1 until the first tick.
     */
    private long millisLeft = -1;

    private LinearLayout multipleAns;
    private CheckBox ansCheckA, ansCheckB, ansCheckC, ansCheckD;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (quizeTest != null) {
            return;
        }
        setContentView(R.layout.activity_oq_exam);

        loadAdd();


        // Every view setup below reads this test, including its duration, omrMode and questions.
        quizeTest = getProperty("oqPaper", OpenQuizeTest.class);

        ansLbl = (TextView) findViewById(R.id.ans_labl);
        ansLbl2 = (TextView) findViewById(R.id.ans_labl2);
        navigationPanel = (HorizontalScrollView) findViewById(R.id.navigation_panel);
        multipleAns = (LinearLayout) findViewById(R.id.answers_check);
        answerField = (TextView) findViewById(R.id.ans_text);
        ansCheckA = (CheckBox) findViewById(R.id.answers_a);
        ansCheckB = (CheckBox) findViewById(R.id.answers_b);
        ansCheckC = (CheckBox) findViewById(R.id.answers_c);
        ansCheckD = (CheckBox) findViewById(R.id.answers_d);
        navigationGroup = (RadioGroup) findViewById(R.id.navigation_frame);
        navigationGroup.removeAllViews();


        // Duration is in minutes and converted to milliseconds, ticking each second; for example,
        // a duration of 30 gives 30 * 60 * 1000 = 1,800,000 ms.
        downTimer = new CountDownTimer(quizeTest.duration * 60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows whole minutes and leftover seconds without zero padding; for example,
                // 125,000 ms shows "2 : 5".
                timer.setText(millisUntilFinished / 1000 / 60 + " : " + ((millisUntilFinished / 1000) % 60));
                millisLeft = millisUntilFinished;
                if (millisLeft < 1) {
                    onSubmit();
                }
            }

            // Runs when time is up; onSubmit's isSubmitted flag stops a second submission if the
            // tick check already fired.
            public void onFinish() {
                onSubmit();
            }
        };

        // prepareView must run after downTimer exists, because it may start the timer right away.
        prepareView();

        buttonList.clear();
        // Each listener captures its own copy of i, so button n always opens question n-1.
        for (int i = 0; i < quizeTest.questions.size(); i++) {
            Button btn = new Button(OqExamActivity.this);
            int index = i;
            btn.setText((i + 1) + "");
            btn.setTypeface(Typeface.DEFAULT_BOLD);
            btn.setTextSize(18);
            btn.setBackgroundResource(R.drawable.rounded_button);
            navigationGroup.addView(btn);
            buttonList.add(btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(index);
                }
            });
        }
        // Opens the first question, which also sets `selected` and `question` before any listener
        // can fire on user input.
        select(0);
    }

    private void prepareView() {

        questionView = (WebView) findViewById(R.id.webView);
        pdfPanel = (FrameLayout) findViewById(R.id.pageimage);
        if(quizeTest.omrMode) {
            // the timer starts once the PDF has been downloaded
            pdfPanel.setVisibility(View.VISIBLE);
            questionView.setVisibility(View.GONE);
            // Starts the download with this activity as listener; onSuccess shows the pager and
            // starts the timer, and onFailure closes the screen.
            remotePDFViewPager = new RemotePDFViewPager(getApplicationContext(), quizeTest.pdfUrlRaw, this);
        }else{
            try {
                downTimer.start();
            } catch (Exception e) {

            }
        }
        timer = (TextView) findViewById(R.id.time);
        questionView.getSettings().setSupportZoom(true);
        questionView.getSettings().setBuiltInZoomControls(true);
        questionView.getSettings().setJavaScriptEnabled(true);

        radioGroup = (RadioGroup) findViewById(R.id.answers);
        // Single-choice answers are stored as the checked radio button's label in ansSelect, and
        // the question's navigation button turns red to mark it answered.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                // clearCheck in select() also fires this listener with no checked id, so the null
                // check keeps that from touching the answer.
                if (radioButton != null) {
                    RadioButton selectedBtn = (RadioButton) radioButton;
                    if (selectedBtn.isChecked()) {
                        question.ansSelect = selectedBtn.getText().toString();
                        selected.setTextColor(Color.RED);
                    }
                }
            }
        });




        // Each of the four check boxes stores its own flag on the current question and then
        // recolors the navigation button to match the full answer state.
        ansCheckA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                question.ansSelectA = isChecked;
                selectButton();
            }
        });
        ansCheckB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                question.ansSelectB = isChecked;
                selectButton();
            }
        });
        ansCheckC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                question.ansSelectC = isChecked;
                selectButton();
            }
        });
        ansCheckD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                question.ansSelectD = isChecked;
                selectButton();
            }
        });

        // Typed letters are upper-cased and copied into the current question on every key release;
        // an on-screen keyboard sends no key events, so select(), onSubmit and onSave copy the field too.
        answerField.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.CHARACTERS, false) {
            @Override
            public boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
                boolean valid = super.onKeyUp(view, content, keyCode, event);
                question.ansTextSelected = answerField.getText() + "";
                return valid;
            }
        });

    }

    /**
     * Colors the current navigation button red when any check box flag or typed text is present
     * and black otherwise; the radio answer ansSelect is not part of this check.
     */
    private void selectButton() {
        if (question == null) {
            return;
        }
        if (question.ansSelectA || question.ansSelectB || question.ansSelectC || question.ansSelectD || !TextUtils.isEmpty(question.ansTextSelected)) {
            selected.setTextColor(Color.RED);
        }else{
            selected.setTextColor(Color.BLACK);
        }
    }


    /**
     * Switches to the question at a 0-based index: it keeps the typed text of the question being
     * left, resets the old button's background, highlights the new one, scrolls it into view and
     * loads the question. An index out of range only shows a message, so onPrevious and onNext can
     * pass -1 or the question count.
     */
    private void select(int index) {
        // After a result arrives, dataUpdated clears quizeTest, so navigation stops doing
        // anything.
        if (quizeTest == null) {
            return;
        }
        if (index < 0) {
            showInfoMessage(null, "You are at first question");
            return;
        }
        if(index>=buttonList.size()){
            showInfoMessage(null, "You are at last question");
            return;
        }
        // Cleared before the next question is loaded so a radio choice from the old question does
        // not stay checked.
        radioGroup.clearCheck();
        if (selectedLabel != null)
            selectedLabel.setBackgroundColor(OqExamActivity.this.getResources().getColor(R.color.textColor1));
        selectedLabel = null;


        Button current = buttonList.get(index);
        // This runs before `question` is reassigned, so the field's text is saved into the
        // question being left.
        if (question != null && !TextUtils.isEmpty(question.ansText)) {
            try {
                question.ansTextSelected = answerField.getText() + "";
                if(!TextUtils.isEmpty(question.ansTextSelected)){
                    selectButton();
                }
            } catch (Exception e) {
            }
        }

        if (selected == null) {
            if (question != null && (question.ansSelectA || question.ansSelectB || question.ansSelectC || question.ansSelectD || !TextUtils.isEmpty(question.ansTextSelected))) {
                selected.setBackgroundResource(R.drawable.rounded_button);
            }
        } else {
            selected.setBackgroundResource(R.drawable.rounded_button);

        }

        selected = current;
        selected.setBackgroundResource(R.drawable.rounded_button_selected);

        scrollToRow(selected);
        selectQuestion(index);
    }

    private void selectQuestion(int index) {
        // Assigned before the widgets are set, because setChecked and check fire the listeners,
        // which write into `question`; done in the other order they would copy the new question's
        // answers into the old one.
        question = quizeTest.questions.get(index);
        ansLbl.setText("Answer " + (index + 1) + " : ");
        ansLbl2.setText("Answer " + (index + 1) + " : ");

        // In OMR mode the questions are on the PDF pages, so the WebView is not reloaded.
        if(!quizeTest.omrMode){
            questionView.loadData(question.questionPage, "text/html", "UTF-8");
        }

        // A non-empty ansText marks a typed-answer question: only the text field shows, filled
        // with the saved text.
        if (!TextUtils.isEmpty(question.ansText)) {
            multipleAns.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
            answerField.setVisibility(View.VISIBLE);
            answerField.setText(question.ansTextSelected);

        } else {
            answerField.setVisibility(View.GONE);
            // More than one entry in ansList means a multiple-answer question shown as check
            // boxes; otherwise the single-choice radio group is used.
            if (!CollectionUtils.isEmpty(question.ansList) && question.ansList.size() > 1) {
                multipleAns.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.GONE);
                ansCheckA.setChecked(question.ansSelectA);
                ansCheckB.setChecked(question.ansSelectB);
                ansCheckC.setChecked(question.ansSelectC);
                ansCheckD.setChecked(question.ansSelectD);
            } else {
                multipleAns.setVisibility(View.GONE);
                radioGroup.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(question.ansSelect)) {
                if (!CollectionUtils.isEmpty(question.ansList) && question.ansList.size() > 1) {
                    multipleAns.setVisibility(View.VISIBLE);
                    radioGroup.setVisibility(View.GONE);
                } else {
                    multipleAns.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.VISIBLE);
                    // Restores the saved single choice, which fires the radio listener again and
                    // writes the button label back into ansSelect; any value other than A to D
                    // leaves nothing checked.
                    switch (question.ansSelect) {
                        case "A":
                            radioGroup.check(R.id.ans_a);
                            break;
                        case "B":
                            radioGroup.check(R.id.ans_b);
                            break;
                        case "C":
                            radioGroup.check(R.id.ans_c);
                            break;
                        case "D":
                            radioGroup.check(R.id.ans_d);
                            break;
                    }
                }
            }
        }
    }


    private void scrollToRow(final View row) {
        // Delayed so the button has been laid out; its hit rect is relative to navigationGroup,
        // which is passed as the child.
        navigationPanel.postDelayed(new Runnable() {
            public void run() {
                Rect r = new Rect();
                row.getHitRect(r);
                navigationPanel.requestChildRectangleOnScreen(navigationGroup, r, false);
            }
        }, 100L);
    }


    public void onAnswer(View view) {
        // Only logs the tapped radio button's label with an empty tag; answers are stored by the
        // radio group listener instead.
        Log.d("", ((RadioButton) view).getText().toString());
    }


    /**
     * Copies the text field into the current question only for typed-answer questions, so an
     * on-screen keyboard's input is not lost before saving or submitting.
     */
    private void noteTypedAnswer() {
        if (question != null && !TextUtils.isEmpty(question.ansText)) question.ansTextSelected = answerField.getText() + "";
    }

    /**
     * Counts a question as attempted when it has a radio choice, any check box flag or typed text,
     * then asks for confirmation; for example, 7 answered out of 10 shows "Attempted : 7/10
     * Questions".
     */
    public void onSubmit(View view) {
        noteTypedAnswer();
        int filled = 0;
        for (OqQuestion q : quizeTest.questions) {
            if (!TextUtils.isEmpty(q.ansSelect) || q.ansSelectA || q.ansSelectB || q.ansSelectC || q.ansSelectD || !TextUtils.isEmpty(q.ansTextSelected)) {
                ++filled;
            }
        }


        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Are you sure you want to submit?")
                .setMessage("Your answers will be submitted, You will not be able to try this exam again \n Attempted : " + filled + "/" + quizeTest.questions.size() + " Questions")
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which) {
                        onSubmit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();

    }

    /**
     * Guards against double submission from the timer, the confirm dialog and the back dialog;
     * dataUpdateError clears it once retries run out.
     */
    private boolean isSubmitted = false;

    public void onSubmit() {
        if (quizeTest != null && !isSubmitted) {
            isSubmitted = true;
            noteTypedAnswer();
            // Passing this activity as handler routes the result to dataUpdated or
            // dataUpdateError.
            putData("oqPaperSubmit", this, quizeTest);
        }
    }

    public void onSave(View view) {
        try {
            noteTypedAnswer();
            // Saves a snapshot without a handler, so no result callback reaches this activity and
            // the exam continues.
            putData("oqPaperSave", null, quizeTest);
            showInfoMessage(null, "Answers are noted, Please make sure you submit when you are done");
        } catch (Exception e) {
        }
    }

    public void onPrevious(View view) {
        if (selected != null) {
            // The button text is the 1-based number, so subtracting 2 gives the previous 0-based
            // index; for example, on button "3" this selects index 1, and on button "1" it gives
            // -1 and shows the first-question message.
            select(NumberUtil.getAsInt(selected.getText() + "") - 2);
        }
    }

    public void onNext(View view) {
        if (selected != null) {
            // The 1-based number of the current button is already the next 0-based index; for
            // example, "3" selects index 3.
            select(NumberUtil.getAsInt(selected.getText() + ""));
        }
    }

    public void onDelete(View view) {
        if (selected != null) {
            question.ansSelect = null;
            // Clears only the radio answer, then reselects the same index so the cleared radio
            // group and the question view are reloaded.
            select(NumberUtil.getAsInt(selected.getText() + "") - 1);
            // Set after select() so the black text is not replaced while the question is reloaded.
            selected.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        // Called when the PDF has been downloaded; the pager replaces the panel's contents and the
        // countdown starts only now, so download time is not taken from the exam.
        adapter = new PDFPagerAdapter(this, destinationPath);
        remotePDFViewPager.setAdapter(adapter);
        pdfPanel.removeAllViews();
        pdfPanel.addView(remotePDFViewPager);
        try {
            downTimer.start();
        } catch (Exception e) {
        }

    }

    @Override
    public void onFailure(Exception e) {
        showInfoMessage(null, "Not able to load exam, Please try again");
        // Without the PDF the exam cannot be shown, so the screen is closed.
        this.finish();
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        System.out.println("progress " + total + " - " + progress);
    }

    @Override
    public void dataUpdated(OpenQuizeTestProfile profile, boolean fromCache) {
        hideProgress();
        // Runs when the submission result arrives: the countdown stops, all exam controls are
        // hidden and the WebView shows the returned answer sheet.
        downTimer.cancel();
        findViewById(R.id.submit_panel).setVisibility(View.GONE);
        findViewById(R.id.navigation_frame).setVisibility(View.GONE);
        findViewById(R.id.answers).setVisibility(View.GONE);
        findViewById(R.id.submit).setVisibility(View.GONE);
        multipleAns.setVisibility(View.GONE);
        pdfPanel.setVisibility(View.GONE);
        questionView.setVisibility(View.VISIBLE);
        questionView.loadData(profile.answerSheet, "text/html", "UTF-8");
        // With quizeTest null, select() and onSubmit() do nothing from now on.
        quizeTest = null;
        submitted = true;
        try{
            // In OMR mode this hides the pager and closes the PDF adapter; without a pager the
            // exception is caught and ignored.
            remotePDFViewPager.setVisibility(View.GONE);
            ((PDFPagerAdapter)remotePDFViewPager.getAdapter()).close();
        }catch(Exception e){}
    }

    private int retryCount = 0;

    @Override
    public void dataUpdateError() {
        hideProgress();
        // Only submissions are retried, at most 5 times; after that the user is shown the error
        // message and may submit again.
        if (isSubmitted && retryCount < 5) {
            retryCount++;
            putData("oqPaperSubmit", OqExamActivity.this, quizeTest);
        } else {
            isSubmitted = false;
            showInfoMessage("Could not submit the answers, please try again", null);

        }
    }


    @Override
    public Class<OpenQuizeTestProfile> getModelClass() {
        return OpenQuizeTestProfile.class;
    }


    @Override
    public void onBackPressed() {
        // Before a result arrives, leaving needs confirmation and submits the answers; "Stay on"
        // closes the dialog with no action.
        if (!submitted) {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage("Are you sure you want to leave?, your answers will be submitted automatically")
                    .setPositiveButton("Submit And Leave", new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int which) {
                            onSubmit();
                        }
                    })
                    .setNegativeButton("Stay on", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        } else {
            this.finish();
        }
    }
}
