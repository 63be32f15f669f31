package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.StandIn;
import unnamed.ConfirmDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import com.valteno.universalmarketingmockup.R;
import unnamed.AppUtils;
import unnamed.LocalDatabase;

/** The cart: its stored items priced again from the backend stand-in, and the total. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyCartTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** Started as ActivityMyCart.start(activity, false) starts it. */
    private static ActivityMyCart start() {
        // The screen's pointer blinks without end: frames run only when the test moves the clock.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyCart.class);
        intent.putExtra(null, Boolean.FALSE);
        // setup() drives the activity through create, start, resume and first layout before
        // returning it.
        return Robolectric.buildActivity(ActivityMyCart.class, intent).setup().get();
    }

    /** Moves the clock (the paused Choreographer holds back answers until it moves) until done, for at most 10 s. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void storedItemIsPricedAndTotalled() throws Exception {
        // Clears rows left by earlier tests, so the cart holds exactly what this test stores.
        LocalDatabase.getInstance().deleteAll("CART_LIST");
        LocalDatabase.getInstance().insertProduct("CART_LIST", "Poster", "1", "199", "1", "Posters", "2", "m.png", "l.png",
                "md.png", "s.png", "199", "0", "0", "5", "0", "0", "", "", "", "");
        ActivityMyCart activity = start();
        // Uses idle(), which runs only tasks already due without moving the clock. It waits up to
        // about 10 s for the total text to be set.
        for (int i = 0; i < 200 && activity.totalPriceText.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, activity.cartItems.size());
        assertEquals(2, activity.cartItems.get(0).count);
        // With one item, the total shown must equal that item's weight formatted through
        // formatCurrency with false.
        assertEquals(AppUtils.formatCurrency(String.valueOf(activity.cartItems.get(0).weight), false, activity),
                activity.totalPriceText.getText().toString());
    }

    @Test
    public void removedItemLeavesTheCart() throws Exception {
        LocalDatabase.getInstance().deleteAll("CART_LIST");
        LocalDatabase.getInstance().insertProduct("CART_LIST", "Poster", "1", "199", "1", "Posters", "2", "m.png", "l.png",
                "md.png", "s.png", "199", "0", "0", "5", "0", "0", "", "", "", "");
        ActivityMyCart activity = start();
        for (int i = 0; i < 200 && activity.cartItems.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView list = activity.findViewById(R.id.listView);
        // getView with no recycled view builds a fresh row, and clicking its delete button opens
        // the confirmation.
        list.getAdapter().getView(0, null, list).findViewById(R.id.button_delete).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        // Runs the work posted by the confirm click before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, activity.cartItems.size());
        // Deletion must reach both the in-memory list and the stored table.
        assertEquals(0, LocalDatabase.getInstance().countRows("CART_LIST"));
    }

    @Test
    public void emptyCartShowsItsNotice() {
        LocalDatabase.getInstance().deleteAll("CART_LIST");
        ActivityMyCart activity = start();
        // No waiting is done: the notice must already be visible once setup returns.
        assertEquals(View.VISIBLE, activity.emptyCartView.getVisibility());
    }

    /** After the cart's "add more" list is opened and left with Back, a tap on an item's options opens the cart's own dialog. */
    @Test
    public void optionsTapAfterAddMoreListOpensTheCartsDialog() throws Exception {
        LocalDatabase.getInstance().deleteAll("CART_LIST");
        LocalDatabase.getInstance().insertProduct("CART_LIST", "Classic T-shirt", "3", "399", "1", "T-Shirts", "1", "m.png", "l.png",
                "md.png", "s.png", "399", "0", "40", "30", "0", "0", "301", "M", "", "0");
        ActivityMyCart activity = start();
        // Waits until the item's options have loaded, because the options tap below needs them.
        idleUntil(() -> !activity.cartItems.isEmpty() && activity.cartItems.get(0).options != null);

        // "Add more" opens the list of cheaper products (a screen with its own product list); Back closes it.
        activity.findViewById(R.id.add_more).performClick();
        // Robolectric does not launch the next screen, so the test takes the intent and builds
        // that activity itself.
        Intent moreIntent = shadowOf(activity).getNextStartedActivity();
        ActivityController<CategoryWiseListActivity> more = Robolectric.buildActivity(CategoryWiseListActivity.class, moreIntent).setup();
        // Back is pressed only after the list has loaded its products and finished loading.
        idleUntil(() -> !more.get().items.isEmpty() && !more.get().loading);
        more.get().findViewById(R.id.button_back).performClick();
        // Destroys the list as the system would after it finishes, before its result is delivered.
        more.pause().stop().destroy();
        // The cart takes the list's result and checks its items again.
        shadowOf(activity).receiveResult(moreIntent, shadowOf(more.get()).getResultCode(), shadowOf(more.get()).getResultIntent());
        // Delivering the result makes the cart reload, so its options must load again before the
        // tap.
        idleUntil(() -> !activity.cartItems.isEmpty() && activity.cartItems.get(0).options != null);

        ListView list = activity.findViewById(R.id.listView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.linearLayout_optionname).performClick();
        // The dialog fragment is committed asynchronously; executing pending transactions makes it
        // findable by tag.
        activity.getSupportFragmentManager().executePendingTransactions();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
