/*
 * A TextureView that sizes itself to a width-to-height ratio given by setAspectRatio, fitted
 * inside the space its parent offers. While either ratio value is 0 it takes the full offered
 * size. Setting a ratio asks for a new layout pass, so onMeasure runs again with the new values.
 */
package com.valteno.universalmarketingmockup.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {

    public int aspectWidth = 0;
    public int aspectHeight = 0;

    public AutoFitTextureView(Context context)
    {
        this(context, null);
    }

    // For inflation from XML
    public AutoFitTextureView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the aspect ratio used when measuring the view.
     * @param aspectWidth relative width
     * @param aspectHeight relative height
     */
    public void setAspectRatio(int aspectWidth, int aspectHeight) {
        // Zero is allowed and means "unset", which makes onMeasure fall back to the offered size.
        if( aspectWidth < 0 || aspectHeight < 0 ) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        this.aspectWidth = aspectWidth;
        this.aspectHeight = aspectHeight;
        // Triggers a new measure pass so the new ratio takes effect.
        requestLayout();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's measurement is taken first and then replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // If aspect ratios are unset, use the view's width and height
        if (aspectWidth == 0 || aspectHeight == 0) {
            setMeasuredDimension(width, height);
            return;
        }

        // Width is the limiting dimension: keep it and derive the height
        if (width < height * aspectWidth / aspectHeight) {
            setMeasuredDimension(width, width * aspectHeight / aspectWidth);
        }
        // Otherwise keep the height and derive the width
        else {
            // Example with 1920x1080 offered and ratio 3:4: 1080*3/4 = 810 is not above 1920, so
            // the result is 810x1080.
            setMeasuredDimension(height * aspectWidth / aspectHeight, height);
        }
    }
}
