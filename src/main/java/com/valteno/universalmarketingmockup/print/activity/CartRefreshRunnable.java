/*
 * Lets the cart activity's updateTotals call be passed wherever a Runnable is expected, reaching
 * the activity through the cart load task.
 */
package com.valteno.universalmarketingmockup.print.activity;

public class CartRefreshRunnable implements Runnable {
        public final OCProductCart.CartLoadTask holder;

        public CartRefreshRunnable(OCProductCart.CartLoadTask holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            holder.activity.updateTotals();
        }
    }
