package unnamed;

import android.view.View;

public class DetailsClickListener implements View.OnClickListener {

	public final ProductListAdapter adapter;
	public final Product item;

	public DetailsClickListener(ProductListAdapter adapter, Product item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.fetchDetailImages(item, new DetailsLoadCallback(this));
	}
}
