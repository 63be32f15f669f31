/*
 * Listener whose onItemBound saves the received settings as JSON together with the position, and
 * then always continues to loadProducts; onOffsetChanged resets the loading UI.
 */
package unnamed;

import com.valteno.universalmarketingmockup.MainActivity;

/**
 * The main screen's answer to the app settings load: the settings are stored, then the products
 * and prices that depend on them are loaded; without them the loader is hidden.
 */
public class DealsLoadListener implements DataLoadListener {
    public final MainActivity activity;

    public DealsLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemBound(CartResponse itemData, int position) {
        // A null response still reaches loadProducts; only the storing is skipped.
        if (itemData != null) {
            activity.sessionPrefs.setSettingModel(activity.jsonParser.toJson(itemData, activity.productListType), position);
        }
        activity.loadProducts();
    }

    @Override
    public void onOffsetChanged(int offset, int total) {
        // Only the UI is reset here; nothing further is loaded.
        activity.setLoadingVisible(false);
        activity.resetHeaderPadding();
    }
}
