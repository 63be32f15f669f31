/*
 * Shrinks the text in one-pixel steps on each layout until a single line of it fits the inner
 * width and its font spacing fits the inner height, stopping at minTextSize. setTextSize sets the
 * upper bound in sp, and both a text change and a new minimum ask for a fresh layout so the fit is
 * redone.
 */
package com.valteno.universalmarketingmockup.print.stickermodule;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text size is the largest that fits its box, between the min text size and the
 * size set with setTextSize.
 */
public class AutoResizeTextView extends AppCompatTextView {
    public float maxTextSize;
    public float minTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The upper bound starts at the size the view was built with, in pixels; minTextSize
        // starts at 0.
        maxTextSize = getTextSize();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
    }

    @Override
    public void setTextSize(float size) {
        // Stored in pixels so it compares directly with the paint's sizes in onLayout.
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        super.setTextSize(size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Inner box in pixels, with padding removed from both sides.
        int width = right - left - getPaddingLeft() - getPaddingRight();
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        // Skips fitting while the box has no room or the text is empty, leaving the size
        // unchanged.
        if (width <= 0 || height <= 0 || getText().length() == 0) {
            return;
        }
        float size = maxTextSize;
        // The TextView's own paint is borrowed for measuring, so its size is saved here and
        // restored before the final size is set.
        float current = getTextSize();
        getPaint().setTextSize(size);
        // The whole text is measured as one line, so with a 240 px box, text measuring about 300
        // px at 40 px ends near 32 px.
        while (size > minTextSize && (getPaint().measureText(getText().toString()) > width || getPaint().getFontSpacing() > height)) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        getPaint().setTextSize(current);
        // The result is never below minTextSize and is set in pixels.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
    }
}
