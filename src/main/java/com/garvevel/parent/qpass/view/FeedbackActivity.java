/*
 * Shows a parent's feedback thread in a grid and sends new messages to it. onCreate first binds an
 * empty list so the grid always has an adapter, then asks the base class to load "feedback" with
 * this activity as the handler. Each dataUpdated clears the input box and rebinds the grid to the
 * returned list. onSend builds a FeedbackItem from the typed text and passes it to putData under
 * the same "feedback" key, again with this activity as the handler. The input is cleared only in
 * dataUpdated, so text typed before a failed send stays in the box.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.adapter.FeedbackAdapter;
import com.garvevel.parent.qpass.dto.FeedbackItem;
import com.garvevel.parent.qpass.dto.FeedbackList;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.DateUtil;

public class FeedbackActivity extends BaseActivity implements DataHandler<FeedbackList> {
    /**
     * The message box: onSend reads it and dataUpdated empties it.
     */
    EditText inputField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        loadAdd();
        inputField =  findViewById(R.id.text);
        // Binding an empty FeedbackList here means the grid shows no rows, rather than having no
        // adapter, until loadData's result arrives.
        setAdapter(new FeedbackList());
        loadData("feedback", this, null);
    }

    /**
     * Builds a new FeedbackAdapter on each call rather than changing the old one, so the whole
     * grid is redrawn from the given list.
     */
    private void setAdapter(FeedbackList feedbackList) {
        GridView gridView =  findViewById(R.id.remarks);
        gridView.setAdapter(new FeedbackAdapter(feedbackList));
    }

    @Override
    public void dataUpdated(FeedbackList response, boolean fromCache) {
        hideProgress();
        inputField.setText("");
        setAdapter(response);
    }

    @Override
    public void dataUpdateError() {
        // The thread already shown stays, so a failed send does not empty it.
        hideProgress();
    }

    @Override
    public Class<FeedbackList> getModelClass() {
        return FeedbackList.class;
    }


    /**
     * Takes a View so it can serve as a click handler. Text that is only whitespace is dropped: "
     * " trims to "" and nothing is sent. Other text is sent untrimmed, so " hi " keeps its spaces.
     */
    public void onSend(View view) {
        String msg = inputField.getText().toString();
        if (msg == null) return;
        if (!msg.trim().isEmpty()) {
            FeedbackItem feed = new FeedbackItem();
            feed.text = msg;
            // The timestamp is the DateUtil date and time joined by one space, so its format
            // follows DateUtil.
            feed.dateTime = DateUtil.todayDate() + " " + DateUtil.timeNow();
            feed.parent = true;
            // parent = true marks the item as written by the parent. AppController.profile must be
            // set, or reading sid throws a NullPointerException.
            feed.sid = AppController.profile.sid;
            putData("feedback", this, feed);
        }
    }

    private FeedbackList getFeedbackList() {
        FeedbackList feedbackList = new FeedbackList();
        FeedbackItem feedbackItem = new FeedbackItem();
        feedbackItem.parent = true;
        feedbackItem.dateTime = "12.12.2018 2:30:10";
        feedbackItem.text = "What are school timings";
        feedbackList.feedbackItems.add(feedbackItem);
        FeedbackItem feedbackItem1 = new FeedbackItem();
        feedbackItem1.parent = false;
        feedbackItem1.dateTime = "12.12.2018 2:50:10";
        feedbackItem1.text = "Week days 8:30 am to 3:30pm and 8:30am to 12:30 noon Saturday";
        feedbackList.feedbackItems.add(feedbackItem1);
        FeedbackItem feedbackItem2 = new FeedbackItem();
        feedbackItem2.parent = true;
        feedbackItem2.dateTime = "12.12.2018 3:30:10";
        feedbackItem2.text = "dgdgdgdfhfdfhfd  fdhdfhdfh  fdhdfhdfh";
        feedbackList.feedbackItems.add(feedbackItem2);
        FeedbackItem feedbackItem3 = new FeedbackItem();
        feedbackItem3.parent = false;
        feedbackItem3.dateTime = "12.12.2018 24:30:10";
        feedbackItem3.text = "sdfsdgddhdf knklnklasf a sf s a fas fs af saf sa ";
        feedbackList.feedbackItems.add(feedbackItem3);
        FeedbackItem feedbackItem33 = new FeedbackItem();
        feedbackItem33.parent = false;
        feedbackItem33.dateTime = "12.12.2018 24:30:10";
        feedbackItem33.text = "sdfsdgddhdf knklnklasf a sf s a fas fs af saf sa ";
        feedbackList.feedbackItems.add(feedbackItem33);

        FeedbackItem feedbackItem333 = new FeedbackItem();
        feedbackItem333.parent = true;
        feedbackItem333.dateTime = "12.12.2018 24:30:10";
        feedbackItem333.text = "sdfsdgddhdf knklnklasf a sf s a fas fs af saf sa ";
        feedbackList.feedbackItems.add(feedbackItem333);

        FeedbackItem feedbackItem3333 = new FeedbackItem();
        feedbackItem3333.parent = false;
        feedbackItem3333.dateTime = "12.12.2018 24:30:10";
        feedbackItem3333.text = "sdfsdgddhdf knklnklasf a sf s a fas fs af saf sa ";
        feedbackList.feedbackItems.add(feedbackItem3333);

        FeedbackItem feedbackItem33333 = new FeedbackItem();
        feedbackItem33333.parent = true;
        feedbackItem33333.dateTime = "12.12.2018 24:30:10";
        feedbackItem33333.text = "sdfsdgddhdf knklnklasf a sf s a fas fs af saf sa ";
        feedbackList.feedbackItems.add(feedbackItem33333);

        FeedbackItem feedbackItem333333 = new FeedbackItem();
        feedbackItem333333.parent = false;
        feedbackItem333333.dateTime = "12.12.2018 24:30:10";
        feedbackItem333333.text = "sdfsdgddhdf knklnklasf a sf s a fas fs af saf sa ";
        feedbackList.feedbackItems.add(feedbackItem333333);
        return feedbackList;
    }
}
