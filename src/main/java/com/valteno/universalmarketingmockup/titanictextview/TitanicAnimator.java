/*
 * Animates a TitanicTextView's maskX and maskY properties through ObjectAnimator, which needs the
 * view's setMaskX and setMaskY setters. The animation starts at once if the view already has a
 * height, or after layout otherwise. The animator set is kept in a field.
 */
package com.valteno.universalmarketingmockup.titanictextview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

/** Runs the water effect of a TitanicTextView: the wave slides on without end while the level rises once. */
public class TitanicAnimator {
    public AnimatorSet animatorSet;

    public void start(final TitanicTextView textView) {
        Runnable starter = new Runnable() {
            @Override
            public void run() {
                int height = textView.getHeight();
                // The wave tile in TitanicTextView is max(1, height) wide, so sliding by exactly
                // that distance every second loops with no visible jump.
                ObjectAnimator waveAnimator = ObjectAnimator.ofFloat(textView, "maskX", 0, Math.max(1, height));
                waveAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                waveAnimator.setDuration(1000);
                waveAnimator.setInterpolator(new LinearInterpolator());
                // The level runs once over 10 s; for a height of 100 it goes from 50 to -50.
                ObjectAnimator levelAnimator = ObjectAnimator.ofFloat(textView, "maskY", height / 2f, -height / 2f);
                levelAnimator.setDuration(10000);
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(waveAnimator, levelAnimator);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.start();
            }
        };
        // Before layout the height is 0, so the start is posted to run after the view has been
        // laid out.
        if (textView.getHeight() > 0)
            starter.run();
        else
            textView.post(starter);
    }
}
