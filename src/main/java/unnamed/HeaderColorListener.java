/*
 * Receives each frame of the animation and sets its value as the view's background colour. The
 * animator must produce Integer values, for example colours from an ARGB evaluator. Any other
 * value type fails the cast in onAnimationUpdate.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import com.valteno.universalmarketingmockup.MainActivity;

/** Paints the main screen's header with each colour of its tab-change animation. */
public class HeaderColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainActivity activity;
    public final int fromColorRes;
    public final View view;

    public HeaderColorListener(MainActivity activity, int fromColorRes, View view) {
        this.activity = activity;
        this.fromColorRes = fromColorRes;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setBackgroundColor((Integer) animation.getAnimatedValue());
    }
}
