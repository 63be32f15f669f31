package com.valteno.universalmarketingmockup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.valteno.universalmarketingmockup.activities.ActivityMyCart;
import com.valteno.universalmarketingmockup.activities.DigitalDownloadGallery;
import com.valteno.universalmarketingmockup.activities.LoadingScreenActivity;
import com.valteno.universalmarketingmockup.activities.SearchActivity;
import com.valteno.universalmarketingmockup.activities.SignUpActivity;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;
import com.valteno.universalmarketingmockup.print.activity.PaymentSuccessFailed;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import backend.StandIn;
import unnamed.ChatDatabase;
import unnamed.DealsFragment;
import unnamed.LocalDatabase;
import unnamed.PrefsManager;
import unnamed.RatePrompt;
import unnamed.SublimationListFragment;

/** The main screen: started as the launcher, its tabs list what the backend serves, the drawer, the header buttons, the rating prompt, the exit confirmation, the unpaid purchase and restore, a completed Play purchase's confirmation, the help overlay and chat head. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    private static MainActivity launch() {
        // The app's settings start with this app, as in a new app process.
        PrefsManager.instance = null;
        // The user has let the app write to storage (else the screen only asks for it).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Fails early if the manifest's launcher entry is not MainActivity.
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of idling and a 50 ms real sleep, about 10 s. When time runs out
        // it returns quietly, leaving the failure to the caller's assertions.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void launcherStartsMainAndTheSplash() {
        MainActivity activity = launch();
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingScreenActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(4, activity.tabLayout.getTabCount());
    }

    /**
     * A first start, before the user lets the app write to storage: the screen asks for it; once granted, Let's go
     * starts the main screen again, now with its tabs.
     */
    @Test
    public void firstStartAsksForStorageThenLetsGo() {
        // The permission is denied here, unlike in launch, so the permission screen shows instead
        // of the tabs.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity asking = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(asking.findViewById(R.id.frame_permissioncheck).isShown());
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        asking.findViewById(R.id.button_letsgo).performClick();
        // Let's go finishes this instance and starts a new one; the started intent is then used to
        // build the second activity.
        assertTrue(asking.isFinishing());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(asking).getNextStartedActivity()).setup().get();
        assertEquals(4, again.tabLayout.getTabCount());
    }

    @Test
    public void wholesaleTabListsCategoriesFromTheBackend() throws Exception {
        MainActivity activity = launch();
        // The wholesale shop serves Indian users only; the categories come fresh from the backend.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");
        // Empties the stored categories so the tab starts from an empty table.
        LocalDatabase.getInstance().deleteAll("CATEGORY_LIST");
        activity.tabLayout.getTabAt(2).select();
        // Waits on the shown fragment and its items; the identity check after the wait shows that
        // tab 2 holds wholesaleFragment.
        idleUntil(() -> activity.currentFragment instanceof DealsFragment
                && ((DealsFragment) activity.currentFragment).items != null
                && !((DealsFragment) activity.currentFragment).items.isEmpty());
        assertTrue(activity.currentFragment == activity.wholesaleFragment);
        assertFalse(((DealsFragment) activity.currentFragment).items.isEmpty());
    }

    @Test
    public void sublimationTabLaysOutItsRows() throws Exception {
        MainActivity activity = launch();
        activity.tabLayout.getTabAt(3).select();
        SublimationListFragment sublimation = (SublimationListFragment) activity.sublimationFragment;
        idleUntil(() -> sublimation.recyclerView != null && sublimation.recyclerView.getAdapter() != null);
        // Raw sizes serve as UNSPECIFIED measure specs; layout binds the visible rows so that
        // position 1 has a view holder.
        sublimation.recyclerView.measure(1080, 1920);
        sublimation.recyclerView.layout(0, 0, 1080, 1920);
        assertNotNull(sublimation.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gridview));
    }

    /** The sublimation tab, left and opened again offline, shows its kept list; retry once back online lists each category once. */
    @Test
    public void sublimationRetryAfterGoingOfflineListsEachCategoryOnce() throws Exception {
        MainActivity activity = launch();
        activity.tabLayout.getTabAt(3).select();
        SublimationListFragment sublimation = (SublimationListFragment) activity.sublimationFragment;
        idleUntil(() -> sublimation.recyclerView != null && sublimation.recyclerView.getAdapter() != null);
        int categories = sublimation.itemList.size();
        assertTrue(categories > 0);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current NetworkInfo is kept so it can be restored to come back online.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The tab is left while online and reopened after the network is cleared; a null active
        // network reads as offline.
        activity.tabLayout.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.tabLayout.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sublimation.noInternetLayout.isShown());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The retry button reloads the list. Waiting for the loader to be gone and then comparing
        // sizes shows that no category was added twice.
        sublimation.getView().findViewById(R.id.button_strt_dsgn).performClick();
        idleUntil(() -> sublimation.loaderLayout.getVisibility() == View.GONE);
        assertEquals(categories, sublimation.itemList.size());
    }

    @Test
    public void drawerItemOpensItsScreen() {
        MainActivity activity = launch();
        shadowOf(activity).getNextStartedActivity();
        ListView drawer = activity.findViewById(R.id.slider_list);
        // Position and id 4 stand for the fifth drawer entry; performItemClick runs the listener
        // even with a null view.
        drawer.performItemClick(null, 4, 4);
        assertEquals(DigitalDownloadGallery.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerButtonsOpenSearchAndCart() {
        MainActivity activity = launch();
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.btn_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The default of -1 makes a missing searchfrom extra fail the check.
        assertEquals(activity.tabIndex, search.getIntExtra("searchfrom", -1));
        activity.findViewById(R.id.button_cart).performClick();
        assertEquals(ActivityMyCart.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateItemAsksForARatingAndOpensTheStore() {
        MainActivity activity = launch();
        shadowOf(activity).getNextStartedActivity();
        ListView drawer = activity.findViewById(R.id.slider_list);
        // Position 8 is the rating entry, which shows an AlertDialog.
        drawer.performItemClick(null, 8, 8);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // A positive answer both opens the store page and sets optedOut on the RatePrompt
        // instance.
        assertTrue(RatePrompt.getInstance(activity).optedOut);
    }

    @Test
    public void backAsksOnceThenExits() {
        MainActivity activity = launch();
        // The two presses come one right after the other; the first only shows the plz_click
        // toast.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.plz_click), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyAdFreeAsksToSignUpAndTheRestoreLeavesTheAppUnpaid() {
        // With no LOGIN_INFO rows the user counts as signed out, so the purchase button leads to
        // sign-up.
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        MainActivity activity = launch();
        // Clears the splash and anything else started so far.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btn_buy_ad_free).performClick();
        Intent signUp = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals(1, signUp.getIntExtra("type", -1));
        // Signed up, the user restores the ad-free purchase: the billing stand-in knows none.
        shadowOf(activity).receiveResult(signUp, Activity.RESULT_OK, new Intent().putExtra("type", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppController.getInstance().mockupPurchased);
        // The payment buttons stay shown because nothing was restored.
        assertEquals(View.VISIBLE, activity.paymentButtonLayout.getVisibility());
    }

    @Test
    public void helpOverlayShowsOnFirstStartThenTheChatHead() {
        MainActivity activity = launch();
        // On a first start the help overlay is attached during setup.
        assertTrue(activity.infoWindowView.isAttachedToWindow());
        activity.infoWindowView.findViewById(R.id.imageView_cancel).performClick();
        assertNull(activity.infoWindowView);
        // Three seconds of looper time let a delayed post run, and that post attaches the chat
        // head.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(AppController.getInstance().chatHeadView);
        assertTrue(AppController.getInstance().chatHeadView.isAttachedToWindow());
    }

    /** Later tests meet the billing stand-in as it is: no products, no purchases. */
    @After
    public void forgetThePurchase() {
        // null clears what the setters stored; @After runs after every test, including one that
        // fails.
        BillingClient.setTestPurchases(null);
        BillingClient.setTestSkuDetails(null);
    }

    /** A Play purchase of an order that completes is confirmed: the admin chat hears of it and the success screen shows. */
    @Test(timeout = 120000)
    public void aCompletedPlayPurchaseIsConfirmed() throws Exception {
        // The Play store knows the shop's in-app product "0" (the stand-in's settings) and this test's purchase of it.
        BillingClient.setTestSkuDetails(Collections.singletonList(new SkuDetails("{\"productId\":\"0\",\"type\":\"inapp\",\"price\":\"1.00\"}")));
        // A purchase of product 0 with token tok-778 and an empty signature.
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase("{\"productId\":\"0\",\"purchaseToken\":\"tok-778\"}", "")));
        MainActivity main = launch();
        // A non-null skuDetailsList shows that the billing setup finished and the product details
        // were loaded.
        for (int i = 0; i < 200 && AppController.getInstance().skuDetailsList == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ShadowActivity shadowMain = shadowOf(main);
        // Dropping earlier starts leaves the wait below to see only what the purchase flow starts.
        shadowMain.clearNextStartedActivities();

        PayUmoneyModel order = new PayUmoneyModel("Ann Buyer", "ann@shop.example", "TXN-5", "1.00", "9876500000", false, "",
                "pending", "2026-12-14", "", "ORD-9", "27858", new HashMap<>(), new HashMap<>(), new HashMap<>(), "1.00", "0",
                new ArrayList<>(), 1, "", "", new ArrayList<>(), "");
        order.productId = "0";
        // The payment result screen, asked to pay again in the app, hands the order back to the main screen.
        PaymentSuccessFailed.start(main, false, order, 0);
        Intent retry = shadowMain.getNextStartedActivity();
        // The result extras mark a revised order from an in-app purchase and carry the order
        // itself.
        shadowMain.receiveResult(retry, Activity.RESULT_OK, new Intent().putExtra("revised_order", "revised_order")
                .putExtra("is_from_inapppurchase", true).putExtra("payUmoneyModel", order));
        Intent shown = null;
        // Polls until the purchase flow starts an activity, for at most about 10 s.
        for (int i = 0; i < 200 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shown = shadowMain.getNextStartedActivity();
        }

        assertEquals(PaymentSuccessFailed.class.getName(), shown.getComponent().getClassName());
        assertTrue(shown.getBooleanExtra("is_success", false));
        // The last message in the ummadminid chat must carry the purchase token and the buyer's
        // name from the order.
        try (Cursor chat = ChatDatabase.getInstance().selectAllMessages("ummadminid")) {
            assertTrue(chat.moveToLast());
            String message = chat.getString(chat.getColumnIndex("content_value"));
            assertTrue(message, message.contains("Payment id: tok-778") && message.contains("Ann Buyer"));
        }
    }
}
