/*
 * Both result callbacks first hide the dialog's progress bar, then act on the outcome; onSelect
 * does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.StoreWiseCouponFlipActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The products a link in a notification page names: once loaded they open in the coupon flip view;
 * nothing found or a failure is told in a toast.
 */
public class ProductLoadCallback implements ItemSelectionListener {
    public final ReadNotificationDialog dialog;

    public ProductLoadCallback(ReadNotificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelect(Product product) {
    }

    @Override
    public void onItemsLoaded(ArrayList<Product> products, int total, List<String> tags) {
        dialog.mprogress.setVisibility(View.GONE);
        // An empty list only hides the progress bar; no toast is shown for it here.
        if (products.size() > 0) {
            // Opens the flip view at the first product, passing the dialog's api_URL and false.
            StoreWiseCouponFlipActivity.launch(0, products, dialog.getActivity(), dialog.api_URL, false);
        }
    }

    @Override
    public void onIndexChanged(int status) {
        dialog.mprogress.setVisibility(View.GONE);
        // Status 0 means nothing found, 1 no connection, 2 an error; any other value only hides
        // the progress bar.
        if (status == 0) {
            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.no_product), Toast.LENGTH_SHORT).show();
        } else if (status == 2) {
            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.something_is_wrong), Toast.LENGTH_SHORT).show();
        } else if (status == 1) {
            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }
}
