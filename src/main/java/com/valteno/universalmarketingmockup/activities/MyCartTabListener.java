package com.valteno.universalmarketingmockup.activities;

import com.google.android.material.tabs.TabLayout;

import unnamed.BackgroundTask;

public class MyCartTabListener implements com.google.android.material.tabs.TabLayout.d {
    public final ActivityMyCart cart;

    public MyCartTabListener(ActivityMyCart cart) {
        this.cart = cart;
    }

    // called when a tab is selected; reloads the matching cart list
    @Override
    public void b(com.google.android.material.tabs.TabLayout.Tab tab) {
        tab.getPosition();
        int position = tab.getPosition();
        switch (position) {
            case 0:
                cart.cartListType = "CART_LIST";
                cart.cartListTask = cart.new DigitalDownloadDialogListener(null);
                cart.cartListTask.execute(BackgroundTask.EXECUTOR, "onTabSelected 0");
                break;
            case 1:
                cart.cartListType = "CUSTOM_CART_LIST";
                cart.cartListTask = cart.new DigitalDownloadDialogListener(null);
                cart.cartListTask.execute(BackgroundTask.EXECUTOR, "onTabSelected 1");
                break;
        }
    }

    @Override
    public void a(com.google.android.material.tabs.TabLayout.Tab tab) {

    }

    @Override
    public void c(com.google.android.material.tabs.TabLayout.Tab tab) {

    }
}
