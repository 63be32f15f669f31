/*
 * Forwards each frame of a ValueAnimator to the bottom sheet behavior's shape drawable, so the
 * animated value drives the drawable's interpolation.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Passes each animated value to the sheet's shape drawable as its interpolation.
 */
public class BottomSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior<?> behavior;

    public BottomSheetAnimatorListener(BottomSheetBehavior<?> behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes the animator produces Float values; any other value type throws
        // ClassCastException.
        float value = (float) animation.getAnimatedValue();

        // When the behavior has no shape drawable, frames are ignored.
        if (behavior.materialShapeDrawable != null) {
            behavior.materialShapeDrawable.setInterpolation(value);
        }
    }
}
