/*
 * Click handler that hides the activity's no-internet layout with GONE, so it takes no space, and
 * then asks the activity to load its dummy image.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;

public class PortraitHideClickListener implements View.OnClickListener {

    public final OCPortraitActivity activity;

    public PortraitHideClickListener(OCPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.noInternetLayout.setVisibility(View.GONE);
        activity.loadDummyImage();
    }

}
