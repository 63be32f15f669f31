/*
 * Waits for a layout pass after which the frame has a parent, then removes itself and hands the
 * holder to the adapter's w method.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public class LayoutAttachListener implements View.OnLayoutChangeListener {
    public final FragmentStateAdapter adapter;
    public final FrameLayout layout;
    public final FrameViewHolder callback;

    public LayoutAttachListener(FragmentStateAdapter adapter, FrameLayout layout, FrameViewHolder callback) {
        this.adapter = adapter;
        this.layout = layout;
        this.callback = callback;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Layout changes before the frame is attached are ignored; removing the listener first
        // makes the handoff run once.
        if (this.layout.getParent() != null) {
            this.layout.removeOnLayoutChangeListener(this);
            this.adapter.w(this.callback);
        }
    }
}
