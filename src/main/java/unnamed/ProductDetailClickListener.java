/*
 * Handles the details button by asking the adapter to fetch the product's image list.
 * ProductDetailCallback opens the detail screen when the fetch succeeds.
 */
package unnamed;

import android.view.View;

public class ProductDetailClickListener implements View.OnClickListener {
	public final ProductListAdapter adapter;
	public final Product item;
	public final int offerId;

	public ProductDetailClickListener(ProductListAdapter adapter, Product item, int offerId) {
		this.adapter = adapter;
		this.item = item;
		this.offerId = offerId;
	}

	@Override
	public void onClick(View v) {
		adapter.fetchDetailImages(item, new ProductDetailCallback(this));
	}
}
