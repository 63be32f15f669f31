/*
 * Animator listener tied to one BottomAppBar: each animation start increments the bar's d0 field,
 * and each end calls BottomAppBar.w on the bar and then sets its S field to null.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomBarAnimatorListener extends AnimatorListenerAdapter {

   public final BottomAppBar appBar;

   public BottomBarAnimatorListener(BottomAppBar bar) {
      super();
      this.appBar = bar;
   }


    @Override
    public void onAnimationEnd(Animator animation) {
        BottomAppBar.w(this.appBar);
        this.appBar.S = null;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.appBar.d0++;
    }

}
