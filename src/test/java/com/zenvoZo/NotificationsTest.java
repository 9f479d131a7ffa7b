/*
 * Checks notifications against the simulated portal: the unread badge after log-in, the order of
 * the list, a notification opened from the list being marked read on the portal, and a push
 * message whose tap leads through the TPIN screen to the list. isRead looks up a notification's
 * IsRead value in portal.data so tests can wait for the portal to change.
 */
package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.activity.NotificationActivity;
import com.zenvoZo.activity.NotificationDetailActivity;
import com.zenvoZo.firebase.FirebaseNotificationService;
import com.zenvoZo.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The notification list, a notification read, a push message. */
public class NotificationsTest extends AppTestBase {

    /**
     * Linear scan by NotificationID; returns the IsRead string as stored, or null when no
     * notification has that id.
     */
    private String isRead(String id) {
        for (JsonElement e : portal.data.getAsJsonArray("notifications"))
            if (id.equals(e.getAsJsonObject().get("NotificationID").getAsString()))
                return e.getAsJsonObject().get("IsRead").getAsString();
        return null;
    }

    @Test
    public void notificationOpenedFromTheListIsMarkedRead() {
        launch();
        Journeys.logIn(host);
        host.runUntil(() -> host.find(R.id.count_badge).getVisibility() == View.VISIBLE, 5_000);
        // Exactly one unread notification is expected at log-in.
        assertEquals("1", ((TextView) host.find(R.id.count_badge)).getText().toString());
        ((View) host.find(R.id.count_badge).getParent()).performClick();
        host.runUntilOnTop(NotificationActivity.class, 5_000);
        host.runUntil(() -> host.screen().contains("Welcome to Zenvo Payments"), 5_000);
        // The newer "Cashback on DTH" must come before "Welcome to Zenvo Payments"; the screen
        // text is the failure message.
        assertTrue(host.screen(), host.screen().indexOf("Cashback on DTH") < host.screen().indexOf("Welcome to Zenvo Payments"));

        host.tap("Cashback on DTH");
        NotificationDetailActivity detail = host.runUntilOnTop(NotificationDetailActivity.class, 5_000);
        assertEquals("Get 2% cashback on every DTH recharge this week.", ((TextView) detail.findViewById(R.id.descriptionTv)).getText().toString().trim());
        // The read mark is sent to the portal after the detail opens, so the test polls for it
        // rather than checking at once.
        host.runUntil(() -> "True".equals(isRead("3")), 5_000);
        assertEquals("True", isRead("3"));
        // Only the opened notification changes; id 2 stays unread.
        assertEquals("False", isRead("2"));
        // Gives the app time to update its stored unread count before it is read.
        host.run(500);
        assertEquals(0, new PrefManager(RuntimeEnvironment.getApplication()).getUnreadCount());
    }

    @Test
    public void pushMessageNotificationOpensTheListAfterTheTpin() {
        launch();
        Journeys.logIn(host);
        // setupService builds the service through its lifecycle so onMessageReceived runs as on a
        // device.
        FirebaseNotificationService service = Robolectric.setupService(FirebaseNotificationService.class);
        service.onMessageReceived(new RemoteMessage.Builder("device").addData("title", "Festival offer")
                .addData("message", "<b>5%</b> cashback today").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Festival offer", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The HTML in the message is rendered, so "<b>5%</b> cashback today" shows as "5% cashback
        // today".
        assertEquals("5% cashback today", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        try {
            // A cancelled PendingIntent is turned into a test failure.
            shown.contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        // Tapping the notification goes to the log-in screen first; the list opens only after the
        // TPIN is entered.
        host.runUntilOnTop(LoginActivity.class, 5_000);
        host.runUntil(() -> host.find(R.id.squarePinField) != null, 2_000);
        host.click(R.id.checkbox);
        host.type(R.id.squarePinField, Journeys.RETAILER_TPIN);
        host.runUntilOnTop(NotificationActivity.class, 10_000);
    }
}
