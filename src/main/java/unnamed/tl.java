/*
 * Animator listener tied to one text-field object b; it acts only when the animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class tl extends AnimatorListenerAdapter {
    public final com.google.android.material.textfield.b b;

    public tl(com.google.android.material.textfield.b layout) {
        this.b = layout;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // restore the checked state, then start the follow-up animation
        b.c_3.setChecked(b.j);
        b.p.start();
    }
}
