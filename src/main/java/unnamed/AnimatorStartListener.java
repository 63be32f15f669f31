/*
 * When an animation starts, walks the host's callback list unless the list is null or the host is
 * suspended, and fails fast on a null entry; no callback is invoked.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.List;
import java.util.Objects;

/**
 * AnimatorListener that checks the host's {@link AnimationCallback} list when an animation starts.
 */
public class AnimatorStartListener extends AnimatorListenerAdapter {

    public final AnimationHost owner;

    public AnimatorStartListener(AnimationHost owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        List<AnimationCallback> listeners = owner.listeners;
        if (listeners != null && !owner.suspended) {
            for (AnimationCallback listener : listeners) {
                // Throws NullPointerException at the first null element.
                Objects.requireNonNull(listener);
            }
        }
    }

}
