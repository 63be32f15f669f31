package unnamed;

import android.animation.Animator;

/**
 * On every repeat, moves the ring to its next colour and either restarts the animation
 * when a restart was requested or counts one more rotation.
 */
public class RotationAnimatorListener implements Animator.AnimatorListener {
    public final CircularProgressDrawable view;
    public final CircularProgressDrawable.Ring segment;

    public RotationAnimatorListener(CircularProgressDrawable circularProgressDrawable, CircularProgressDrawable.Ring segment) {
        this.view = circularProgressDrawable;
        this.segment = segment;
    }

    @Override public void onAnimationStart(Animator animator) {
        view.rotationOffset = 0;
    }

    @Override public void onAnimationEnd(Animator animator) {
        // do nothing
    }

    @Override public void onAnimationCancel(Animator animator) {
        // do nothing
    }

    @Override public void onAnimationRepeat(Animator animation) {
        // The finished cycle is applied at full progress before its end values become the next
        // cycle's start values.
        view.applyTransformation(1f, segment, true);
        segment.startTrimStart = segment.startTrim;
        segment.endTrimStart = segment.endTrim;
        segment.rotationStart = segment.rotation;
        // The colour index wraps around, e.g. with 4 colours index 3 becomes 0.
        segment.setColorIndex((segment.colorIndex + 1) % segment.colors.length);
        if (view.isRestarting) {
            view.isRestarting = false;
            // The animation is cancelled before its duration is changed and it restarts. The arrow
            // is hidden after the restart.
            animation.cancel();
            animation.setDuration(1332L);

            animation.start();
            segment.setShowArrow(false);
        } else {
            // Counts repeats since the last start, which resets it to zero.
            view.rotationOffset += (1);
        }
    }
}
