package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.StandIn;
import unnamed.ConfirmDialog;
import unnamed.LocalDatabase;

/** The signed-in user's wish list, loaded from the backend, and the removal of an item. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyWishListTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /**
     * Polls at most 200 times, 50 ms apart, idling the main looper each time so posted callbacks
     * run. On timeout it returns quietly and leaves the failure to the asserts.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsTheWishedItemAndRemovesIt() throws Exception {
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        // LOGIN_INFO is cleared first so that user 1 is the only signed-in account.
        LocalDatabase.getInstance().insertLoginInfo("Test User", "1", "user@shop.example", "", "email", "9876500000");
        // As ActivityMyWishList.start("1", activity) starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyWishList.class);
        intent.putExtra("userid", "1");
        ActivityMyWishList activity = Robolectric.buildActivity(ActivityMyWishList.class, intent).setup().get();
        waitFor(() -> !activity.items.isEmpty());
        assertEquals(1, activity.items.size());
        assertEquals("1", activity.items.get(0).serial);

        ListView list = activity.findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.button_delete_from_wishlist).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        // Removal also goes through the backend, so the test waits until the list is empty before
        // checking the empty state.
        waitFor(() -> activity.items.isEmpty());

        assertEquals(0, activity.items.size());
        assertEquals(View.VISIBLE, activity.noInternetLayout.getVisibility());
        assertEquals(activity.getString(R.string.no_wishlist_yet), activity.descriptionView.getText().toString());
    }
}
