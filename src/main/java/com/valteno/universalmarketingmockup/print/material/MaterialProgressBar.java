/*
 * Gives the app's screens a ProgressBar subclass that can be built in code or inflated from a
 * layout, adding no behaviour of its own.
 */
package com.valteno.universalmarketingmockup.print.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The app's loading spinner: a ProgressBar (indeterminate unless set otherwise). */
public class MaterialProgressBar extends ProgressBar {
    public MaterialProgressBar(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor, passing the XML attributes on to ProgressBar.
     */
    public MaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
