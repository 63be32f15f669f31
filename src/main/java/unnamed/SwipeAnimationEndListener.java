/*
 * When the animation ends, sets the held ListSwipeItem's f to 1 and calls its d(false) only if its
 * g is exactly zero. It then calls u(true) on the item's RecyclerView.z field e when that field is
 * non-null.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.woxthebox.draglistview.swipe.ListSwipeItem;

public class SwipeAnimationEndListener extends AnimatorListenerAdapter {
    public final ListSwipeItem item;

    public SwipeAnimationEndListener(ListSwipeItem swipeItem) {
        item = swipeItem;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        item.f = 1;
        if (item.g == 0.0F) {
            item.d(false);
        }

        RecyclerView.z holder = item.e;
        if (holder != null) {
            holder.u(true);
        }

    }
}
