/*
 * Persists a bound cart response and refreshes the app-wide bundle counter. The cart is serialized
 * to JSON with the fragment's Gson and type and saved per product type, then the setting model is
 * reloaded and its counter is copied into AppController.
 */
package unnamed;

import com.valteno.universalmarketingmockup.AppController;

public class OffersCartListener implements DataLoadListener {
  public final OffersFragment offersFragment;

  public OffersCartListener( OffersFragment fragment) {
    this.offersFragment = fragment;
  }

  @Override
  public void onOffsetChanged(int offset, int total) {
  }

  @Override
  public void onItemBound(CartResponse cartResponse, int productType) {
    // A null response changes neither the saved settings nor the counter.
    if (cartResponse != null) {

      String allUserBillingDetails = this.offersFragment.gson.toJson(cartResponse, this.offersFragment.cartResponseType);

      this.offersFragment.prefs.setSettingModelForPrinting(allUserBillingDetails,productType);

      String counter =  AppUtils.loadSettingModel(true, this.offersFragment.activity,0).counter;
      AppController.getInstance().bundleCounter = counter;

    }
  }
}
