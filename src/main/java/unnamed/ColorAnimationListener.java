/*
 * Applies each animation frame's colour to one view's background; it belongs on a ValueAnimator
 * whose values are Integer colours.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import com.valteno.universalmarketingmockup.activities.SearchActivity;

/** Paints the view's background with each colour of a running colour animation. */
public class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final SearchActivity activity;
    public final int colorFrom;
    public final View view;

    public ColorAnimationListener(SearchActivity activity, int colorFrom, View view) {
        this.activity = activity;
        this.colorFrom = colorFrom;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast throws ClassCastException if the animator yields anything but Integer, such as
        // the Float values of ofFloat.
        view.setBackgroundColor((Integer) animation.getAnimatedValue());
    }
}
