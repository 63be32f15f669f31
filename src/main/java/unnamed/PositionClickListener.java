/*
 * Click listener that moves its owner's selected position to a fixed position, notifying the owner
 * about both the old and the new position.
 */
package unnamed;

import android.view.View;

public class PositionClickListener implements View.OnClickListener {
    public final ViewAnimator owner;
    public final int position;

    public PositionClickListener(ViewAnimator viewPager, int position) {
        owner = viewPager;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int old = owner.selectedPosition;
        owner.notifyItemChanged(old);
        // selectedPosition is assigned before the second notification, so the owner already holds
        // the new selection when it is notified. Clicking the item that is already selected
        // notifies that same position twice.
        owner.notifyItemChanged(owner.selectedPosition = position);
    }
}
