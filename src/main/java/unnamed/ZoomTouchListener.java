/*
 * One callback through which each forwarded MotionEvent reaches a listener.
 */
package unnamed;

import android.view.MotionEvent;

/** Told by ZoomView of each touch it handles while zooming or panning. */
public interface ZoomTouchListener {
    void onZoomTouch(MotionEvent event);
}
