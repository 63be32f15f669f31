/*
 * Runs the cart-reminder path of MainActivity end to end under Robolectric. The first test signs
 * in one user, leaves one row in CART_LIST, launches and closes the main screen, then fires the
 * alarm that the closing scheduled. It then checks both the posted notification and the message
 * captured by SmtpReceiver. The second test sends two NotificationPublisher broadcasts itself,
 * then taps each resulting notification in turn. The StandIn class rule answers backend calls for
 * the whole class. Each test gets a fresh SmtpReceiver, and the cart table is emptied afterwards
 * because LocalDatabase.getInstance() keeps its rows from one test to the next.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.NotificationPublisher;
import com.valteno.universalmarketingmockup.R;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import backend.StandIn;
import unnamed.LocalDatabase;
import unnamed.PrefsManager;

/** Closing the main screen with items in the cart and a signed-in user: the alarm posts the cart notification and mails the user. */
@RunWith(RobolectricTestRunner.class)
public class CartAlarmTest {
    /**
     * Built once for the class and shared by both tests, so backend responses are available before
     * any activity starts.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();
    private SmtpReceiver smtp;

    @Before
    public void startReceiver() throws Exception {
        // A new receiver per test, so received, recipients and data hold only what this test's
        // alarm produced.
        smtp = new SmtpReceiver();
    }

    @After
    public void stopReceiver() throws Exception {
        smtp.stop();
        // Runs after the receiver is stopped; without it the cart row inserted by the first test
        // would still be there for any later test that reads CART_LIST.
        LocalDatabase.getInstance().deleteAll("CART_LIST");
    }

    @Test
    public void closingWithACartPostsTheNotificationAndMailsTheUser() throws Exception {
        // The app's settings start with this app, as in a new app process.
        PrefsManager.instance = null;
        Context app = RuntimeEnvironment.getApplication();
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        LocalDatabase.getInstance().insertLoginInfo("Test User", "1", "user@shop.example", "", "email", "9876500000");
        LocalDatabase.getInstance().deleteAll("CART_LIST");
        // One cart row is enough for the cart to be non-empty when the main screen closes, which
        // is the condition under test.
        LocalDatabase.getInstance().insertProduct("CART_LIST", "Magic mug", "4", "299", "27858", "Mugs", "1", "m.png", "l.png",
                "md.png", "s.png", "299", "1", "40", "12", "1", "1", "null", "", "", "false");

        // The main screen, started as the launcher starts it, then closed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same action, category and package the launcher uses, so MainActivity takes its
        // launch path.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // setup() drives the activity through create, start, resume and visible in one call.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        // The app settings (with the shop's mail account) arrive from the backend.
        for (int i = 0; i < 200 && !PrefsManager.getInstance(app).getSettingModel(0).contains("mail.shop.example"); i++) {
            // Backend replies are handled through the main looper, so it must be idled on every
            // round. The loop allows up to 200 rounds of 50 ms, about 10 seconds, and ends early
            // once setting model 0 names the shop's mail host.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The alarm checked below must exist after this full teardown; assertNotNull fails if
        // closing scheduled nothing.
        controller.pause().stop().destroy();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The shadow returns the earliest scheduled alarm, or null when none is scheduled.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // Sending the PendingIntent directly fires the alarm at once, with no need to move the
        // clock to its trigger time.
        alarm.operation.send();
        // Same bounded wait as above, this time until the receiver reports a delivered message; a
        // timeout is caught by assertTrue(smtp.received).
        for (int i = 0; i < 200 && !smtp.received; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The cart notification is looked up under id 1; null here means it was posted under
        // another id or not at all.
        Notification posted = shadowOf(notifications).getNotification(1);
        assertNotNull(posted);
        assertEquals(app.getString(R.string.you_have_a_few), shadowOf(posted).getContentText().toString());
        assertTrue(smtp.received);
        assertEquals(List.of("user@shop.example"), smtp.recipients);
        // The full message text is the assertion message, so a failure shows what was actually
        // sent.
        assertTrue(smtp.data.toString(), smtp.data.toString().contains("Subject: " + app.getString(R.string.cart_email_sub)));
        assertTrue(smtp.data.toString(), smtp.data.toString().contains("Hello Test User,"));
    }

    /** Two design reminders from two closings, both posted before either is tapped: each tap opens its own design type. */
    @Test
    public void twoRemindersEachOpenTheirOwnDesign() throws Exception {
        PrefsManager.instance = null;
        Context app = RuntimeEnvironment.getApplication();
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        // Each pair is a notification id and a notification type id; the ids differ so the two
        // notifications do not replace each other.
        String[][] reminders = {{"10", "220"}, {"11", "290"}};
        for (String[] reminder : reminders) {
            // The alarm as MainActivity sets it when closed after a design.
            Intent alarm = new Intent(app, NotificationPublisher.class);
            alarm.putExtra("notification-id", Integer.parseInt(reminder[0]));
            alarm.putExtra("title", "Design");
            alarm.putExtra("content", app.getString(R.string.create_local_push_message));
            alarm.putExtra("notification_type_id", reminder[1]);
            // A distinct action per reminder keeps the two broadcast PendingIntents apart: both
            // use request code 0, and PendingIntent matching compares actions but ignores extras.
            alarm.setAction("alarm" + reminder[0]);
            PendingIntent.getBroadcast(app, 0, alarm, PendingIntent.FLAG_ONE_SHOT).send();
            // Idling after each send lets the receiver post its notification before the next
            // broadcast goes out.
            shadowOf(Looper.getMainLooper()).idle();
        }

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String[] reminder : reminders) {
            // Tapping is simulated by sending the notification's content intent.
            shadowOf(notifications).getNotification(Integer.parseInt(reminder[0])).contentIntent.send();
            // getNextStartedActivity removes the intent from the shadow's queue, so each round
            // reads the activity opened by its own tap. The check fails if both taps carry the
            // same notification extra.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(reminder[1], opened.getStringExtra("notification"));
        }
    }
}
