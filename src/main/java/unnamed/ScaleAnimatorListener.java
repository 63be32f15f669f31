/*
 * Animator listener that copies each frame's float value into both the X and Y scale of the
 * helper's c_3 object, so it grows or shrinks uniformly.
 */
package unnamed;

import android.animation.ValueAnimator;

public class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final com.google.android.material.textfield.a helper;

    public ScaleAnimatorListener(com.google.android.material.textfield.a helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float scale = (float) valueAnimator.getAnimatedValue();
        helper.c_3.setScaleX(scale);
        helper.c_3.setScaleY(scale);
    }
}
