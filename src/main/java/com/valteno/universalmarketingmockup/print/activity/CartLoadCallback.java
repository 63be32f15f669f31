/*
 * Handles the outcomes of the cart settings request started by OCProductCart.CartLoadTask,
 * reaching the screen through the task's activity field. Failure paths show a message, relabel the
 * order button as retry and hide the progress layout. A non-null result is stored, serialized with
 * Gson, handed to the settings object and followed by a product detail fetch for the cart ids.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.view.View;

import com.valteno.universalmarketingmockup.R;

import unnamed.CartResponse;
import unnamed.DataLoadListener;

public class CartLoadCallback implements DataLoadListener {
        public final OCProductCart.CartLoadTask holder;

        public CartLoadCallback(OCProductCart.CartLoadTask holder) {
            this.holder = holder;
        }

        @Override
        public void onOffsetChanged(int requestId, int code) {
            // Request id 1 is reported as a missing connection; any other id gets the generic
            // error text.
            if (requestId == 1) {
                holder.activity.messageText.setVisibility(View.VISIBLE);
                holder.activity.messageText.setText(holder.activity.getString(R.string.no_internet_connection));
                holder.activity.placeOrderButton.setText(holder.activity.getString(R.string.retry));
            } else {
                holder.activity.messageText.setVisibility(View.VISIBLE);
                holder.activity.messageText.setText(holder.activity.getString(R.string.something_is_wrong));
                holder.activity.placeOrderButton.setText(holder.activity.getString(R.string.retry));
            }
            // The progress layout is hidden after either message so the retry button is reachable.
            holder.activity.progressLayout.setVisibility(View.GONE);
        }

        @Override
        public void onItemBound(CartResponse result, int requestId) {
            if (result != null) {
                holder.activity.settingModel = result;
                String serialized = holder.activity.gson.toJson(result, holder.activity.listType);
                holder.activity.settings.setSettingModelForPrinting(serialized, requestId);
                // The last character of cartIds is dropped, so it is expected to end with a
                // separator: "12,15," is sent as "12,15". An empty cartIds makes substring(0, -1)
                // throw StringIndexOutOfBoundsException.
                holder.activity.fetchProductDetails(holder.activity.cartIds.substring(0, holder.activity.cartIds.length() - 1));
            } else {
                holder.activity.progressLayout.setVisibility(View.GONE);
                holder.activity.messageText.setVisibility(View.VISIBLE);
                holder.activity.messageText.setText(holder.activity.getString(R.string.something_is_wrong));
                holder.activity.placeOrderButton.setText(holder.activity.getString(R.string.retry));
            }
        }
    }
