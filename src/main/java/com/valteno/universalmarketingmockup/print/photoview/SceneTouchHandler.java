/*
 * Reports where the fitted picture lands inside imageView once each option view has been laid out.
 * Each non-null option view gets a one-shot layout listener that removes itself and then, if
 * eventListener is set by then, passes getDisplayBounds to it. A listener set after those layouts
 * have passed hears nothing. The bounds are always recomputed from the view's current size, so
 * they follow whatever size imageView has at that moment.
 */
package com.valteno.universalmarketingmockup.print.photoview;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Follows the mockup picture and its option views: each time one of the option views is laid out,
 * it tells eventListener where the picture (bitmapWidth x bitmapHeight, fitted centred in
 * imageView) is shown, so the options can be placed over it.
 */
public class SceneTouchHandler {
    public final ImageView imageView;
    public final View[] optionViews;
    public final int colorCount;
    public final int[] defaultColors;
    public final int[] alternateColors;
    public final int bitmapWidth;
    public final int bitmapHeight;
    /**
     * Read when a layout happens, not at construction, so it can still be set right after the
     * constructor returns.
     */
    public PhotoViewHelper.OnBoundsChangedListener eventListener;

    public SceneTouchHandler(ImageView imageView, View[] optionViews, int colorCount, int[] defaultColors,
                             int[] alternateColors, int bitmapWidth, int bitmapHeight) {
        this.imageView = imageView;
        this.optionViews = optionViews;
        this.colorCount = colorCount;
        this.defaultColors = defaultColors;
        this.alternateColors = alternateColors;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        // Null entries in optionViews are skipped, so the array may hold gaps.
        for (final View option : optionViews) {
            if (option == null) {
                continue;
            }
            option.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed before reporting, so each option view reports only once and not on
                    // every later layout.
                    option.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (eventListener != null) {
                        eventListener.onBoundsChanged(getDisplayBounds());
                    }
                }
            });
        }
    }

    /** Where the picture shows inside imageView when fitted whole and centred. */
    public RectF getDisplayBounds() {
        float viewWidth = imageView.getWidth();
        float viewHeight = imageView.getHeight();
        // Fit-centre scale: the smaller ratio keeps the whole picture inside. A 1000x800 view and
        // a 2000x1000 picture give a scale of 0.5, so the picture shows at 1000x500 with top 150,
        // giving the rect (0, 150, 1000, 650). Both bitmap sizes must be above zero; before layout
        // the view is 0x0 and the rect collapses to a point.
        float scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
        float left = (viewWidth - bitmapWidth * scale) / 2f;
        float top = (viewHeight - bitmapHeight * scale) / 2f;
        return new RectF(left, top, left + bitmapWidth * scale, top + bitmapHeight * scale);
    }
}
