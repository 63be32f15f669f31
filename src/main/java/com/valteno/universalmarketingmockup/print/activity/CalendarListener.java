/*
 * Writes calendar selection and loading events into the activity. Selected products are appended
 * to its list, and a finished load stores the page count, refreshes the adapter and hides the
 * loader.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemSelectionListener;
import unnamed.Product;

public class CalendarListener implements ItemSelectionListener {
        public final OCSelectCalendarActivity activity;

        public CalendarListener(OCSelectCalendarActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelect(Product product) {
            activity.items.add(product);
        }

        @Override
        public void onIndexChanged(int index) {
            // Indexes 0, 1 and 2 all hide the loader; any other index leaves its visibility
            // unchanged.
            if (index == 0) {
                activity.loaderLayout.setVisibility(View.INVISIBLE);
            } else if (index == 2) {
                activity.loaderLayout.setVisibility(View.INVISIBLE);
            } else if (index == 1) {
                activity.loaderLayout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onItemsLoaded(ArrayList<Product> products, int maxPages, List<String> activeIds) {
            // The page count comes from the load result and is stored before the adapter refresh.
            activity.maxPages = maxPages;
            activity.adapter.notifyDataSetChanged();
            activity.loaderLayout.setVisibility(View.INVISIBLE);
        }
    }
