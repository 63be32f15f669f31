/*
 * Supplies one shared click listener; each click only reads the static
 * ActivityAddNewAddress.defaultStatus into a local variable.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.activities.ActivityAddNewAddress;

public final class AddressClickListener implements View.OnClickListener {

    public static final AddressClickListener instance = new AddressClickListener();

    @Override
    public final void onClick(View view) {
        int defaultStatus = ActivityAddNewAddress.defaultStatus;
    }
}
