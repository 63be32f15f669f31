/*
 * Makes a RecyclerView intercept a touch gesture only while its accumulated vertical movement is
 * at least its horizontal movement. Mostly horizontal drags are left uninterrupted for child
 * views. The public fields carry the running totals between calls and are reset on each down
 * event.
 */
package com.valteno.universalmarketingmockup.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalRecyclerView extends RecyclerView {

    public VerticalRecyclerView(Context context) {
        super(context);
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float lastX;
    public float lastY;
    public float totalX;
    public float totalY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalY = 0;
                totalX = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Absolute deltas are summed, so back-and-forth motion still counts. Moves of
                // (10,2) and then (8,3) give totalX 18 and totalY 5.
                totalX += Math.abs(curX - lastX);
                totalY += Math.abs(curY - lastY);

                lastX = curX;
                lastY = curY;

                // Returning false stops the interception here. When totals are equal or vertical
                // is larger, the superclass decides.
                if (totalX > totalY) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
