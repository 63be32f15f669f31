/*
 * When the image details request succeeds, opens the product detail screen with the item and the
 * offer id captured at bind time. Failure does nothing.
 */
package unnamed;

import com.valteno.universalmarketingmockup.print.activity.OCProdDetail;

public class ProductDetailCallback implements FillParams {
	public final ProductDetailClickListener listener;

	public ProductDetailCallback(ProductDetailClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(Boolean success, String message) {
		if (success) {
			OCProdDetail.launch(listener.adapter.activity, listener.item, listener.offerId);
		}
	}
}
