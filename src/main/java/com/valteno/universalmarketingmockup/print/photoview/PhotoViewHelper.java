/*
 * Holds the listener interface through which the picture view reports where its picture is drawn.
 */
package com.valteno.universalmarketingmockup.print.photoview;

import android.graphics.RectF;

/** Callbacks of the mockup's picture view. */
public final class PhotoViewHelper {
    /**
     * Never instantiated; it exists only to hold the interface.
     */
    private PhotoViewHelper() {
    }

    /** Told where the picture is shown inside its view, in the view's pixels. */
    public interface OnBoundsChangedListener {
        void onBoundsChanged(RectF bounds);
    }
}
