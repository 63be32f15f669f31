/*
 * Only onItemsLoaded acts. It branches on the activity's runtime class and does nothing for any
 * other activity. Both branches use only the first product and return silently on an empty list,
 * leaving the screen as it is. isStarting chooses between opening the printing screen directly and
 * returning the product to the screen that started this one.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCMobileSearchActivity;
import com.valteno.universalmarketingmockup.print.activity.OCSelectProductActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the multi-details request (products with all their options). For the product pick and
 * the phone-model search it carries on with the loaded product the way a plain pick does: opens the printing screen when
 * the screen was started for it, else hands the product back to the caller.
 */
public class MultiDetailsCallback implements ItemSelectionListener {
    public final Activity activity;

    public MultiDetailsCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(Product product) {
    }

    @Override
    public void onItemsLoaded(ArrayList<Product> productList, int selectedProductIndex, List<String> searchResults) {
        if (activity instanceof OCSelectProductActivity) {
            OCSelectProductActivity select = (OCSelectProductActivity) activity;
            // The loader is hidden before the empty check, so an empty answer still removes the
            // spinner on the select screen. The search branch does not change any loader.
            select.loaderLayout.setVisibility(View.GONE);
            if (productList.isEmpty()) {
                return;
            }
            if (select.isStarting) {
                AppUtils.openPrintingActivity(select, select.productType, select.personalizedModel, productList.get(0), null, null, null, null, null);
            } else {
                // The result carries the product under "itemmodel", the personalized model and the
                // intentId the screen was given. setResult comes before finish, so the caller
                // receives it with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("itemmodel", productList.get(0));
                intent.putExtra("personalizedBtnModel", select.personalizedModel);
                intent.putExtra("intent_id", select.intentId);
                select.setResult(Activity.RESULT_OK, intent);
                select.finish();
            }
        } else if (activity instanceof OCMobileSearchActivity) {
            OCMobileSearchActivity search = (OCMobileSearchActivity) activity;
            if (productList.isEmpty()) {
                return;
            }
            if (search.isStarting) {
                AppUtils.openPrintingActivity(search, search.buttonType, search.personalizedModel, productList.get(0), null, null, null, null, null);
            } else {
                // The search screen returns the product through its own helper rather than through
                // an intent built here.
                OCMobileSearchActivity.returnSelectedItem(search, productList.get(0));
            }
        }
    }

    @Override
    public void onIndexChanged(int newIndex) {
    }
}
