/*
 * On each animation frame, the animated value, which must be a Float, is passed to setAlpha on the
 * owner's c_3.
 */
package unnamed;

import android.animation.ValueAnimator;

public class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final com.google.android.material.textfield.b owner;

    public AlphaAnimatorListener(com.google.android.material.textfield.b delegate) {
        owner = delegate;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = (Float) valueAnimator.getAnimatedValue();
        owner.c_3.setAlpha(f);
    }
}
