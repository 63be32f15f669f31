/*
 * A ViewFlipper subclass that adds nothing of its own: both constructors pass straight to
 * ViewFlipper, so it behaves exactly like one.
 */
package com.valteno.universalmarketingmockup.print.collagelib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The flipper of the collage option panels, as the layouts name it.
 */
public class MyViewFlipper extends ViewFlipper {
    public MyViewFlipper(Context context) {
        super(context);
    }

    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
