/*
 * Draws the page dots for a ViewPager. setViewPager registers the view as the pager's page
 * listener, and the page count comes from the pager's adapter on every measure and draw.
 * onPageSelected stores the current page and redraws, so the filled dot follows the pager.
 */
package com.valteno.universalmarketingmockup.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page, the dot of the current page filled; it follows
 * the pager as its page changes.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    public final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float radius;
    public ViewPager viewPager;
    public int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp in pixels; the gap between dots is one radius.
        radius = 4 * context.getResources().getDisplayMetrics().density;
        pagePaint.setColor(0xFFBDBDBD);
        fillPaint.setColor(0xFF424242);
    }

    public void setViewPager(ViewPager pager) {
        // Setting the same pager again would add the listener twice, so it returns early.
        if (viewPager == pager) {
            return;
        }
        // The old pager is unregistered so it no longer moves this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public int getPageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The dots take 2r each, plus r for each gap, plus 1 pixel for rounding; for 3 pages and r
        // = 4 that is 24 + 8 + 1 = 33 plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float step = 3 * radius;
        float rowWidth = count * 2 * radius + (count - 1) * radius;
        // Centres the row in the padded width; left is the centre of the first dot, one radius in
        // from the row's edge.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Centres are 3r apart, a diameter plus one gap.
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
