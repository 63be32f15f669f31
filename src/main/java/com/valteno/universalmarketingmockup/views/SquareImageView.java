/*
 * Adds nothing to the gallery's square image view; it only passes the three standard view
 * constructors through, so layouts can inflate it under this name.
 */
package com.valteno.universalmarketingmockup.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valteno.universalmarketingmockup.print.collagelib.gallerylib.GallerySquareImageView;

/** An image view as high as it is wide (the gallery's square image view, under the name the lists use). */
public class SquareImageView extends GallerySquareImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
