/*
 * Opens the full-screen image screen on the popup's slide list whenever a slide is tapped. The
 * adapter's activity is used as the context that starts it.
 */
package unnamed;

import com.valteno.universalmarketingmockup.activities.ImagefullScreenActivity;

import java.util.ArrayList;

/** A tap on a slide of the item details popup: opens the slides full screen. */
public class SlideClickListener implements ImageClickCallback {
    public final ProductListAdapter adapter;
    public final ArrayList<HelpPageItem> slides;

    public SlideClickListener(ProductListAdapter adapter, ArrayList<HelpPageItem> slides) {
        this.adapter = adapter;
        this.slides = slides;
    }

    @Override
    public void onImageClick(int position) {
        ImagefullScreenActivity.start(adapter.activity, slides);
    }
}
