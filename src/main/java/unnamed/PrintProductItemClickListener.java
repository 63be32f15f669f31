/*
 * Handles taps in a product grid owned by a HomeRecyclerAdapter. It takes the product's shipping
 * model, looks up the size index for its sub-category and checks the stock count held in title. It
 * then either shows the out-of-stock toast or opens the printing screen with the model and the
 * product.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.valteno.universalmarketingmockup.R;

public class PrintProductItemClickListener implements AdapterView.OnItemClickListener {
    public final HomeRecyclerAdapter host;

    public PrintProductItemClickListener(HomeRecyclerAdapter homeRecyclerAdapter) {
        this.host = homeRecyclerAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The adapter must be a ProductGridAdapter, and i indexes its items.
        Product product = ((ProductGridAdapter) adapterView.getAdapter()).items.get(i);
        PersonalizedButtonModel personalizedButtonModel = product.shipping;

        // With no shipping model, i2 is -1 and the click is ignored.
        int i2 = personalizedButtonModel != null ? personalizedButtonModel.pointers.get(personalizedButtonModel.subCatId).intValue() : -1;
        if (i2 != -1) {
            // product.title is parsed as an integer. Zero or less shows the out-of-stock message,
            // and non-numeric text throws NumberFormatException.
            if (Integer.parseInt(product.title) <= 0) {
                Activity activity = this.host.activity;
                ToastUtils.show(activity, R.string.bullet_out_of_stock, activity, 0);
                return;
            }
            AppUtils.openPrintingActivity(this.host.activity, i2, personalizedButtonModel, product, null, null, null, null, null);
        }
    }
}
