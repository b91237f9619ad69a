/*
 * Supplies list rows for notification messages held in a NotificationList, inflating or reusing
 * one row layout per position and filling its title, message, attachment icon and share button.
 * getView inflates only when no recycled view is passed, then hands the row to createView, which
 * hides the row when the position has no item. Tapping the share icon builds a plain-text send
 * intent from the message plus a signature and header read from the shared
 * AppController.profileList. It opens a chooser through the activity held as context.
 */
package com.garvevel.parent.qpass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.dto.Notification;
import com.garvevel.parent.qpass.dto.NotificationList;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.NotificationsActivity;

public class NotificationsAdapter extends BaseAdapter {

    static final int ITEM_LAYOUT = R.layout.remarks_grid_item;
    /**
     * The activity is kept, not the application context, because share starts the chooser activity
     * through it.
     */
    private NotificationsActivity context;
    private NotificationList notificationList;

    public NotificationsAdapter(NotificationList notificationList, NotificationsActivity context) {
        this.notificationList = notificationList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count follows the live size of notificationList.notifications, so the list view sees
        // additions the next time it asks for rows.
        return notificationList.notifications.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ITEM_LAYOUT, null);
        }

        // A position at or past the end, e.g. 5 in a 5-item list, yields a hidden row instead of
        // an out-of-range get.
        if(position < notificationList.notifications.size()){
            return createView(notificationList.notifications.get(position), convertView);
        }

        return createView(null, convertView);
    }

    private View createView(Notification item, View v) {
        if (item == null) {
            v.setVisibility(View.GONE);
            return v;
        } else {
            v.setVisibility(View.VISIBLE);
        }

        // The title is "SMS : " followed by the date and another " : " only when dateTime is set,
        // e.g. "SMS : <dateTime> : ". With no date it reads just "SMS : ".
        try {
            ((TextView) v.findViewById(R.id.title)).setText("SMS : " + (item.dateTime != null ? (item.dateTime + " : ") : ""));
            ((TextView) v.findViewById(R.id.description)).setText(item.message);

            ImageView attachIcon = (ImageView) v.findViewById(R.id.icon);

            // The attachment icon only signals that a URL exists. Visibility is set in both
            // branches because a recycled row may still carry the previous item's state.
            if (item.attachmentUrl != null) {
                attachIcon.setVisibility(View.VISIBLE);
            }else{
                attachIcon.setVisibility(View.GONE);
            }

            ImageView shareIcon = (ImageView) v.findViewById(R.id.share);
            shareIcon.setVisibility(View.VISIBLE);
            // The listener is set again on each bind, so a recycled row shares the item it
            // currently shows, not the one it was first built for.
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(item);
                }
            });
        } catch (Exception e) {

        }
        return v;
    }

    private void share(Notification item) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the message, a newline, then profileList.shareSignature. The subject
        // comes from shareHeader.
        String text = item.message + "\n" + AppController.profileList.shareSignature;
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, AppController.profileList.shareHeader);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}
