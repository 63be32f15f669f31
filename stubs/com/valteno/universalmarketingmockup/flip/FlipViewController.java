// Stand-in for the FlipView library's FlipViewController (aphidmobile FlipView, not served here): it
// shows one page of its adapter at a time and turns to the next or the previous page when the user
// swipes left or right, without the OpenGL page-curl animation of the real view.
package com.valteno.universalmarketingmockup.flip;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class FlipViewController extends FrameLayout {

    /** The real view draws its animation on a GL surface; here it only follows the activity's lifecycle. */
    public static class FlipSurface extends View {
        public boolean resumed;

        public FlipSurface(Context context) {
            super(context);
        }

        public void onResume() {
            resumed = true;
        }

        public void onPause() {
            resumed = false;
        }
    }

    public final FlipSurface surfaceView;
    public Adapter adapter;
    public int selection;
    /**
     * Never read here; the library takes its pages' snapshots for the flip animation in this
     * format.
     */
    public Bitmap.Config animationBitmapFormat = Bitmap.Config.ARGB_8888;
    public final GestureDetector gestureDetector;

    public final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPage();
        }
    };

    public FlipViewController(Context context) {
        super(context);
        surfaceView = new FlipSurface(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only sideways flings turn pages here; the library's view made with this
                // one-argument constructor flips pages vertically, following the finger as it
                // drags.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    flung = true;
                    setSelection(velocityX < 0 ? selection + 1 : selection - 1);
                    return true;
                }
                return false;
            }
        });
    }

    public void setAnimationBitmapFormat(Bitmap.Config format) {
        animationBitmapFormat = format;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        selection = 0;
        showPage();
    }

    /** Turns to the page at the position (kept within the adapter's pages). */
    public void setSelection(int position) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        selection = Math.max(0, Math.min(position, adapter.getCount() - 1));
        showPage();
    }

    public final void showPage() {
        View old = getChildCount() > 0 ? getChildAt(0) : null;
        removeAllViews();
        if (adapter != null && selection < adapter.getCount()) {
            addView(adapter.getView(selection, old, this), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Set while a touch turned the page, so that the page's own views do not also take it. */
    public boolean flung;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        flung = false;
        gestureDetector.onTouchEvent(event);
        return flung;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
