/*
 * RecyclerView adapter with one row per entry in the colors array, each inflated from
 * recycler_adapterbg. It shows a marker image only on the selected position. setSelectedPosition
 * stores the new position and rebinds every row. Each bind attaches a PositionClickListener that
 * holds this adapter and that row's position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;

public class ViewAnimator extends RecyclerView.Adapter {
    public final int[] colors;
    /**
     * The start value 500 means no row shows the marker until a position is set, unless the array
     * has more than 500 entries.
     */
    public int selectedPosition = 500;

    public ViewAnimator(int[] colors) {
        this.colors = colors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateLayout(parent,
                R.layout.recycler_adapterbg, parent, false);
        BackgroundViewHolder backgroundViewHolder = new BackgroundViewHolder(view);
        // getItemViewType returns the position, so viewType equals the position here. Each view's
        // id is therefore its position, and RecyclerView reuses a holder only for that same
        // position.
        view.setId(viewType);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        return backgroundViewHolder;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        BackgroundViewHolder holder1 = (BackgroundViewHolder) holder;
        // Rows that don't match become INVISIBLE rather than GONE, so the image keeps its space
        // and every row keeps the same size.
        if (selectedPosition == position)
            holder1.image.setVisibility(View.VISIBLE);
        else
            holder1.image.setVisibility(View.INVISIBLE);


        // A new listener is made on every bind and holds the position current at bind time.
        holder1.layout.setOnClickListener(new PositionClickListener(this,position));
    }
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh rebinds every row, which covers both the row losing the marker and the
        // row gaining it.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final LinearLayout layout;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            ImageView itemImage = itemView.findViewById(R.id.item_image);
            image = itemView.findViewById(R.id.view_image);
            layout = itemView.findViewById(R.id.lay);
        }
    }

}
