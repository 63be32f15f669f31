/*
 * Tracks two pointers, identified by pointerId1 and pointerId2, across MotionEvents. updateState
 * stores a copy of the incoming event in prevEvent, checks that both pointers appear in it and in
 * currEvent, and then computes the span, focus midpoint and pressure sums. reset recycles the
 * events the tracker owns and clears the pointer IDs and flags.
 */
package unnamed;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valteno.universalmarketingmockup.print.stickermodule.listener.Vector2D;

import java.util.Objects;

public class ScaleGestureTracker {

    /**
     * Has no methods; the tracker only null-checks its listener.
     */
    public interface OnScaleListener {
    }

    public static class NoOpScaleListener implements OnScaleListener {
    }

    public boolean inProgress;
    public final OnScaleListener listener;
    /**
     * updateState sets this to -1 and computes nothing else for it.
     */
    public float prevSpan;
    /**
     * Signed offset from pointer 1 to pointer 2 in the current event.
     */
    public float spanX;
    public float spanY;
    /**
     * Midpoint of the two pointers in the current event.
     */
    public float focusX;
    public float focusY;
    /**
     * Sum of both pointers' pressures in the current event; prevPressureSum holds the same sum
     * from currEvent.
     */
    public float pressureSum;
    public float prevPressureSum;

    /**
     * Set when a tracked pointer is absent from either event; only reset clears it.
     */
    public boolean invalidStream;
    public boolean quickScale;

    /**
     * -1 after reset, which findPointerIndex never matches.
     */
    public int pointerId1;
    public int pointerId2;
    public final Vector2D spanVector = new Vector2D();
    /**
     * Must be non-null when updateState runs, because that method calls findPointerIndex on it.
     */
    public MotionEvent currEvent;
    public MotionEvent prevEvent;

    public ScaleGestureTracker(OnScaleListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the first index that is neither excludeIndex nor the index of otherPointerId, or -1
     * if there is none. For example, with three pointers, otherPointerId at index 0 and
     * excludeIndex 1, it returns 2. If otherPointerId is absent, its -1 index matches no pointer.
     */
    public final int findNewPointerIndex(MotionEvent ev, int otherPointerId, int excludeIndex) {
        int pointerCount = ev.getPointerCount();
        int otherIndex = ev.findPointerIndex(otherPointerId);
        
        for (int i = 0; i < pointerCount; i++) {
            if (i != excludeIndex && i != otherIndex) {
                return i;
            }
        }
        
        return -1;
    }

    /**
     * Recycled events go back to the pool, so the fields are nulled to stop later use or a second
     * recycle.
     */
    public final void reset() {
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        
        quickScale = false;
        pointerId1 = -1;
        pointerId2 = -1;
        invalidStream = false;
    }

    public final void updateState(View parent, MotionEvent curr) {
        // The old copy is recycled before it is replaced, because prevEvent owns the copy that
        // obtain makes.
        if (prevEvent != null) {
            prevEvent.recycle();
        }
        
        prevEvent = MotionEvent.obtain(curr);
        prevSpan = -1;
        spanVector.set(0, 0);
        MotionEvent prev = currEvent;
        
        // findPointerIndex returns -1 for an ID the event does not contain.
        int pup1 = prev.findPointerIndex(pointerId1);
        int pup2 = prev.findPointerIndex(pointerId2);
        int cup1 = curr.findPointerIndex(pointerId1);
        int cup2 = curr.findPointerIndex(pointerId2);
        
        // An absent pointer leaves the span, focus and pressures at their earlier values; only
        // prevSpan and spanVector have been reset by this point.
        if (pup1 < 0 || pup2 < 0 || cup1 < 0 || cup2 < 0) {
            invalidStream = true;
            Log.e("ScaleGestureDetector", "Invalid MotionEvent stream detected.", new Throwable());
            
            // In quick-scale mode the listener must be non-null here, or this throws
            // NullPointerException.
            if (quickScale) {
                Objects.requireNonNull(listener);
            }
            
            return;
        }
        
        prev.getX(pup1);
        prev.getY(pup1);
        prev.getX(pup2);
        prev.getY(pup2);
        float cx1 = curr.getX(cup1), cy1 = curr.getY(cup1);
        float cx2 = curr.getX(cup2), cy2 = curr.getY(cup2);
        // For example, pointer 1 at (100,200) and pointer 2 at (300,260) give a span of (200,60)
        // and a focus of (200,230).
        float cdx = cx2 - cx1, cdy = cy2 - cy1;
        spanVector.set(cdx, cdy);
        spanX = cdx;
        spanY = cdy;
        focusX = cdx * .5f + cx1;
        focusY = cdy * .5f + cy1;
        curr.getEventTime();
        prev.getEventTime();
        float tp1 = curr.getPressure(cup1), tp2 = curr.getPressure(cup2);
        pressureSum = tp1 + tp2;
        float pp1 = prev.getPressure(pup1), pp2 = prev.getPressure(pup2);
        prevPressureSum = pp1 + pp2;
    }
}
