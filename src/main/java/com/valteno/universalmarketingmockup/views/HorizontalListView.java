/*
 * Draws every adapter item in one row and shifts the row left by a scroll offset that drags
 * change. A GestureDetector turns touch events into that offset and into item taps; each change
 * only requests a layout. onLayout then discards all children, rebuilds them from the adapter at
 * their natural width, places each at its running x minus the offset and stores the total width,
 * which bounds the next drag. Adapter data changes also just request a layout, so every update
 * goes through the same rebuild.
 */
package com.valteno.universalmarketingmockup.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's items out side by side and scrolls sideways by dragging; a tap
 * on an item goes to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the row is shifted left; onScroll keeps it between 0 and contentWidth minus the view
     * width.
     */
    private int scrollOffset;
    /**
     * Sum of the children's measured widths from the last layout; before any layout it is 0, so no
     * drag can move the row.
     */
    private int contentWidth;
    private final GestureDetector gestures;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set starts again at the left edge, while onChanged keeps the
            // current offset.
            scrollOffset = 0;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector follow the rest of the gesture
                // and report scrolls and taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so the offset grows and later
                // items come into view. Example: offset 100, content 1500, view 1000 and a drag of
                // 600 give min(700, 500) = 500; the inner max(0, …) keeps a row narrower than the
                // view pinned at 0.
                scrollOffset = Math.max(0, Math.min(scrollOffset + (int) distanceX, Math.max(0, contentWidth - getWidth())));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect bounds = new Rect();
                // Children are added in adapter order on every layout, so a child's index is also
                // its adapter position for the click and the item id.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(bounds);
                    if (bounds.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        scrollOffset = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; only events it does not consume fall through to the
        // default view handling.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout starts with no children and asks the adapter for new views, since getView
        // is never handed a view to reuse.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Items without layout params default to their own width and the full height.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // The unspecified width lets an item take its natural width instead of being squeezed
            // into the view; its height is capped at the view's.
            child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            // The offset is applied only here, so changing it needs nothing more than a new
            // layout.
            child.layout(x - scrollOffset, 0, x - scrollOffset + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
        invalidate();
    }
}
