/*
 * One click handler serves many main-screen actions. A constructor fixes the action code and the
 * target, and onClick casts target according to that code. Codes 0 to 7 drive the MainActivity:
 * bulk order view, drawer toggle, restart, action button, purchase status and the country choice.
 * The address screen's listener opens the indexable list. Cases 6 and 7 set the choice that the
 * confirm in case 5 applies, so they share the isIndia state on the activity.
 */
package unnamed;

import android.database.Cursor;
import android.provider.Settings;
import android.view.View;

import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityAddNewAddress;
import com.valteno.universalmarketingmockup.activities.BulkOrderActivity;
import com.valteno.universalmarketingmockup.activities.IndexableListViewActivity;
import com.valteno.universalmarketingmockup.activities.SignInActivity;

import java.util.Objects;

/**
 * The action code selects the behaviour, and target must be the activity type that the branch
 * casts it to.
 */
public final class MainActionClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Held as Object so one class serves both activity types. A mismatch between target and action
     * shows up only as a ClassCastException when onClick runs.
     */
    public final Object target;

    public MainActionClickListener(MainActivity act, int action) {
        this.action = action;
        this.target = act;
    }

    public MainActionClickListener(ActivityAddNewAddress act) {
        // 8 is outside 0–7, so it reaches the default branch, which expects an
        // ActivityAddNewAddress.
        this.action = 8;
        this.target = act;
    }


    @Override
    public final void onClick(View view) {
        // Any code outside 0–7 falls to default, so MainActivity listeners must use 0–7.
        switch (action) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                Objects.requireNonNull(activity);
                // Passes the fixed key "bilk_order_view", empty strings for the other text
                // arguments, and null in the tenth place.
                BulkOrderActivity.launch(activity, "bilk_order_view", "", "", "", "", "", "", "", null, "");
            }
            break;
            case 1: {
                MainActivity activity = (MainActivity) target;
                // The same constant is used for the check and for both calls, so the one drawer is
                // closed when open and opened otherwise.
                if (activity.drawerLayout.isDrawerOpen(8388611)) {
                    activity.drawerLayout.closeDrawer(8388611);
                } else {
                    activity.drawerLayout.openDrawer(8388611);
                }
            }
            break;
            case 2: {
                MainActivity activity = (MainActivity) target;
                Objects.requireNonNull(activity);
                // The activity restarts only if the permission check passes. Finishing it and
                // starting its own intent recreates the screen with a fade.
                if (AppUtils.checkWriteStoragePermission(activity)) {
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    activity.startActivity(activity.getIntent());
                }
            }
            break;
            case 3: {
                MainActivity activity = (MainActivity) target;
                activity.onActionButtonClick();
            }
            break;
            case 4: {
                MainActivity activity = (MainActivity) target;
                Objects.requireNonNull(activity);
                // Stays null unless exactly one login row is read and that row holds a mockup
                // payment id.
                String mockupId = null;
                // num is assigned inside the try. If queryLoginInfo or getCount throws, the
                // exception leaves onClick before num is read below.
                int num;
                Cursor c = null;
                // The finally block closes the cursor even if reading a column throws.
                try {
                    c = LocalDatabase.getInstance().queryLoginInfo();
                    num = c.getCount();
                    // Details are read only when there is exactly one login row. With two or more
                    // rows, mockupId stays null and the status fetch branch runs.
                    if (num == 1) {
                        c.moveToFirst();
                        // Stored on the activity, so the status fetch below reads it. With two or
                        // more rows it keeps its earlier value.
                        activity.userId = c.getString(c.getColumnIndex("user_id"));
                        c.getString(c.getColumnIndex("payment_id"));
                        mockupId = c.getString(c.getColumnIndex("mockup_payment_id"));

                    }

                } finally {
                    if (c != null) {
                        c.close();
                    }
                }

                // No stored login sends the user to sign-in. A non-empty mockup payment id goes to
                // the payment check, and anything else fetches the status.
                if (num == 0) {
                    SignInActivity.startSignIn(activity, null, false);
                } else if (mockupId != null && !mockupId.isEmpty()) {
                    // For example, one row with mockup_payment_id "p1" lands here. An empty or
                    // null id, or two rows, go to the status fetch instead.
                    activity.new PurchaseFlow(1, false, new PaidUserCallback(activity));
                } else {
                    // Both reads return the device's ANDROID_ID, and both copies go to
                    // PaymentStatusCallback together with the activity.
                    String deviceId = Settings.Secure.getString(activity.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    boolean processing = AppUtils.downloadInProgress;
                    final String android_id = Settings.Secure.getString(activity.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    // No reference to the fetcher is kept, so its result reaches the screen only
                    // through the callback.
                    new StatusFetcher(activity.userId, new PaymentStatusCallback(activity, deviceId, android_id));
                }
            }
            break;
            case 5: {
                MainActivity activity = (MainActivity) target;
                activity.countryLayout.setVisibility(View.GONE);
                // Whichever branch runs, shouldShowHelp is true by the time showHelpOverlay is
                // called.
                if (activity.isIndia) {
                    activity.shouldShowHelp = false;
                    activity.sessionPrefs.setIndia(true);
                } else {
                    activity.sessionPrefs.setIndia(false);
                }
                activity.setupTabs();
                activity.shouldShowHelp = true;
                activity.showHelpOverlay(activity);
                // commit() writes synchronously, so the help flag is saved before this handler
                // returns.
                activity.sessionPrefs.editor.putString("help", "ActivityUserHelp");
                activity.sessionPrefs.editor.commit();
            }
            break;
            case 6: {
                MainActivity activity = (MainActivity) target;
                // Cases 6 and 7 mirror each other: the gray background marks the chosen option,
                // and case 5 reads isIndia when confirming.
                activity.isIndia = true;
                // relLayout1 stands for the India choice and relLayout2 for the other one,
                // matching the value given to isIndia.
                activity.relLayout1.setBackgroundResource(R.color.bg_gray);
                activity.relLayout2.setBackgroundResource(R.color.transparent);
            }
            break;
            case 7: {
                MainActivity activity = (MainActivity) target;
                activity.isIndia = false;
                activity.relLayout1.setBackgroundResource(R.color.transparent);
                activity.relLayout2.setBackgroundResource(R.color.bg_gray);
            }
            break;
            default: {
                ActivityAddNewAddress activity = (ActivityAddNewAddress) target;
                // Fails at once if the listener was built with a null activity, before the list
                // screen is started.
                Objects.requireNonNull(activity);
                IndexableListViewActivity.start(activity);
            }
            break;
        }

    }
}
