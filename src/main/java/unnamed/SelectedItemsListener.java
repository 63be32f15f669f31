/*
 * Acts on a buy result carrying a non-empty selection by storing that selection in the app-wide
 * AppController instance. Any other result keeps the previous selection. The adapter argument is
 * ignored.
 */
package unnamed;

import com.valteno.universalmarketingmockup.AppController;

import java.util.ArrayList;

public class SelectedItemsListener implements WishlistCallback {

    public SelectedItemsListener(ProductListAdapter productListAdapter) {

    }

    @Override
    public void onResult(Boolean isBuy, ArrayList<String> selectedItems) {
        if(isBuy) {
            if (selectedItems != null && selectedItems.size() > 0) {
                AppController.getInstance().selectedItems = selectedItems;
            }
        }
    }
}
