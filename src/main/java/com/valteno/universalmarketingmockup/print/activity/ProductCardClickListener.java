/*
 * On a product card tap, stores the card's position as the activity's edit position and opens the
 * product detail screen with the item and the activity's product type. Position and item are
 * captured at construction, so each listener stays tied to the row it was built for.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.view.View;

import unnamed.Product;

public class ProductCardClickListener implements View.OnClickListener {
        public final OCSelectProductActivity.ProductAdapter holder;
        public final int position;
        public final Product item;

        public ProductCardClickListener(OCSelectProductActivity.ProductAdapter holder, int position, Product item) {
            this.holder = holder;
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            holder.activity.editPosition = position;
            OCProdDetail.launch(holder.activity, item, holder.activity.productType);
        }
    }
