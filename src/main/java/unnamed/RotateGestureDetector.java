/*
 * Every touch event should be passed to onTouchEvent. A second finger going down starts a gesture
 * if the listener agrees, moves with two fingers report angle changes, and any finger lifting or a
 * cancel ends it. The listener decides when the reference angle moves forward.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Detects a two-finger twist. getRotationDelta() is the change of the angle of the line between
 * the two fingers since the previous event, in degrees.
 */
public class RotateGestureDetector {
    public final Context context;
    public final RotateGestureListener listener;
    public boolean inProgress;
    public float prevAngle;
    public float rotationDelta;

    public RotateGestureDetector(Context context, RotateGestureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!inProgress) {
            if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() >= 2) {
                prevAngle = angleOf(event);
                rotationDelta = 0;
                // A false answer leaves the detector idle until another finger goes down.
                inProgress = listener.onRotateBegin(this);
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float angle = angleOf(event);
                    rotationDelta = angle - prevAngle;
                    // prevAngle only moves when onRotate returns true. With the default false
                    // answer, the delta keeps growing from the start angle.
                    if (listener.onRotate(this)) {
                        prevAngle = angle;
                    }
                }
                break;
            // Lifting any finger ends the gesture, even if two or more fingers stay down.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onRotateEnd(this);
                inProgress = false;
                break;
        }
        return true;
    }

    public static float angleOf(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        // This is the angle of the line from pointer 0 to pointer 1: fingers at (0,0) and (10,0)
        // give 0, and fingers at (0,0) and (0,10) give 90.
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    public float getRotationDelta() {
        return rotationDelta;
    }

    public static class RotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }
}
