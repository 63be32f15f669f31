package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.StandIn;

/** The products of a list in the flip view: opened from the category list at the tapped one, turned page by page. */
@RunWith(RobolectricTestRunner.class)
public class StoreWiseCouponFlipActivityTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    @Test
    public void opensAtTheTappedProductAndTurnsToTheNext() throws Exception {
        // The category list as CategoryWiseListActivity.launch opens it; a tap on its second product
        // starts the flip view through StoreWiseCouponFlipActivity.launch.
        CategoryWiseListActivity list = Robolectric.buildActivity(CategoryWiseListActivity.class, listIntent("1", "Posters")).setup().get();
        for (int i = 0; i < 200 && (list.items.size() < 2 || list.loading); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        list.gridView.performItemClick(null, 3, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();

        StoreWiseCouponFlipActivity activity = Robolectric.buildActivity(StoreWiseCouponFlipActivity.class, intent).setup().get();

        assertEquals(1, activity.flipViewController.selection);
        activity.flipViewController.setSelection(2 % list.items.size());
        assertEquals(2 % list.items.size(), activity.flipViewController.selection);
        assertEquals(list.items.size(), activity.itemsById.size());
    }

    /** The last loaded product reached offline only shows the notice; reached again online, it asks for the next page. */
    @Test
    public void lastLoadedProductReachedOfflineLoadsTheNextPageOnceOnline() throws Exception {
        // The list of all products as CategoryWiseListActivity.launch opens one: the stand-in has 15,
        // sent 10 a page, so the user scrolls to the end of the list for the other 5.
        CategoryWiseListActivity list = Robolectric.buildActivity(CategoryWiseListActivity.class, listIntent("", "All")).setup().get();
        waitFor(() -> list.items.size() == 10 && !list.loading);
        drag(list.gridView, 0, -list.gridView.getHeight() / 2f);
        waitFor(() -> list.items.size() == 15 && !list.loading);
        assertEquals(15, list.items.size());
        // The 14th product tapped (after the two header cells) opens the flip view there.
        list.gridView.performItemClick(null, 2 + 13, 0);
        StoreWiseCouponFlipActivity activity = Robolectric.buildActivity(StoreWiseCouponFlipActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(13, activity.flipViewController.selection);

        // Offline, the swipe to the 15th (the last loaded) only tells the user so.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        drag(activity.flipViewController, -activity.flipViewController.getWidth() / 2f, 0);
        assertEquals(14, activity.flipViewController.selection);
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());

        // Online again, back one page and on to the 15th: the next page is asked for (the wait
        // dialog shows) and the backend's answer closes the dialog.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        drag(activity.flipViewController, activity.flipViewController.getWidth() / 2f, 0);
        assertEquals(13, activity.flipViewController.selection);
        Dialog before = ShadowDialog.getLatestDialog();
        drag(activity.flipViewController, -activity.flipViewController.getWidth() / 2f, 0);
        assertEquals(14, activity.flipViewController.selection);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertNotSame("no wait dialog: the next page was not asked for", before, waiting);
        assertEquals(activity.getString(R.string.msg_waiting), ((TextView) waiting.findViewById(R.id.message)).getText().toString());
        waitFor(() -> !waiting.isShowing());
        assertFalse(waiting.isShowing());
    }

    /** The intent CategoryWiseListActivity.launch builds for a category's list (all products for an empty id). */
    private static Intent listIntent(String catid, String catname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryWiseListActivity.class);
        intent.putExtra("url", "http://www.coupon-api.example/mockup/couponAPI/categoryCouponAPI.php?category=" + catid
                + "&subcat=&sort=&coupon_flag=&currency=0&limit=");
        intent.putExtra("catid", catid);
        intent.putExtra("catname", catname);
        intent.putExtra("trending_product", false);
        intent.putExtra("is_from", "");
        return intent;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** A quick finger drag across the view from the middle of its width, three quarters down (below a flip page's pictures). */
    private static void drag(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() * 3 / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
