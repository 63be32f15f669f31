/*
 * RecyclerView holder that wraps a FrameLayout item view and declares view type 0.
 */
package unnamed;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class FrameViewHolder extends RecyclerView.ViewHolder {

    public static final int viewType = 0;

    public FrameViewHolder(FrameLayout itemView) {
        super(itemView);
    }

}
