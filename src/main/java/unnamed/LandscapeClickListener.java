/*
 * On click, hides the activity's no-internet layout and asks the activity to load the product
 * image again.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCLandScapActivity;

public class LandscapeClickListener implements View.OnClickListener {
    public final OCLandScapActivity activity;

    public LandscapeClickListener(OCLandScapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.noInternetLayout.setVisibility(View.GONE);
        activity.loadProductImage();
    }
}
