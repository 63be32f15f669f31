/*
 * RelativeLayout that paints a diagonal ribbon label across one of its corners. Every label
 * setting lives in a LabelViewHelper built from the XML attributes. On each draw pass, onDraw
 * reads those settings, computes a short line across the chosen corner, strokes it as a thick band
 * and writes the text along it. The setters change one setting and call invalidate only when the
 * stored value actually differs. Distance and height are converted from dp to pixels on the way
 * in, and the getters convert back to dp.
 */
package com.valteno.universalmarketingmockup;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LabelRelativeLayout extends RelativeLayout {

    /**
     * Holds all label state plus the reusable Paint, Path and Rect objects, so onDraw allocates
     * nothing.
     */
    public final LabelViewHelper labelViewHelper;

    public LabelRelativeLayout(Context context) {
        this(context, null);
    }

    public LabelRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyle reaches only the helper's attribute lookup; the super constructor receives just
     * attrs.
     */
    public LabelRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        labelViewHelper = new LabelViewHelper(context, attrs, defStyle);
        // A ViewGroup skips onDraw unless this is cleared, and the ribbon is drawn there.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A ViewGroup's onDraw runs before its children are drawn, so the ribbon ends up
        // underneath any child views.
        super.onDraw(canvas);
        LabelViewHelper helper = labelViewHelper;
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // When the label is disabled, nothing beyond the normal layout drawing happens and the
        // helper's line fields are left as they were.
        if (helper.labelEnabled) {
            // distance from the corner to the middle of the label band
            float offset = helper.labelHeight / 2 + helper.labelDistance;
            // Each case builds a 45-degree line that cuts off one corner at offset from it. With
            // density 2 and the default 20dp height and 40dp distance, offset is 40/2 + 80 = 100,
            // so case 1 runs from (0,100) to (100,0) at the top-left. Cases 2, 3 and 4 are the
            // top-right, bottom-left and bottom-right corners. A value outside 1..4 keeps the
            // previous coordinates, which are zero before the first draw.
            switch (helper.labelOrientation) {
                case 1:
                    helper.lineStartX = 0.0F;
                    helper.lineStartY = offset;
                    helper.lineEndX = offset;
                    helper.lineEndY = 0.0F;
                    break;
                case 2:
                    helper.lineStartX = measuredWidth - offset;
                    helper.lineStartY = 0.0F;
                    helper.lineEndX = measuredWidth;
                    helper.lineEndY = offset;
                    break;
                case 3:
                    helper.lineStartX = 0.0F;
                    helper.lineStartY = measuredHeight - offset;
                    helper.lineEndX = offset;
                    helper.lineEndY = measuredHeight;
                    break;
                case 4:
                    helper.lineStartX = measuredWidth - offset;
                    helper.lineStartY = measuredHeight;
                    helper.lineEndX = measuredWidth;
                    helper.lineEndY = measuredHeight - offset;
                    break;
            }
            helper.linePaint.setColor(helper.labelBackgroundColor);
            // Using the label height as the stroke width makes the stroked line a band that thick,
            // centred on the path.
            helper.linePaint.setStrokeWidth(helper.labelHeight);
            helper.linePath.reset();
            helper.linePath.moveTo(helper.lineStartX, helper.lineStartY);
            helper.linePath.lineTo(helper.lineEndX, helper.lineEndY);
            canvas.drawPath(helper.linePath, helper.linePaint);
            helper.textPaint.setTextSize(helper.labelTextSize);
            helper.textPaint.setColor(helper.labelTextColor);
            // Measures the text into textBounds so the next call can centre it on the band.
            helper.textPaint.getTextBounds(helper.labelText, 0, helper.labelText.length(), helper.textBounds);
            // The line is the diagonal of an offset-by-offset square, so its length is offset
            // times the square root of 2, and its midpoint lies half that far along. The
            // horizontal offset starts the text half its width before that midpoint. For example,
            // offset 100 gives a midpoint near 70.7, so text 60 px wide starts at about 40.7. The
            // vertical offset of half the text height moves the text down to sit roughly centred
            // across the band.
            canvas.drawTextOnPath(helper.labelText, helper.linePath,
                    offset * 1.4142135F / 2.0F - helper.textBounds.width() / 2,
                    helper.textBounds.height() / 2, helper.textPaint);
        }
    }

    public int getLabelBackgroundColor() {
        return labelViewHelper.labelBackgroundColor;
    }

    /**
     * Stored in pixels and returned in dp with rounding; at density 2, 80 px gives 40.
     */
    public int getLabelDistance() {
        return labelViewHelper.pxToDp(labelViewHelper.labelDistance);
    }

    public int getLabelHeight() {
        return labelViewHelper.pxToDp(labelViewHelper.labelHeight);
    }

    public int getLabelOrientation() {
        return labelViewHelper.labelOrientation;
    }

    public String getLabelText() {
        return labelViewHelper.labelText;
    }

    public int getLabelTextColor() {
        return labelViewHelper.labelTextColor;
    }

    public int getLabelTextSize() {
        return labelViewHelper.pxToDp(labelViewHelper.labelTextSize);
    }


    public void setLabelBackgroundColor(int labelBackgroundColor) {
        if (labelViewHelper.labelBackgroundColor != labelBackgroundColor) {
            labelViewHelper.labelBackgroundColor = labelBackgroundColor;
            invalidate();
        }
    }

    /**
     * Compared and stored in pixels, so passing the current dp value again does not redraw; at
     * density 3, 40 becomes 120 px.
     */
    public void setLabelDistance(int distance) {
        if (labelViewHelper.labelDistance != labelViewHelper.dpToPx((float) distance)) {
            labelViewHelper.labelDistance = labelViewHelper.dpToPx((float) distance);
            invalidate();
        }
    }

    public void setLabelEnable(boolean enable) {
        if (labelViewHelper.labelEnabled != enable) {
            labelViewHelper.labelEnabled = enable;
            invalidate();
        }
    }

    public void setLabelHeight(int labelHeight) {
        if (labelViewHelper.labelHeight != labelViewHelper.dpToPx((float) labelHeight)) {
            labelViewHelper.labelHeight = labelViewHelper.dpToPx((float) labelHeight);
            invalidate();
        }
    }

    /**
     * Values outside 1..4, or equal to the current value, are ignored silently.
     */
    public void setLabelOrientation(int labelOrientation) {
        if (labelViewHelper.labelOrientation != labelOrientation && labelOrientation <= 4 && labelOrientation >= 1) {
            labelViewHelper.labelOrientation = labelOrientation;
            invalidate();
        }
    }

    public void setLabelText(String labelText) {
        // Uses equals on the stored text, so an equal string with a different identity does not
        // redraw.
        if (!labelViewHelper.labelText.equals(labelText)) {
            labelViewHelper.labelText = labelText;
            invalidate();
        }
    }

    public void setLabelTextColor(int labelTextColor) {
        if (labelViewHelper.labelTextColor != labelTextColor) {
            labelViewHelper.labelTextColor = labelTextColor;
            invalidate();
        }
    }

    /**
     * Stored as given without dpToPx and used by onDraw as a pixel size, while getLabelTextSize
     * divides by density.
     */
    public void setLabelTextSize(int labelTextSize) {
        if (labelViewHelper.labelTextSize != labelTextSize) {
            labelViewHelper.labelTextSize = labelTextSize;
            invalidate();
        }
    }
}
