/*
 * Extends ViewPager so that touch handling survives the exceptions named below. Both touch entry
 * points call ViewPager's own handling and turn an IllegalArgumentException into false.
 */
package com.valteno.universalmarketingmockup.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that ignores the "pointerIndex out of range" touch errors that ViewPager throws
 * when pages are zoomed or changed during a multi-touch gesture.
 */
public class ViewPagerFixed extends ViewPager {
    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // false lets the event go on to the child views instead of being intercepted.
            return false;
        }
    }
}
