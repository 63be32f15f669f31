/*
 * Relays only an animator's start and end events to one helper; other callbacks keep
 * AnimatorListenerAdapter's empty defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Forwards animation start and end to a circular reveal widget. */
public final class CircularRevealAnimatorListener extends AnimatorListenerAdapter {

  public final com.google.android.material.circularreveal.c helper;

  public CircularRevealAnimatorListener(com.google.android.material.circularreveal.c helper) {
    this.helper = helper;
  }

  @Override
  public void onAnimationStart(Animator animation) {
    helper.a();
  }

  /**
   * Animator also calls this after a cancel.
   */
  @Override
  public void onAnimationEnd(Animator animation) {
    helper.b();
  }
}
