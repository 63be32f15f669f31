/*
 * Feeds a list dialog with menu items built from resource ids. The base ArrayAdapter inflates the
 * platform row, and getView then replaces that row's text and icon.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** The rows of a resizable's menu on the resize screen: an icon and a title per action. */
public class ResizeMenuAdapter extends ArrayAdapter<ResizeMenuAdapter.Item> {

    /** One action: its menu id, icon and title. */
    public static class Item {
        public final int id;
        public final int icon;
        public final int title;

        public Item(int id, int icon, int title) {
            this.id = id;
            this.icon = icon;
            this.title = title;
        }
    }

    public ResizeMenuAdapter(Context context, List<Item> items) {
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base call fills text1 from the item's toString(); the next lines overwrite it with
        // the title string resource.
        TextView view = (TextView) super.getView(position, convertView, parent);
        Item item = getItem(position);
        view.setText(item.title);
        // The icon goes on the left; the zeros leave the other sides without a drawable.
        view.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
        return view;
    }
}
