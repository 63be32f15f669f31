/*
 * Listener for the linked product's detail request. Both outcomes close the main screen's loading
 * dialog, and only a non-empty result opens the coupon flip screen.
 */
package unnamed;

import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.activities.StoreWiseCouponFlipActivity;

import java.util.ArrayList;
import java.util.List;

/** Opens the product of a link the main screen was started with, once its details have loaded. */
public class DeepLinkProductListener implements ItemSelectionListener {
    public final MainActivity activity;

    public DeepLinkProductListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(Product product) {
    }

    @Override
    public void onItemsLoaded(ArrayList<Product> productList, int selectedProductIndex, List<String> searchResults) {
        activity.dismissLoadingDialog();
        // An empty list leaves the user on the main screen with the dialog closed.
        if (productList.size() > 0) {
            // Always opens at index 0; selectedProductIndex and searchResults are not read.
            StoreWiseCouponFlipActivity.launch(0, productList, activity, null, false);
        }
    }

    @Override
    public void onIndexChanged(int newIndex) {
        activity.dismissLoadingDialog();
    }
}
