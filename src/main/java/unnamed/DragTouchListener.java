/*
 * Lets a finger drag a view, in one of two forms chosen by the constructor. Given a view, touch
 * events go to a GestureDetector whose listener moves that view by its translation. Given no view,
 * onTouch moves whichever view it is attached to by setting x and y, and reports start, move and
 * end to dragCallback. A null detector is what selects the second form.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements android.view.View.OnTouchListener {

    public final GestureDetector gestureDetector;
    public final View view;

    public DragTouchListener(View view) {
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            public float downX;
            public float downY;

            @Override
            public boolean onDown(MotionEvent e) {
                // Keeps the offset between the finger and the current translation so the view does
                // not jump. Example: rawX 300 with translationX 50 gives downX 250, and a later
                // rawX of 320 sets the translation to 70.
                downX = e.getRawX() - DragTouchListener.this.view.getTranslationX();
                downY = e.getRawY() - DragTouchListener.this.view.getTranslationY();
                // Returning true from onDown is what makes the detector go on to deliver the
                // scroll events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                DragTouchListener.this.view.setTranslationX(e2.getRawX() - downX);
                DragTouchListener.this.view.setTranslationY(e2.getRawY() - downY);
                return true;
            }
        };
        // The listener reads view only when an event arrives, so assigning view after building the
        // detector works.
        this.gestureDetector = new GestureDetector(view.getContext(),gestureListener);
        this.view = view;
    }

    /** In the second form (no view given): whether the touched view follows the finger. */
    public boolean dragEnabled;
    /** In the second form: told when a drag starts, moves and ends. */
    public DragCallback dragCallback;
    public float startX;
    public float startY;

    /**
     * The second form: moves the view it is set on (its x and y) and reports to dragCallback.
     */
    public DragTouchListener() {
        this.gestureDetector = null;
        this.view = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Uses the same offset idea as the first form, but against the view's x and y
                // rather than its translation.
                startX = event.getRawX() - v.getX();
                startY = event.getRawY() - v.getY();
                if (dragCallback != null) {
                    dragCallback.onDragStart(v);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // When dragEnabled is false the view stays still, but the move is still reported
                // to dragCallback.
                if (dragEnabled) {
                    v.setX(event.getRawX() - startX);
                    v.setY(event.getRawY() - startY);
                }
                if (dragCallback != null) {
                    dragCallback.onDragMove(v);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragCallback != null) {
                    dragCallback.onDragEnd(v);
                }
                break;
            default:
                break;
        }
        // Every event is consumed so the view keeps getting the rest of the gesture.
        return true;
    }

    public interface DragCallback {
        void onDragStart(View view);

        void onDragMove(View view);

        void onDragEnd(View view);
    }


}
