/*
 * Reacts to tab selection on an ActivityMyCart by setting its cartType to the list for that tab
 * and starting a new DigitalDownloadDialogListener on the shared BackgroundTask executor.
 * Reselecting or unselecting a tab does nothing.
 */
package com.valteno.universalmarketingmockup.activities;

import com.google.android.material.tabs.TabLayout;

import unnamed.BackgroundTask;

public class MyCartTabListener implements TabLayout.OnTabSelectedListener {
    public final ActivityMyCart cart;

    public MyCartTabListener(ActivityMyCart cart) {
        this.cart = cart;
    }

    // called when a tab is selected; reloads the matching cart list
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tab.getPosition();
        int position = tab.getPosition();
        // Only positions 0 and 1 are handled, and each replaces cart.flipTask with a fresh
        // instance. Any other position leaves cartType and flipTask as they were.
        switch (position) {
            case 0:
                cart.cartType = "CART_LIST";
                cart.flipTask = cart.new DigitalDownloadDialogListener();
                cart.flipTask.execute(BackgroundTask.EXECUTOR, "onTabSelected 0");
                break;
            case 1:
                cart.cartType = "CUSTOM_CART_LIST";
                cart.flipTask = cart.new DigitalDownloadDialogListener();
                cart.flipTask.execute(BackgroundTask.EXECUTOR, "onTabSelected 1");
                break;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
