package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.StandIn;
import unnamed.ConfirmDialog;
import unnamed.LocalDatabase;
import unnamed.NotificationData;
import unnamed.Product;
import unnamed.ReadNotificationDialog;

/** The stored notifications: listed newest first, and removed all at once after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** The intent NotificationListActivity.launch builds for the normal notifications. */
    private static Intent listIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationListActivity.class);
        intent.putExtra("isnormalnotification", true);
        // The cast selects the putExtra(String, String) overload; a bare null would match several
        // overloads and not compile.
        intent.putExtra("productids", (String) null);
        return intent;
    }

    @Test
    public void listsTheStoredNotificationsAndRemovesAll() {
        LocalDatabase.getInstance().deleteAll("NOTIFICATION_LIST");
        // Stored first but with the earlier timestamp, so it must appear second in the list.
        LocalDatabase.getInstance().insertNotification("Sale", "Posters at half price", "1", "0", "0",
                "2026-12-01 10:00:00", "", "", "");
        LocalDatabase.getInstance().insertNotification("New mugs", "Magic mugs are back", "4", "0", "0",
                "2026-12-02 10:00:00", "", "", "");

        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class, listIntent()).setup().get();

        assertEquals(2, activity.notificationAdapter.getCount());
        // Position 0 holds the row with the later timestamp, so "New mugs" comes first.
        assertEquals("New mugs", activity.notificationAdapter.getItem(0).title);

        NotificationListActivity.showRemoveAllDialog(activity);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.positiveButton.performClick();
        // Lets the removal posted by the confirm click finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, activity.notificationAdapter.getCount());
        // With nothing left, the screen reuses its no-internet frame to show the no-notification
        // text.
        assertEquals(View.VISIBLE, activity.noInternetLayout.getVisibility());
        assertEquals(activity.getString(R.string.no_notification), activity.descriptionText.getText().toString());
        Cursor left = LocalDatabase.getInstance().queryNotifications(true);
        assertEquals(0, left.getCount());
        // Closes the cursor so the query does not stay open past the test.
        left.close();
    }

    /** A tapped message is marked read and opened; turning the screen keeps the list and closes the restored dialog. */
    @Test
    public void tappedMessageIsMarkedReadAndOpened() {
        LocalDatabase.getInstance().deleteAll("NOTIFICATION_LIST");
        LocalDatabase.getInstance().insertNotification("Tip", "Use a high resolution photo", "", "0", "5",
                "2026-12-03 10:00:00", "", "", "");
        ActivityController<NotificationListActivity> controller = Robolectric.buildActivity(NotificationListActivity.class, listIntent()).setup();
        NotificationListActivity activity = controller.get();

        // Clicks position 0 with no row view and id 0, which is enough to reach the list's
        // item-click listener.
        activity.notificationListView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationData opened = (NotificationData) activity.notificationAdapter.getItem(0);
        // Marking the message read is checked on the adapter's item, not on the table.
        assertEquals("1", opened.isRead);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ReadNotificationFragment"));

        // A rotation rebuilds the screen and the framework restores the open dialog.
        controller.recreate();
        // Runs what the recreated screen posts during its startup before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationListActivity turned = controller.get();
        assertEquals(View.VISIBLE, turned.notificationListView.getVisibility());
        assertEquals("Tip", turned.notificationAdapter.getItem(0).title);
        // The framework brings the dialog back on recreation, and this expects the screen to have
        // dismissed it.
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("ReadNotificationFragment"));
    }

    /** A coupon link tapped in the page of an interesting fact loads the product and opens it in the flip view. */
    @Test
    public void couponLinkInAFactPageOpensTheProduct() throws InterruptedException {
        LocalDatabase.getInstance().deleteAll("NOTIFICATION_LIST");
        // The sixth and seventh values hold the product ids and the page link for this fact
        // notification.
        LocalDatabase.getInstance().insertNotification("Mug week", "See this week's mugs", "", "0", "1",
                "2026-12-04 10:00 AM", ",3,", "", "http://shop.example/mugs.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationListActivity.class);
        // false selects the other, non-normal notification list, which has its own category list.
        intent.putExtra("isnormalnotification", false);
        intent.putExtra("productids", (String) null);
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class, intent).setup().get();
        // Polls for up to about 5 s until the category list has been filled.
        for (int i = 0; i < 200 && activity.categoryListView.getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Selects the first category before opening the first notification in the list.
        activity.categoryListView.performItemClick(null, 0, 0);
        activity.notificationListView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ReadNotificationDialog dialog = (ReadNotificationDialog) activity.getSupportFragmentManager().findFragmentByTag("ReadNotificationFragment");
        WebView page = dialog.getView().findViewById(R.id.webView_interasting_fact);

        // The WebView hands a tapped link in the page to its client.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://ads.example/mockup/coupon_ads.php?id=4"));
        // The progress view must show while the product for the tapped link loads.
        assertEquals(View.VISIBLE, dialog.mprogress.getVisibility());

        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(StoreWiseCouponFlipActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<Product> shown = (ArrayList<Product>) next.getSerializableExtra("item");
        // The product passed on has serial "4", the id carried by the tapped link.
        assertEquals("4", shown.get(0).serial);
    }
}
