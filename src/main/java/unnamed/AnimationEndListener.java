/*
 * When an animation ends, tells the owner to finish and then passes the owner's item, cast to
 * Shippable, to the owner's shippable listener.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndListener extends AnimatorListenerAdapter {
    public final AnimationOwner owner;

    public AnimationEndListener(AnimationOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.finish();
        owner.shippableListener.onShippableSelected((Shippable) owner.item);
    }
}
