package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCLandScapActivity;

/**
 * Retry button on the landscape screen's offline layout: hides it and loads the product image
 * again.
 */
public class RetryClickListener implements View.OnClickListener {
    public final OCLandScapActivity activity;

    public RetryClickListener(OCLandScapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.noInternetLayout.setVisibility(View.GONE);
        activity.loadProductImage();
    }
}
