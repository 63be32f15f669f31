package unnamed;

import com.valteno.universalmarketingmockup.activities.ImagefullScreenActivity;
import com.valteno.universalmarketingmockup.print.activity.OCProdDetail;
import com.valteno.universalmarketingmockup.print.activity.OCSelectCalendarActivity;

import java.util.ArrayList;

/**
 * A tap on a pager image: on a calendar design card it picks that design, as a tap on the card
 * does; on the product page it opens the product's images full screen.
 */
public class PagerItemClickListener implements ImageClickCallback {
    public final OCSelectCalendarActivity.ProductAdapter adapter;
    public final Product product;
    public final OCProdDetail activity;
    public final ArrayList<HelpPageItem> images;

    public PagerItemClickListener(OCSelectCalendarActivity.ProductAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
        this.activity = null;
        this.images = null;
    }

    public PagerItemClickListener(OCProdDetail activity, ArrayList<HelpPageItem> images) {
        this.adapter = null;
        this.product = null;
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void onImageClick(int position) {
        if (adapter != null) {
            OCSelectCalendarActivity calendar = (OCSelectCalendarActivity) adapter.activity;
            calendar.selectedItem = product;
            calendar.loadProductDetails(product);
        } else {
            ImagefullScreenActivity.start(activity, images);
        }
    }
}
