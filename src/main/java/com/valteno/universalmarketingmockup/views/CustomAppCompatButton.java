/*
 * An AppCompatButton with a helper that tints the drawable above its text.
 */
package com.valteno.universalmarketingmockup.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button as its layouts name it.
 */
public class CustomAppCompatButton extends AppCompatButton {
    public CustomAppCompatButton(Context context) {
        super(context);
    }

    public CustomAppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Tints the drawable shown above the text. */
    public void setDrawableTopTint(int color) {
        // The relative compound drawables come in the order start, top, end, bottom, so index 1 is
        // the top one.
        android.graphics.drawable.Drawable top = getCompoundDrawablesRelative()[1];
        if (top != null) {
            // mutate keeps the tint from reaching other drawables that share the same constant
            // state.
            top.mutate().setTint(color);
        }
    }
}
