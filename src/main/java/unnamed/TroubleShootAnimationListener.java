/*
 * Swaps the activity's countdown view for its didntReceive view once an animation ends; the start
 * and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.valteno.universalmarketingmockup.activities.TroubleShootActivity;

public class TroubleShootAnimationListener implements Animation.AnimationListener {
    public final TroubleShootActivity activity;

    public TroubleShootAnimationListener(TroubleShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.countdownLayout.clearAnimation();
        // GONE rather than INVISIBLE, so the countdown also stops taking up layout space.
        activity.countdownLayout.setVisibility(View.GONE);
        activity.didntReceiveLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
