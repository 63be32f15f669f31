/*
 * Gives the button a background drawn in code, an oval filled with one fixed colour, so its icon
 * sits on a plain circle.
 */
package com.valteno.universalmarketingmockup.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * A round action button: its icon on a filled circle.
 */
public class FloatingActionButton extends AppCompatImageButton {
    public FloatingActionButton(Context context) {
        // Passes null attrs, so both constructors build the same circle.
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF0288D1);
        setBackground(circle);
    }
}
