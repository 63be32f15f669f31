/*
 * Sends hand-built MotionEvents to MoveGestureDetector and RotateGestureDetector and keeps what
 * their listeners read from the detector.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gesture rules the designers' move and turn rest on: the drag delta is the move since the
 * previous event, the turn delta the change of the angle between the two fingers.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureDetectorsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds one event with a pointer per point, giving pointer ids 0, 1 and so on in array order.
     * Times, meta state, precision and device fields are fixed at 0 or 1.
     */
    private static MotionEvent event(int action, float[][] points) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        return MotionEvent.obtain(0, 0, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void moveDeltaIsTheMoveSinceTheLastEvent() {
        final float[] total = new float[2];
        MoveGestureDetector detector = new MoveGestureDetector(app, new MoveGestureDetector.MoveGestureListener() {
            @Override
            public boolean onMove(MoveGestureDetector d) {
                total[0] += d.focusDelta.x;
                total[1] += d.focusDelta.y;
                return true;
            }
        });
        // The down sets the start point. The moves go 10,10 to 13,12 to 17,11, giving deltas (3,
        // 2) and (4, -1), which sum to (7, 1).
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, new float[][]{{10, 10}}));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, new float[][]{{13, 12}}));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, new float[][]{{17, 11}}));
        assertEquals(7f, total[0], 0.01f);
        assertEquals(1f, total[1], 0.01f);
    }

    @Test
    public void rotateDeltaIsTheTurnOfTheFingerLine() {
        final float[] delta = new float[1];
        RotateGestureDetector detector = new RotateGestureDetector(app, new RotateGestureDetector.RotateGestureListener() {
            @Override
            public boolean onRotate(RotateGestureDetector d) {
                delta[0] = d.getRotationDelta();
                return true;
            }
        });
        // A second finger going down, with pointer index 1 packed into the action's pointer-index
        // bits.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        detector.onTouchEvent(event(pointerDown, new float[][]{{0, 0}, {10, 0}}));
        // The finger line turns from the x axis, (0,0) to (10,0), to the y axis, (0,0) to (0,10),
        // which is a 90 degree turn.
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, new float[][]{{0, 0}, {0, 10}}));
        assertEquals(90f, delta[0], 0.01f);
    }
}
