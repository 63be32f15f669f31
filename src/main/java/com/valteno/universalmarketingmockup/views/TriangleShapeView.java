/*
 * Draws a filled right triangle in the top-right corner of the view, with legs half the view's
 * width. onDraw rebuilds the path and paint on every draw, and the view's height is never read.
 */
package com.valteno.universalmarketingmockup.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleShapeView extends View {

    public TriangleShapeView(Context context) {
        super(context);
    }

    public TriangleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        int mWidth = this.getWidth();
        // Integer division, so an odd width leaves the right edge one pixel short: width 201 gives
        // half 100, and the triangle reaches only x = 200.
        int mHalfWidth = mWidth / 2;
        
       
        // right-angled triangle in the top right corner
        Path mPath = new Path();
        // With width 200 the vertices are (100,0), (200,0) and (200,100), so the right angle sits
        // at the top-right corner.
        mPath.moveTo(mHalfWidth, 0f);
        mPath.lineTo(mHalfWidth * 2, 0f);
        
        mPath.lineTo(mHalfWidth * 2, mHalfWidth);
        mPath.lineTo(mHalfWidth, 0f);
        mPath.close();
        
        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#fbab4f"));
        canvas.drawPath(mPath, mPaint);
    }
}
