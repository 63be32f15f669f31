/*
 * Makes a grid report the full height of all its rows, so an enclosing scroller does the scrolling
 * instead of the grid.
 */
package com.valteno.universalmarketingmockup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/** A grid that is as tall as all its rows, for use inside a list that does the scrolling. */
public class NonScrollableGridView extends GridView {

    public NonScrollableGridView(Context context) {
        super(context);
    }

    public NonScrollableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large bound lets the grid measure every row; the shift by two keeps
        // the size clear of the two top bits where a measure spec stores its mode.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
        // The measured height becomes the fixed height in the layout params.
        getLayoutParams().height = getMeasuredHeight();
    }
}
