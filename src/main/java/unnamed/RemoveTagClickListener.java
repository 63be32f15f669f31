/*
 * The position is fixed at construction, so a tap reports where the chip stood when this listener
 * was made. With no remove listener, the tap does nothing.
 */
package unnamed;

import android.view.View;

/** The remove button of a tag chip: tells the adapter's remove listener the chip's position. */
public class RemoveTagClickListener implements View.OnClickListener {
    public final SearchTagAdapter adapter;
    public final int position;

    public RemoveTagClickListener(SearchTagAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mRemoveListener != null) {
            adapter.mRemoveListener.onTagRemoved(position);
        }
    }
}
