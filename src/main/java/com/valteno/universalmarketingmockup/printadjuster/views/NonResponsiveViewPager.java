/*
 * A ViewPager that hands only down and up events to its normal handling and swallows every other
 * action. This stops drags from swiping between pages.
 */
package com.valteno.universalmarketingmockup.printadjuster.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NonResponsiveViewPager extends ViewPager {
    public NonResponsiveViewPager(@NonNull Context context) {
        super(context);
    }

    public NonResponsiveViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getAction() is compared whole, so multi-pointer down and up events, which carry a
        // pointer index, fall into the swallowing branch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for moves makes the pager take the rest of the gesture away from its
        // children, and onTouchEvent then consumes it without scrolling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return true;
        }
    }
}
