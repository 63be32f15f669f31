/*
 * Single-method callback: isSelected tells locking from unlocking, and selectedView is the layer's
 * view.
 */
package unnamed;

import android.view.View;

/**
 * Told when a layer of the layer list is locked (selected) or unlocked.
 */
public interface DragListener {
    void updateSelection(boolean isSelected, View selectedView);
}
