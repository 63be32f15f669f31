/*
 * Reacts to item-selection events for an OCPortraitActivity, mainly by hiding its wait screen.
 * When items load and posterType is 218, the first product (the list must be non-empty) becomes
 * collageInfo at position 1, modelChanged is set, and getPosterSize runs with a callback that does
 * nothing.
 */
package unnamed;

import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;

import java.util.ArrayList;
import java.util.List;

public class OcPortraitCallback implements ItemSelectionListener {

    public final OCPortraitActivity activity;

    public OcPortraitCallback(final OCPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(final Product product) {
    }

    @Override
    public void onIndexChanged(final int index) {

        // Indexes 0, 1 and 2 each hide the wait screen; any other index leaves it as it is.
        if (index == 0) {
            activity.setWaitScreenVisible(false);
        } else if (index == 2) {
            activity.setWaitScreenVisible(false);
        } else if (index == 1) {
            activity.setWaitScreenVisible(false);
        }

    }

    @Override
    public void onItemsLoaded(ArrayList<Product> products, int parentID, List<String> sizes) {

        activity.setWaitScreenVisible(false);
        if (activity.posterType == 218) {
            activity.collageInfo = products.get(0);
            activity.collageInfo.position = 1;
            activity.modelChanged = true;
            activity.getPosterSize(new PosterSizeCallback() {
                @Override
                public void onSizeReady() {
                    return;
                }
            });
        }
    }
}
