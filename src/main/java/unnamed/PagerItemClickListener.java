/*
 * Opens ImagefullScreenActivity with the product page's image list when an image in the pager is
 * tapped.
 */
package unnamed;

import com.valteno.universalmarketingmockup.activities.ImagefullScreenActivity;
import com.valteno.universalmarketingmockup.print.activity.OCProdDetail;

import java.util.ArrayList;

/**
 * A tap on an image of the product page's pager: opens the product's images full screen.
 */
public class PagerItemClickListener implements ImageClickCallback {
    public final OCProdDetail activity;
    public final ArrayList<HelpPageItem> images;

    public PagerItemClickListener(OCProdDetail activity, ArrayList<HelpPageItem> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void onImageClick(int position) {
        // The tapped position is not passed on; only the list goes to the screen.
        ImagefullScreenActivity.start(activity, images);
    }
}
