package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.SearchActivity;

import java.util.List;

/** The chosen tags as chips in a row (layout layoutRes); tapping a chip's close mark removes it. */
public class SelectedTagsAdapter extends RecyclerView.Adapter<SelectedTagsAdapter.ChipHolder> {
    public final List<String> tags;
    public final SearchActivity activity;
    public final int layoutRes;
    public final TagRemoveListener removeListener;

    public SelectedTagsAdapter(List<String> tags, SearchActivity activity, int layoutRes, TagRemoveListener removeListener) {
        this.tags = tags;
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.removeListener = removeListener;
    }

    @Override
    public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChipHolder(LayoutInflater.from(activity).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(final ChipHolder holder, int position) {
        holder.text.setText(tags.get(position));
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeListener.onTagRemoved(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public static class ChipHolder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final View remove;

        public ChipHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.textView_tag);
            remove = itemView.findViewById(R.id.imageView_remove_tag);
        }
    }
}
