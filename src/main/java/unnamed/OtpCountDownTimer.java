/*
 * Drives the OTP countdown of TroubleShootActivity through the activity's public timer text and
 * progress bar. The constructor sizes the bar in whole seconds, and each tick sets it to the
 * seconds left. onFinish sets both to zero, then fades out the countdown layout; the fade's
 * listener takes over when it ends.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.valteno.universalmarketingmockup.activities.TroubleShootActivity;

/**
 * The one minute wait for the OTP mail: each tick shows the seconds left in the timer text and the
 * circle; at the end the countdown fades out and the resend option shows.
 */
public class OtpCountDownTimer extends CountDownTimer {
    public final TroubleShootActivity activity;

    public OtpCountDownTimer(TroubleShootActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        // Example: 60000 ms gives a maximum of 60, so the bar counts seconds, not milliseconds.
        activity.progressBar.setMax((int) (millisInFuture / 1000));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.timerText.setText(TroubleShootActivity.formatRemaining(activity, millisUntilFinished));
        // Division truncates: 59500 ms left shows as 59.
        activity.progressBar.setProgress((int) (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        // Zero is set here because the timer's last tick can come before the time has fully run
        // out.
        activity.timerText.setText(TroubleShootActivity.formatRemaining(activity, 0));
        activity.progressBar.setProgress(0);
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(500);
        fadeOut.setAnimationListener(new TroubleShootAnimationListener(activity));
        activity.countdownLayout.startAnimation(fadeOut);
    }
}
