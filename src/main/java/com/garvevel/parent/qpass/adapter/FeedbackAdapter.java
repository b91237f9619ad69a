/*
 * Shows a feedback conversation as chat-style cells. Each cell holds both a parent tile and a
 * school tile, and only one of them is made visible according to the item's parent flag. A parent
 * message shows its date/time and an optional name. If its text starts with "FILE::", the cell
 * shows "Attachment" and a file icon instead of the raw text. A school message shows only its
 * date/time and text. getView inflates or recycles the cell and createView binds it.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.FeedbackItem;
import com.garvevel.parent.qpass.dto.FeedbackList;
import com.garvevel.parent.qpass.view.AppController;

public class FeedbackAdapter extends BaseAdapter {
    static final int ITEM_LAYOUT = R.layout.feedback_grid_item;
    /**
     * getCount and getView read feedbackList.feedbackItems on each call, so they follow the list
     * as it currently stands.
     */
    private FeedbackList feedbackList;
    private Context context;

    public FeedbackAdapter(FeedbackList feedbackList) {
        this.context = AppController.getInstance().getApplicationContext();
        this.feedbackList = feedbackList;
    }

    @Override
    public int getCount() {
        return feedbackList.feedbackItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    public View getView(int position, View talkView, ViewGroup parent) {

        // if it's not recycled, initialize some attributes
        if (talkView == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            talkView = li.inflate(ITEM_LAYOUT, null);
        }
        // A position outside the list gives a hidden cell.
        if(position < feedbackList.feedbackItems.size()){
            return createView(feedbackList.feedbackItems.get(position), talkView);
        }else{
            return createView(null, talkView);
        }

    }

    private View createView(FeedbackItem feedbackItem, View talkView){
        if(feedbackItem == null){
            talkView.setVisibility(View.GONE);
            return talkView;
        }
        talkView.setVisibility(View.VISIBLE);
        try {
            // Each branch sets the visibility of both tiles and of the file icon, because a
            // recycled cell may last have shown a message from the other side.
            if(feedbackItem.parent){
                ((TextView) talkView.findViewById(R.id.date_time1)).setText(feedbackItem.dateTime + (feedbackItem.name == null ? "":(" "+feedbackItem.name)));
                TextView txtVw = (TextView) talkView.findViewById(R.id.parent);
                // A null text skips the attachment check and goes to the plain-text branch.
                if(feedbackItem.text != null && feedbackItem.text.startsWith("FILE::")){
                    // The "FILE::" text itself is never displayed, only this fixed label.
                    txtVw.setText("Attachment");
                    talkView.findViewById(R.id.file).setVisibility(View.VISIBLE);
                }else{
                    txtVw.setText(feedbackItem.text);
                    talkView.findViewById(R.id.file).setVisibility(View.GONE);
                }
                talkView.findViewById(R.id.school_tile).setVisibility(View.GONE);
                talkView.findViewById(R.id.parent_tile).setVisibility(View.VISIBLE);
            }else{
                // Only parent messages are checked for attachments, so the file icon is always
                // hidden on the school side.
                talkView.findViewById(R.id.file).setVisibility(View.GONE);
                ((TextView) talkView.findViewById(R.id.date_time2)).setText(feedbackItem.dateTime);
                ((TextView) talkView.findViewById(R.id.school)).setText(feedbackItem.text);
                talkView.findViewById(R.id.school_tile).setVisibility(View.VISIBLE);
                talkView.findViewById(R.id.parent_tile).setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        return talkView ;
    }
}
