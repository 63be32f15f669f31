/*
 * Gives each view a start delay for a slide transition. The delay grows with the view's distance
 * from the edge opposite gravity side c plus its offset from the epicenter along the other axis,
 * scaled by the transition duration. Appearing views get a positive delay and disappearing ones a
 * negative delay.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;

public class SlidePropagation extends VisibilityPropagation {

    // Side the propagation is measured from, as a Gravity value.
    public int c = Gravity.BOTTOM;

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition,
            ProgressListener startValues, ProgressListener endValues) {
        // With no values on either side there is no position to measure, so the delay is 0.
        if (startValues == null && endValues == null) {
            return 0;
        }
        int directionMultiplier = 1;
        ProgressListener positionValues;
        Rect epicenter = transition.getEpicenter();

        // End values are used when they exist and w does not report the start values as VISIBLE.
        // Otherwise the start values are measured and the sign flips, so the delay is negative.
        if (endValues != null && w(startValues) != View.VISIBLE) {
            positionValues = endValues;
        } else {
            positionValues = startValues;
            directionMultiplier = -1;
        }

        int x = VisibilityPropagation.v(positionValues, 0);
        int y = VisibilityPropagation.v(positionValues, 1);

        int[] loc = new int[2];
        sceneRoot.getLocationOnScreen(loc);
        int left = loc[0] + Math.round(sceneRoot.getTranslationX());
        int top = loc[1] + Math.round(sceneRoot.getTranslationY());
        int right = left + sceneRoot.getWidth();
        int bottom = top + sceneRoot.getHeight();

        int epicenterX;
        int epicenterY;
        // Without an epicenter, the centre of the scene root's on-screen bounds, translation
        // included, is used.
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();

        } else {
            epicenterX = (left + right) / 2;
            epicenterY = (top + bottom) / 2;
        }
        int gravity = this.c;
        // START and END resolve to LEFT or RIGHT by layout direction. Any gravity that is not one
        // of the four sides gives distance 0, and so a delay of 0.
        if (gravity == Gravity.START) {
            gravity = sceneRoot.getLayoutDirection() == View
                    .LAYOUT_DIRECTION_RTL ? Gravity.RIGHT : Gravity.LEFT;
        } else if (gravity == Gravity.END) {
            gravity = sceneRoot.getLayoutDirection() == View
                    .LAYOUT_DIRECTION_RTL ? Gravity.LEFT : Gravity.RIGHT;
        }
        float distance;
        switch (gravity) {
            case Gravity.LEFT:
                distance = (right - x) + Math.abs(epicenterY - y);
                break;
            case Gravity.RIGHT:
                distance = (x - left) + Math.abs(epicenterY - y);
                break;
            case Gravity.TOP:
                distance = (bottom - y) + Math.abs(epicenterX - x);
                break;
            case Gravity.BOTTOM:
                distance = (y - top) + Math.abs(epicenterX - x);
                break;
            default:
                distance = 0;
                break;
        }
        int gravity1 = this.c;
        float total;
        // The divisor uses the unresolved c, so START and END divide by the width. fraction can
        // exceed 1, because distance adds two axes.
        if (gravity1 == Gravity.LEFT || gravity1 == Gravity.RIGHT
                || gravity1 == Gravity.START || gravity1 == Gravity.END) {
            total = sceneRoot.getWidth();
        } else {
            total = sceneRoot.getHeight();
        }
        float fraction = distance / total;
        long duration = transition.d;

        if (duration < 0) {
            duration = 300;
        }
        final float MAX = 3.0f;

        // Example with BOTTOM, top 0, y 400, x 300, epicenterX 500 and height 1000: distance is
        // 400 + 200 = 600 and fraction is 0.6. With duration 300 the delay is 300 / 3 * 0.6 = 60.
        return Math.round((duration * directionMultiplier / MAX) * fraction);
    }
}
