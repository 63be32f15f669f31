/*
 * Shows any list through item_recent_search rows, reusing convertView. The remove button reports
 * only a position: this adapter never changes the list itself. Removing the entry and refreshing
 * is left to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import java.util.List;

/**
 * Rows of search terms (each shown by its text, toString()). With removable set, each row has a
 * remove button that reports its position to the listener, which removes the entry.
 */
public class RecentSearchAdapter extends BaseAdapter {

    /** Told which entry the user removed. */
    public interface Listener {
        void onRecentSearchRemoved(int position);
    }

    public final Context context;
    /**
     * Any element type is accepted; String.valueOf shows a null element as "null".
     */
    public final List<?> items;
    public final boolean removable;
    public final Listener listener;

    public RecentSearchAdapter(Context context, List<?> items, boolean removable, Listener listener) {
        this.context = context;
        this.items = items;
        this.removable = removable;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which also keeps getItem and getView from being asked for
        // rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids shift after an entry is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A reused row keeps its old views; every value is set again below, so nothing stale
            // stays visible.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recent_search, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView_search_term)).setText(String.valueOf(items.get(position)));
        View remove = convertView.findViewById(R.id.imageView_remove_search);
        remove.setVisibility(removable ? View.VISIBLE : View.GONE);
        // Set again on every bind, so a recycled row reports its current position, not the one it
        // was first built for.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the remove button does nothing.
                if (listener != null) {
                    listener.onRecentSearchRemoved(position);
                }
            }
        });
        return convertView;
    }
}
