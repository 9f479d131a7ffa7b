/*
 * Receives Firebase Cloud Messaging callbacks and shows each incoming message as a system
 * notification that opens LoginActivity. onNewToken stores the refreshed device token through
 * PrefManager. onMessageReceived passes the message's data map to createNotification, which builds
 * a back-stack PendingIntent, reads the "title" and "message" keys, and posts the result under the
 * instance's nId. The static numMessages counter and the static mNotificationManager are shared by
 * every instance in the process.
 */
package com.zenvoZo.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.zenvoZo.R;
import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class FirebaseNotificationService extends FirebaseMessagingService {

    public static final String TAG = FirebaseNotificationService.class.getSimpleName();

    /**
     * Static, and reassigned on every createNotification call before notify uses it.
     */
    private static NotificationManager mNotificationManager;

    public PrefManager prefManager;

    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);
        // prefManager is only created here, so it stays null on an instance that has not yet had a
        // token refresh.
        prefManager = new PrefManager(this);
        prefManager.setDeviceToken(s);
    }

    /**
     * Static and never reset, so the badge number keeps rising across instances: the third
     * notification in a process shows 3.
     */
    private static int numMessages = 0;


    /**
     * Used only once per instance, to draw nId.
     */
    Random random = new Random();
    /**
     * Drawn once per service instance in the range 1000 to 9998 (nextInt(8999) gives 0 to 8998,
     * plus 1000). It is the notification id, so messages on one instance replace each other.
     */
    int nId = random.nextInt(9999 - 1000) + 1000;


    /**
     * Both branches of the version check make the same createNotification call and differ only in
     * what they log.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // The map is passed on even when it is empty, giving a null title and an empty message.
        Map<String, String> params = remoteMessage.getData();

        // The notification is built on every version; createNotification picks the builder for
        // the running version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(TAG, "Refreshed token: " + "32323");
            createNotification(getApplicationContext(), LoginActivity.class, params);
        } else {
            Log.d(TAG, "Refreshed token: " + "565655");
            createNotification(getApplicationContext(), LoginActivity.class, params);
        }


    }

    /**
     * ParentStackClass is both the activity that opens and the start of the back stack; params
     * supplies the text.
     */
    private void createNotification(Context mContext, Class<?> ParentStackClass, Map<String, String> params) {

        Intent resultIntent = new Intent(mContext, ParentStackClass);
        resultIntent.putExtra("from", "Notification");

        // Incremented before the builder reads it, so the first notification shows 1 rather than
        // 0.
        numMessages++;
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        // Adds the parent activities declared for ParentStackClass in the manifest, so Back from
        // the opened screen returns to them.
        stackBuilder.addParentStack(ParentStackClass);


        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are overwritten each time; FLAG_IMMUTABLE is required when targeting
        // Android 12 or later.
        stackBuilder.addNextIntent(resultIntent);

// Get the PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // The app name doubles as the user-visible channel name.
        CharSequence name = getApplicationContext().getString(R.string.app_name);
        NotificationCompat.Builder mNotifyBuilder;
        // A missing "message" key becomes an empty string before it reaches Html.fromHtml; the
        // title is not defaulted.
        String message = params.get("message") != null ? params.get("message") : "";

        if (Utitlity.isAndroid8()) {
            //Oreo notification channel
            String NOTIFICATION_CHANNEL_ID = "CH";

            NotificationChannel mChannel;

            // On API 26 and later the channel's importance, not setPriority, decides whether the
            // notification pops up.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);

            // Creating a channel whose id already exists does not change its importance, so edits
            // to these settings reach existing installs only under a new channel id.
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }

            // Both builders set the same options and differ only in the channel id, so any change
            // must be made in both branches.
            mNotifyBuilder = new NotificationCompat.Builder(mContext,NOTIFICATION_CHANNEL_ID)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setContentTitle(params.get("title"))
                    .setContentText(Html.fromHtml(message))
                    .setColor(getApplicationContext().getResources().getColor(R.color.colorAccent)).
                    setNumber(numMessages).
                    setSmallIcon(R.drawable.app_logo).
                    setVibrate(new long[]{1000, 1000, 1000, 1000, 1000}).
                    setLights(Color.RED, 3000, 3000).
                    setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.app_logo))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message)))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true);
        } else {

            // This builder has no channel id and is the deprecated constructor, kept for the
            // branch that creates no channel.
            mNotifyBuilder = new NotificationCompat.Builder(mContext)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setContentTitle(params.get("title"))
                    .setContentText(Html.fromHtml(message))
                    .setColor(getApplicationContext().getResources().getColor(R.color.colorAccent)).
                    setNumber(numMessages).
                    setSmallIcon(R.drawable.app_logo).
                    setVibrate(new long[]{1000, 1000, 1000, 1000, 1000}).
                    setLights(Color.RED, 3000, 3000).
                    setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.app_logo))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message)))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true);
        }


// notificationID allows you to update the notification later on.
        mNotificationManager.notify(nId, mNotifyBuilder.build());
    }


}
