/*
 * A BaseAdapter over a replaceable list. getCount treats a null list as empty, item ids are
 * positions, and getView reuses convertView when there is one while filling the title and subtitle
 * each time.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import java.util.List;

/**
 * Lists ArtworkItems in rows of the given layout: the title, and the subtitle below it when there
 * is one.
 */
public class CategoryAdapter extends BaseAdapter {
    public final Context context;
    public List<ArtworkItem> items;
    public final int layoutId;

    public CategoryAdapter(Context context, List<ArtworkItem> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list gives no rows, so the list view never asks getItem or getView for one.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row still gets both texts and the visibility set, so no stale subtitle remains
        // from its earlier position.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        ArtworkItem item = items.get(position);
        ((TextView) row.findViewById(R.id.category_title)).setText(item.title);
        TextView subtitle = row.findViewById(R.id.category_subtitle);
        subtitle.setText(item.subtitle);
        // An empty or null subtitle uses GONE rather than INVISIBLE, so the row also gives up the
        // subtitle's space.
        subtitle.setVisibility(TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE);
        return row;
    }
}
