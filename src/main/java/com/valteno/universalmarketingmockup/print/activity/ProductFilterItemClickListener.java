/*
 * Switches the product grid to another subcategory when an entry in the filter popup is tapped. It
 * shows the chosen title, rebuilds the request URL from the matching subcategory id, empties the
 * grid, closes the popup and loads products from offset 0.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import unnamed.AppConfig;

public class ProductFilterItemClickListener implements AdapterView.OnItemClickListener {
        public final OCSelectProductActivity activity;
        public final PopupWindow popup;

        public ProductFilterItemClickListener(OCSelectProductActivity activity, PopupWindow popup) {
            this.activity = activity;
            this.popup = popup;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            activity.clickTextView.setText(activity.subcatTitles[position]);

            // subcatTitles and subcatIds are read at the same position, so both must stay
            // index-aligned.
            String subcatId = activity.subcatIds[position];
            AppConfig.getInstance();
            activity.pageUrl = "http://www.shop-api.example/" + "couponAPI/storeCouponAPInew1.php?store="
                    + "27858&subcat=" + subcatId + "&limit=";

            // pageUrl ends at "&limit=" and nextPageUrl appends offset 0, matching the
            // loadProducts(0) call below.
            activity.nextPageUrl = activity.pageUrl + "0";

            // Clearing first keeps the previous subcategory's products from staying in the grid
            // while the new page loads.
            activity.gridAdapter.products.clear();
            activity.gridAdapter.notifyDataSetChanged();
            activity.gridAdapter.notifyDataSetChanged();
            if (popup.isShowing()) {
                popup.dismiss();
            }
            activity.loadProducts(0);
        }
    }
