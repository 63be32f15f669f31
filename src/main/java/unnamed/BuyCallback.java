/*
 * Called when the image details request of a Buy tap finishes, whatever its outcome. It opens the
 * printing screen only when the product's shipping model maps its current sub-category to an offer
 * type other than -1.
 */
package unnamed;

public class BuyCallback implements FillParams {
	public final BuyClickListener listener;

	public BuyCallback(BuyClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(Boolean success, String message) {
		PersonalizedButtonModel shipping = listener.item.shipping;
		int otype = -1;
		if (shipping != null) {
			otype = shipping.pointers.get(shipping.subCatId);
		}
		if (otype != -1) {
			AppUtils.openPrintingActivity(listener.adapter.activity, otype, shipping, listener.item, null, null, null, null, null);
		}
	}
}
