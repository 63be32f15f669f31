/*
 * Animation listener for the countdown panel's exit slide; only the end callback acts, and the
 * start and repeat callbacks are empty.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.valteno.universalmarketingmockup.print.chat.ChatActivity;

/**
 * Ends the chat's countdown panel: once it has slid down out of sight it is hidden.
 */
public class CountdownHideListener implements Animation.AnimationListener {

    public final ChatActivity activity;

    public CountdownHideListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding only at the end keeps the panel drawn while it slides, and GONE also frees its
        // layout space.
        activity.countdownLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
