/*
 * Click listener that closes the activity's open dialog, clears its reference, and then notifies
 * the activity.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.activities.ActivityProdRatCmnt;

public class CancelClickListener implements View.OnClickListener {

    public final ActivityProdRatCmnt activity;

    public CancelClickListener(ActivityProdRatCmnt activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.dialog=null;
        // The callback runs after dialog is set to null, so the activity sees no open dialog when
        // it is called.
        activity.onDialogDismissed();
    }
}
