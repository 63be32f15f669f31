/*
 * Seeds the local notification table directly, opens the notification list and checks its adapter
 * against the seeded rows. One test confirms the remove-all dialog through its positive button,
 * then checks the empty-state view, its message and the table itself. The other taps a row and
 * checks the item's read flag and the fragment that opens. Each test first clears
 * NOTIFICATION_LIST, so rows left from earlier cannot change the counts.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ConfirmDialog;
import unnamed.LocalDatabase;
import unnamed.NotificationData;

/** The stored notifications: listed newest first, and removed all at once after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {

    /** The intent NotificationListActivity.launch builds for the normal notifications. */
    private static Intent listIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationListActivity.class);
        intent.putExtra("isnormalnotification", true);
        // The cast picks the putExtra(String, String) overload, so the extra is present with a
        // null value; a bare null would match several overloads and fail to compile.
        intent.putExtra("productids", (String) null);
        return intent;
    }

    @Test
    public void listsTheStoredNotificationsAndRemovesAll() {
        LocalDatabase.getInstance().deleteAll("NOTIFICATION_LIST");
        LocalDatabase.getInstance().insertNotification("Sale", "Posters at half price", "1", "0", "0",
                "2026-12-01 10:00:00", "", "", "");
        LocalDatabase.getInstance().insertNotification("New mugs", "Magic mugs are back", "4", "0", "0",
                "2026-12-02 10:00:00", "", "", "");

        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class, listIntent()).setup().get();

        // The second row was inserted with the later timestamp, so newest-first order puts it at
        // position 0.
        assertEquals(2, activity.notificationAdapter.getCount());
        assertEquals("New mugs", activity.notificationAdapter.getItem(0).title);

        NotificationListActivity.showRemoveAllDialog(activity);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.positiveButton.performClick();
        // Idling runs whatever the click posted to the main looper before the empty-state checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, activity.notificationAdapter.getCount());
        assertEquals(View.VISIBLE, activity.noInternetLayout.getVisibility());
        assertEquals(activity.getString(R.string.no_notification), activity.descriptionText.getText().toString());
        // Reads the table back, so the test checks the stored rows and not only the adapter; the
        // cursor is closed after counting.
        Cursor left = LocalDatabase.getInstance().queryNotifications(true);
        assertEquals(0, left.getCount());
        left.close();
    }

    @Test
    public void tappedMessageIsMarkedReadAndOpened() {
        LocalDatabase.getInstance().deleteAll("NOTIFICATION_LIST");
        LocalDatabase.getInstance().insertNotification("Tip", "Use a high resolution photo", "", "0", "5",
                "2026-12-03 10:00:00", "", "", "");
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class, listIntent()).setup().get();

        activity.notificationListView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the adapter's own item after the tap, so the "1" shows that the tap updated the
        // item the list holds.
        NotificationData opened = (NotificationData) activity.notificationAdapter.getItem(0);
        assertEquals("1", opened.isRead);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ReadNotificationFragment"));
    }
}
