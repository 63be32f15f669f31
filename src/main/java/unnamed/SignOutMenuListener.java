/*
 * Clears the in-memory selection and three local tables, then returns RESULT_OK with a signout
 * marker to the caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.activities.Profile_Activity;

/** The profile's overflow menu: signing out forgets the stored login and wish lists and closes the profile. */
public class SignOutMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final Profile_Activity activity;

    public SignOutMenuListener(Profile_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The clicked item is not examined; any item of this menu signs out.
        AppController.getInstance().selectedItems.clear();
        LocalDatabase.getInstance().deleteAll("LOGIN_INFO");
        LocalDatabase.getInstance().deleteAll("WISHLIST_IDS");
        LocalDatabase.getInstance().deleteAll("PRINT_WISHLIST_IDS");
        Intent intent = new Intent();
        // The caller's onActivityResult can read "result" to tell a sign-out from other results.
        intent.putExtra("result", "signout");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        // True marks the click as handled.
        return true;
    }
}
