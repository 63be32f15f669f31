/*
 * Makes a view square by measuring it normally and then forcing its height to equal its measured
 * width.
 */
package com.valteno.universalmarketingmockup.print.colorpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A view that keeps itself square: its height follows its measured width. */
public class SquareView extends View {
    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is ignored: a 300 px wide result becomes 300 by 300.
        int size = getMeasuredWidth();
        setMeasuredDimension(size, size);
    }
}
