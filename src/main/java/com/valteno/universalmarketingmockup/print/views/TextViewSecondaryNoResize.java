/*
 * Adds no behaviour to AppCompatTextView beyond its two constructors, so the text size is whatever
 * the layout or code sets.
 */
package com.valteno.universalmarketingmockup.print.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A plain text view of the tutorial and product labels; its text size stays as set.
 */
public class TextViewSecondaryNoResize extends AppCompatTextView {

    public TextViewSecondaryNoResize(Context context) {
        super(context);
    }

    public TextViewSecondaryNoResize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
