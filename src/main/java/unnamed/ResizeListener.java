/*
 * The resize canvas reports to this callback; onResize carries the state's new position and size
 * together in one call.
 */
package unnamed;

import com.valteno.universalmarketingmockup.printadjuster.util.ResizeState;

/**
 * Told when a resizable moves or changes size, and when one is selected (null: none).
 */
public interface ResizeListener {
    void onResize(ResizeState state, float x, float y, float width, float height);

    void onResizableSelected(ResizeState state);
}
