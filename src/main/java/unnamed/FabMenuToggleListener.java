/*
 * Click handler that toggles a FloatingActionsMenu. An expanded menu is collapsed through its own
 * collapse(). A collapsed menu is expanded directly: it is marked expanded, its touch delegates
 * are enabled and the collapse animation is swapped for the expand animation.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.floatingactionbutton.FloatingActionsMenu;

public class FabMenuToggleListener implements View.OnClickListener {

    public final FloatingActionsMenu menu;

    public FabMenuToggleListener(FloatingActionsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        if (menu.expanded) {
            menu.collapse();
        } else if (!menu.expanded) {
            menu.expanded = true;
            menu.touchDelegateGroup.enabled = true;
            menu.collapseAnimation.cancel();
            menu.expandAnimation.start();
            // dim the host screen behind the expanded menu
            if (menu.listener != null) {
                // The listener must be a FabMenuHost.ExpandListener; any other type throws
                // ClassCastException here.
                FabMenuHost.ExpandListener toggleListener = (FabMenuHost.ExpandListener) menu.listener;
                toggleListener.outer.overlayView.setBackgroundColor(0xCC000000);
                toggleListener.outer.overlayView.setClickable(true);
            }
        }
    }
}
