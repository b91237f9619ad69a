/*
 * Stores the push token in AppController.authRequest and turns incoming messages into system
 * notifications. generateToken asks Firebase for the current token, and onNewToken receives a
 * replaced one. Both paths go through keepToken, which drops the token while authRequest is null.
 * onMessageReceived picks the title and text. sendNotification then posts them with a one-shot tap
 * action, using the same id for the notification and for its PendingIntent.
 */
package com.garvevel.parent.qpass.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obtetor.garvevel.parent.ac2080qpass.R;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.CloudNotificationActivity;

/**
 * Push messages: the device's token goes into the sign-in request (pnToken), and each message
 * becomes a notification that opens CloudNotificationActivity with its text.
 */
public class QpassFirebaseMsgService extends FirebaseMessagingService {
    private static final String TAG = "QpassFirebaseMsgService";
    /**
     * On Android O and later every notification is posted to this channel, and creating it again
     * with the same id does not add a second channel.
     */
    private static final String CHANNEL_ID = "qpass_messages";

    /**
     * Asks Firebase for the token. Without a configured Firebase app getInstance throws
     * IllegalStateException; the app then runs on without push messages.
     */
    public static void generateToken() {
        try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult result) {
                    keepToken(result.getToken());
                }
            });
        } catch (IllegalStateException e) {
            Log.d(TAG, "Firebase is not set up, no push token");
        }
    }

    @Override
    public void onNewToken(String token) {
        keepToken(token);
    }

    private static void keepToken(String token) {
        // With no auth request yet the token is lost, so generateToken has to run after
        // authRequest exists, or a later onNewToken call must arrive, before pnToken is filled in.
        if (AppController.authRequest != null) {
            AppController.authRequest.pnToken = token;
        }
    }

    /**
     * The text is the notification's body, or for a data-only message its "message" value.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title = null;
        String body = null;
        // A data-only message has no notification part, so this check keeps getNotification() from
        // being dereferenced when it is null.
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        }
        if (body == null) {
            body = remoteMessage.getData().get("message");
        }
        // A message with neither a body nor a "message" value shows nothing.
        if (body != null) {
            sendNotification(title, body);
        }
    }

    private void sendNotification(String title, String messageBody) {
        // Each message gets its own id, so an older notification still opens its own text.
        int id = (int) System.currentTimeMillis();
        Intent intent = new Intent(this, CloudNotificationActivity.class);
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TOP closes
        // activities above an existing CloudNotificationActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("messageBody", messageBody);
        // A distinct request code per message keeps each PendingIntent separate, so a later
        // message does not replace an earlier one's messageBody extra. A mutability flag is
        // required when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; on older versions the channel id given
        // to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "School messages",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // With no title, the app's label is used. BigTextStyle lets a long message expand instead
        // of being cut to one line.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title != null ? title : getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(messageBody)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }
}
