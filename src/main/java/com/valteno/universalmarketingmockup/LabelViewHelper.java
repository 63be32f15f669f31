/*
 * Holds the settings and drawing tools for a corner ribbon label. The constructor reads the
 * settings once from the LabelView styled attributes, with dp-based defaults, and sets up
 * anti-aliased Paint objects plus a Path and a Rect that are reused on every draw.
 * LabelRelativeLayout reads and writes the public fields directly, and its onDraw fills in the
 * line endpoints each pass. dpToPx and pxToDp convert sizes using the display density, rounding
 * half up.
 */
package com.valteno.universalmarketingmockup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import unnamed.Styleable;

public class LabelViewHelper {

    /**
     * Line endpoints are rewritten by LabelRelativeLayout.onDraw on each pass; they hold no
     * meaning before the first draw.
     */
    public float lineEndX;
    public float lineEndY;

    public int labelBackgroundColor;
    public int labelDistance;
    public boolean labelEnabled;
    public int labelHeight;
    public int labelOrientation;
    public String labelText;
    public int labelTextColor;
    public int labelTextSize;
    public float lineStartX;
    public float lineStartY;
    public final Context context;
    public final Paint linePaint;
    public final Path linePath;
    public final Paint textPaint;
    public final Rect textBounds;

    public LabelViewHelper(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        // Values are fetched by position within Styleable.LabelView, so indices 0 to 7 must match
        // that array's order or the values land in the wrong fields.
        TypedArray lineAttributes =  context.obtainStyledAttributes(attrs, Styleable.LabelView, defStyle, 0);
        labelDistance = lineAttributes.getDimensionPixelSize(1, dpToPx(40.0f));
        labelHeight = lineAttributes.getDimensionPixelSize(2, dpToPx(20.0f));
        labelText = lineAttributes.getString(4);
        labelBackgroundColor = lineAttributes.getColor(0, 0x9F27CDC0);
        labelTextSize = lineAttributes.getDimensionPixelSize(6, dpToPx(14.0f));
        labelTextColor = lineAttributes.getColor(5, Color.WHITE);
        labelEnabled = lineAttributes.getBoolean(7, true);
        // Orientation defaults to 1, the top-left corner in LabelRelativeLayout.onDraw.
        labelOrientation = lineAttributes.getInteger(3, 1);
        // Recycled only after every read, since the TypedArray cannot be used afterwards.
        lineAttributes.recycle();
        linePaint = new Paint();
        linePaint.setDither(true);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Style.STROKE);
        linePaint.setStrokeJoin(Join.ROUND);
        // A square cap extends the band half its width past each end, so it reaches beyond the
        // view edges and is clipped there, leaving no gap at the corner.
        linePaint.setStrokeCap(Cap.SQUARE);
        linePath = new Path();
        linePath.reset();
        textPaint = new Paint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeJoin(Join.ROUND);
        textPaint.setStrokeCap(Cap.SQUARE);
        textBounds = new Rect();
    }

    /**
     * Multiplies by density and adds 0.5 before truncating, which rounds to nearest; at density
     * 1.5, 14dp gives 21.5, which truncates to 21 px.
     */
    public final int dpToPx(float dp) {
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * The inverse of dpToPx with the same rounding; at density 1.5, 21 px gives 14.5, which
     * truncates to 14 dp.
     */
    public final int pxToDp(float px) {
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
