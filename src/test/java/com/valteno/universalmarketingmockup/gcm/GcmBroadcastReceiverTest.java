/*
 * Feeds push intents straight into GcmBroadcastReceiver.onReceive and polls for what follows. By
 * default a push becomes a notification with a picture fetched from its link, plus a stored row
 * for the notification list. Two pushes give two notifications whose tap intents each carry their
 * own product ids. After setExitFromApp(false), the push is instead rescheduled through
 * AlarmManager to come back to the same receiver, and no notification is posted.
 */
package com.valteno.universalmarketingmockup.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import backend.StandIn;
import unnamed.ChatDatabase;
import unnamed.LocalDatabase;
import unnamed.PrefsManager;

/** Push messages: one received becomes a notification with its picture and is stored for the notification list. */
@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();
    /**
     * Refreshed before each test, since Robolectric gives every test a new Application.
     */
    private Application app;



    @Before
    public void notificationList() {
        app = RuntimeEnvironment.getApplication();
        // Clears the static instance before each test, so a PrefsManager on which an earlier test
        // called setExitFromApp(false) is not the one this test starts with.
        PrefsManager.instance = null;
        // The app keeps one database for the whole run: each test starts with no stored notification.
        LocalDatabase.getInstance().deleteAll("NOTIFICATION_LIST");
    }

    /**
     * The emotion extra is what ends up as the stored productids and in the tap intent; it is "4"
     * unless a test overrides it.
     */
    private static Intent push(String type) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("type", type)
                .putExtra("title", "Mug sale")
                .putExtra("message", "Magic mugs at half price")
                .putExtra("link", "http://images.example/offers/mugsale.png")
                .putExtra("emotion", "4");
    }

    @Test
    public void pushBecomesNotificationWithPictureAndIsStored() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new GcmBroadcastReceiver().onReceive(app, push("2"));
        // Runs up to 250 rounds of 20 ms, until the first notification is posted.
        for (int i = 0; i < 250 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Mug sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // Exactly one row is expected, because the Before step emptied the notification list.
        Cursor stored = LocalDatabase.getInstance().queryNotifications(true);
        assertEquals(1, stored.getCount());
        stored.moveToFirst();
        assertEquals("Magic mugs at half price", stored.getString(stored.getColumnIndex("message")));
        assertEquals("4", stored.getString(stored.getColumnIndex("productids")));
        stored.close();
    }

    /** Two pushes shown side by side: a tap on each opens the products of its own push. */
    @Test
    public void eachNotificationOpensItsOwnProducts() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new GcmBroadcastReceiver().onReceive(app, push("2"));
        // The second push differs in message and emotion, which lets the loop below tell the two
        // notifications apart.
        new GcmBroadcastReceiver().onReceive(app, push("2").putExtra("message", "Cushions too").putExtra("emotion", "9"));
        for (int i = 0; i < 250 && shadowOf(manager).getAllNotifications().size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // The last saved intent of the pending intent is the one that carries the product ids.
            Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
            String products = opened[opened.length - 1].getStringExtra("productids");
            // The sub-text holds the push message, so "Cushions too" marks the second
            // notification, whose products must be 9; the other notification must keep 4.
            boolean cushions = "Cushions too".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT)));
            assertEquals(cushions ? "9" : "4", products);
        }
    }

    @Test
    public void pushWhileTheAppIsInUseIsHeldBackAsAReminder() throws Exception {
        // Marking the app as not exited sends the push down the reminder path.
        PrefsManager.getInstance(app).setExitFromApp(false);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadowAlarms = shadowOf(alarms);
        new GcmBroadcastReceiver().onReceive(app, push("2"));
        for (int i = 0; i < 250 && shadowAlarms.getScheduledAlarms().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ShadowAlarmManager.ScheduledAlarm reminder = shadowAlarms.getScheduledAlarms().get(0);
        // The alarm's pending intent goes back to the same receiver with isinserted set to true.
        Intent again = shadowOf(reminder.operation).getSavedIntent();
        assertEquals(GcmBroadcastReceiver.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra("isinserted", false));
        // While the app is in use, no notification is posted at all.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
