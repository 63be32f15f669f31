/*
 * Keeps the ResizeActivity it was created with; onCreate sets it as the ResizeView's menu
 * listener.
 */
package com.valteno.universalmarketingmockup.printadjuster.activities;

import com.valteno.universalmarketingmockup.printadjuster.views.ResizeView;

/** Shows the menu of a ResizeView's resizable in the ResizeActivity that hosts the view. */
public class ResizeActivityMenuHandler implements ResizeView.ResizableMenuListener {
    public final ResizeActivity activity;

    public ResizeActivityMenuHandler(ResizeActivity activity) {
        this.activity = activity;
    }
}
