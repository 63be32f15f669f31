/*
 * Handles taps that open a product's details. A list row asks its ProductListAdapter to fetch the
 * image list and continues in DetailsLoadCallback. A grid row posts its own image request, and
 * ImageDetailsHandler receives the reply.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.AppController;
import com.loopj.android.http.AsyncHttpClient;

public class DetailsClickListener implements View.OnClickListener {

	public final ProductListAdapter adapter;
	public final Product item;
	/**
	 * Set by a ProductGridAdapter row: fetches a product's image list and then opens the detail
	 * screen. The button type is kept and passed through to that screen.
	 */
	public final ProductGridAdapter gridAdapter;
	public final Product product;
	public final int buttonType;

	/**
	 * List-row form: gridAdapter stays null, which routes onClick to the adapter, and buttonType
	 * is 0.
	 */
	public DetailsClickListener(ProductListAdapter adapter, Product item) {
		this.adapter = adapter;
		this.item = item;
		this.gridAdapter = null;
		this.product = item;
		this.buttonType = 0;
	}

    /**
     * Grid-row form: adapter is null, so only onGridClick may run for this listener.
     */
    public DetailsClickListener(ProductGridAdapter adapter, Product product, int buttonType) {
        this.gridAdapter = adapter;
        this.product = product;
        this.buttonType = buttonType;
		this.adapter = null;
		this.item = product;
    }

	@Override
	public void onClick(View v) {
		if (gridAdapter != null) {
			onGridClick(v);
			return;
		}
		adapter.fetchDetailImages(item, new DetailsLoadCallback(this));
	}

    public void onGridClick(View view) {
        // Without a network connection the tap does nothing, with no message to the user.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }

        // The request URL is the grid service path plus the image details endpoint, and the serial
        // is appended below.
        AsyncHttpClient httpClient = AppController.createHttpClient();
        StringBuilder url = StringUtils.newBuilder("https://www.coupon-api.example/mockup/");
        StringBuilderUtil.append(url, "couponAPI/imagedetailsAPI.php?product_id=");
        // The product serial is appended as the product_id query value without encoding.
        httpClient.post(url.append(product.serial).toString(), new ImageDetailsHandler(this));
    }
}
