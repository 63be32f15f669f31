/*
 * Switches the calendar list to another subcategory when an entry in the filter popup is tapped.
 * It shows the chosen label, rebuilds the paged request URL from the matching subcategory id,
 * empties the adapter, closes the popup and asks the activity to load the current page.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import unnamed.AppConfig;

public class CalendarFilterItemClickListener implements AdapterView.OnItemClickListener {
        public final OCSelectCalendarActivity activity;
        public final PopupWindow popup;

        public CalendarFilterItemClickListener(OCSelectCalendarActivity activity, PopupWindow popup) {
            this.activity = activity;
            this.popup = popup;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The labels and ids arrays are read at the same position, so both must stay
            // index-aligned.
            activity.clickText.setText(activity.subcatLabels[position]);

            String subcatId = activity.subcatIds[position];
            AppConfig.getInstance();
            activity.baseUrl = "couponAPI/storeCouponAPInew1.php?store=27858" +
                    "&subcat=" + subcatId + "&limit=";

            // baseUrl stops at "&limit=" and pageUrl appends offset 0 to it, so the reload starts
            // from the first page.
            activity.pageUrl = activity.baseUrl + "0";
            System.out.println("URL " + activity.pageUrl);

            // Clearing before the load keeps products of the previous subcategory from staying in
            // the list.
            activity.adapter.items.clear();
            activity.adapter.notifyDataSetChanged();
            activity.adapter.notifyDataSetChanged();
            if (popup.isShowing()) {
                popup.dismiss();
            }
            activity.loadCurrentPage();
        }
    }
