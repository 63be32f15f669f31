/*
 * Shows a list of NamedFlag items as image rows with download and optional delete controls. Each
 * row's visible controls follow the item's pending and selected flags. A download tap marks the
 * item pending, passes the position and view to the listener, then redraws every row; a delete tap
 * does the same without touching the flags. updateItems swaps in a new list. The listener is
 * called without a null check, so it must be set before any row is tapped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;

import java.util.Collections;
import java.util.List;

public class PatternOnlineAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list by reference; changes made to it elsewhere show up only after a
     * notify call.
     */
    public List<NamedFlag> items = Collections.emptyList();
    public final LayoutInflater inflater;
    /**
     * When false the delete button's visibility is never changed here and a different placeholder
     * image is used.
     */
    public final boolean showDeleteButton;
    public OnPatternActionListener listener;

    public PatternOnlineAdapter(final Context context, List<NamedFlag> onlineVideos, boolean showDeleteBtn) {
        inflater = LayoutInflater.from(context);
        this.items = onlineVideos;
        showDeleteButton = showDeleteBtn;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PatternViewHolder viewHolder = (PatternViewHolder) holder;
        NamedFlag s = items.get(position);


        // Three exclusive states, with pending checked first: an item both pending and selected
        // shows the progress bar, not the downloaded icon.
        if (s.pending) {
            viewHolder.downloadButton.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.downloadedIcon.setVisibility(View.GONE);

            if (showDeleteButton)
                viewHolder.deleteButton.setVisibility(View.GONE);

        } else if (s.selected) {
            viewHolder.downloadButton.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.downloadedIcon.setVisibility(View.VISIBLE);

            if (showDeleteButton)
                viewHolder.deleteButton.setVisibility(View.VISIBLE);

        } else {
            viewHolder.downloadButton.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.downloadedIcon.setVisibility(View.GONE);

            if (showDeleteButton)
                viewHolder.deleteButton.setVisibility(View.GONE);
        }


        if (showDeleteButton) {
            // The item's name is handed to the app's image loader; only the placeholder drawable
            // differs between the two modes.
            AppController.getInstance().imageLoader.load(s.name, viewHolder.imageView, R.drawable.dummy_background_img1, null);
        } else {
            AppController.getInstance().imageLoader.load(s.name, viewHolder.imageView, R.drawable.dummy_background_img2, null);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new PatternViewHolder(inflater.inflate(R.layout.collage_pattern_online_row_layout, parent, false));
    }
    
    /**
     * Inner rather than static so it can read items and listener and call notifyDataSetChanged on
     * the enclosing adapter.
     */
    public class PatternViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final AppCompatImageView imageView;

        public final Button downloadButton;

        public final ImageButton deleteButton;

        public final ProgressBar progressBar;

        public final ImageView downloadedIcon;

        public PatternViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.pattern_online_image_view);
            downloadedIcon = itemView.findViewById(R.id.pattern_download_completed);
            downloadButton = itemView.findViewById(R.id.pattern_btn_download);
            progressBar = itemView.findViewById(R.id.pattern_download_pro);
            deleteButton = itemView.findViewById(R.id.pattern_delete_btn);

            // Both buttons get this listener even when the delete button stays hidden.
            downloadButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 when the holder is no longer tied to a position, such
            // as during a removal, and such clicks are ignored.
            if (getAdapterPosition() > -1) {
                switch (v.getId()) {
                    case R.id.pattern_btn_download:
                        NamedFlag s1 = items.get(getAdapterPosition());
                        // Already-selected items ignore download taps; pending is set before
                        // notifying so the redraw shows the progress bar.
                        if (!s1.selected) {
                            s1.pending = true;
                            listener.onItemAction(getAdapterPosition(), v);
                            // Redraws every row, not just the tapped one.
                            notifyDataSetChanged();
                        }
                        break;

                    case R.id.pattern_delete_btn:
                        // Nothing here changes the item's flags; any change the refresh shows must
                        // come from the listener.
                        listener.onItemAction(getAdapterPosition(), v);
                        notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void updateItems(List<NamedFlag> os) {
        items = os;
        notifyDataSetChanged();
    }

    /**
     * Gets the adapter position and the tapped view, so the view id tells a download from a
     * delete.
     */
    public interface OnPatternActionListener {
        void onItemAction(int position, View v);
    }


}
