/*
 * Feeds each frame of a float value animation into a ring drawable: the animated value first
 * updates the ring's colour, then its transformation, and the drawable is invalidated so the next
 * draw uses both.
 */
package unnamed;

import android.animation.ValueAnimator;

public class AnimatedDrawableUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final RingProgressDrawable drawable;
    public final RingProgressDrawable.Ring state;

    public AnimatedDrawableUpdater(RingProgressDrawable drawable, RingProgressDrawable.Ring state) {
        this.drawable = drawable;
        this.state = state;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes the animator was built with float values; any other value type throws
        // ClassCastException here.
        final float drawableHeight = (float) animation.getAnimatedValue();
        drawable.updateRingColor(drawableHeight, state);
        drawable.applyTransformation(drawableHeight, state, false);
        drawable.invalidateSelf();
    }
}
