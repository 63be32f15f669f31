/*
 * onTouchEvent is fed each touch event of a view. DOWN records the focus and pointer count and
 * calls onMoveBegin. MOVE fills focusDelta and calls onMove, and UP or CANCEL calls onMoveEnd and
 * forgets the focus. prevFocus advances only when onMove returns true, so a listener that returns
 * false gets the delta summed from the last accepted point. Other actions, such as another finger
 * going down or up, reset the reference point so the jump in the mean is not reported.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Detects a drag. focusDelta is how far the focus point (the mean of the pointers) moved since
 * the previous event.
 */
public class MoveGestureDetector {
    public final Context context;
    public final MoveGestureListener listener;
    /**
     * One PointF is reused for every event, so a listener reads it during onMove and copies it to
     * keep it.
     */
    public final PointF focusDelta = new PointF();
    public PointF prevFocus;
    public int prevCount;

    public MoveGestureDetector(Context context, MoveGestureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        PointF focus = focusOf(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                prevFocus = focus;
                prevCount = event.getPointerCount();
                listener.onMoveBegin(this);
                break;
            case MotionEvent.ACTION_MOVE:
                // A change in the number of fingers moves the focus point without a drag.
                if (prevFocus == null || event.getPointerCount() != prevCount) {
                    prevFocus = focus;
                    prevCount = event.getPointerCount();
                    break;
                }
                // Example: a previous focus of (10, 20) and a new focus of (13, 18) give a
                // focusDelta of (3, −2).
                focusDelta.set(focus.x - prevFocus.x, focus.y - prevFocus.y);
                if (listener.onMove(this)) {
                    prevFocus = focus;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onMoveEnd(this);
                // Clearing the focus means a MOVE arriving without a new DOWN only resets the
                // reference point and reports no jump.
                prevFocus = null;
                break;
            default:
                prevFocus = focus;
                prevCount = event.getPointerCount();
                break;
        }
        // Every event is reported as handled, whatever the listener returned.
        return true;
    }

    /**
     * Mean of all pointers: two fingers at (0, 0) and (10, 4) give (5, 2). A motion event has at
     * least one pointer, so count is never zero.
     */
    public static PointF focusOf(MotionEvent event) {
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        return new PointF(x / count, y / count);
    }

    /**
     * Base listener with defaults for subclasses to override. With the default onMove returning
     * false, the reference point never advances and each delta is measured from the first point.
     */
    public static class MoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }

        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        public void onMoveEnd(MoveGestureDetector detector) {
        }
    }
}
