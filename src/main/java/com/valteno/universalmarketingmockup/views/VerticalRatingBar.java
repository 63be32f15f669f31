/*
 * Turns a rating bar upright so that it fills from bottom to top. onMeasure swaps the measure
 * specs, onSizeChanged hands the swapped sizes to the superclass, and onDraw rotates the canvas to
 * match. Touch handling maps vertical finger position to progress. setProgress clamps negatives to
 * zero and reruns onSizeChanged with the sizes stored in the public fields.
 */
package com.valteno.universalmarketingmockup.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatRatingBar;

public class VerticalRatingBar extends AppCompatRatingBar {

    public VerticalRatingBar(Context context) {
        super(context);
    }

    public VerticalRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }

    //Fill rating bar from bottom to top instead of left to right
    @Override
    public void onDraw(Canvas c) {
        //rotate canvas
        c.rotate(-90);
        //translate to the origin changed by rotation
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }
    //Swap x and y dims

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a width spec of 40 and a height spec of 200, the superclass measures a bar 200 long
        // and 40 thick. The line below then reports it as 40 wide and 200 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    public int width, height;
    public int oldX, oldY;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass gets the swapped sizes, matching the rotated drawing, while the fields
        // below keep the unswapped values.
        super.onSizeChanged(h, w, oldh, oldw);
        width = w;
        height = h;
        oldX = oldw;
        oldY = oldh;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so it does not consume the gesture.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Progress counts from the bottom: with max 10, height 200 and y = 50, it is 10 -
                // 500/200 = 8. A finger below the view gives a negative value, which setProgress
                // turns into 0. A tap with no move leaves progress unchanged.
                setProgress(getMax()-(int) ((getMax() * event.getY()) / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_UP:
                setSelected(false);
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Returning true for every enabled event keeps the later move and up events of the gesture
        // coming to this view.
        return true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (progress >= 0) {
            super.setProgress(progress);
        } else {
            super.setProgress(0); //Set minimum progress of rating bar as zero.
        }
        // Before the first size change the stored fields are all 0, so this passes zeros.
        onSizeChanged(width, height, oldX, oldY);
    }
}
