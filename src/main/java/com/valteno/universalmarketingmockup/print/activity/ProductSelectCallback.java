/*
 * Handles a tap on a calendar product image by having the adapter's activity load the details of
 * the item bound at construction. The position passed to the callback is not used to pick the
 * product.
 */
package com.valteno.universalmarketingmockup.print.activity;

import unnamed.ImageClickCallback;
import unnamed.Product;

public class ProductSelectCallback implements ImageClickCallback {
        public final OCSelectCalendarActivity.ProductAdapter holder;
        public final Product item;

        public ProductSelectCallback(OCSelectCalendarActivity.ProductAdapter holder, Product item) {
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onImageClick(int position) {
            ((OCSelectCalendarActivity) holder.activity).loadProductDetails(item);
        }
    }
