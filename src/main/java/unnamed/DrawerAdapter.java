/*
 * BaseAdapter over a list of DrawerItem that inflates each row from the item's own layout. It
 * fills only the views that layout contains (title, icon, badge), so one adapter serves several
 * row designs. accentColor is a public field set from outside and read on every bind, so
 * notifyDataSetChanged after changing it re-tints the icons.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.views.BadgeView;

import java.util.ArrayList;

/**
 * The rows of the main screen's navigation drawer, each inflated from its item's own layout. The
 * icons take the accent colour of the current tab (a colour resource).
 */
public class DrawerAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<DrawerItem> items;
    public int accentColor;

    public DrawerAdapter(Context context, ArrayList<DrawerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
    public int getViewTypeCount() {
        // Must cover every value that getItemViewType returns: 0, 1 and 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Sign-in rows are type 1 and visit-us rows type 2; every other layout shares type 0, so
        // rows of different layouts within type 0 can be passed to each other as convertView.
        int layout = items.get(position).layout;
        if (layout == R.layout.item_sign_in) {
            return 1;
        }
        return layout == R.layout.drawer_list_item_visit_us ? 2 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItem item = items.get(position);
        View view = convertView;
        // The tag holds the layout id the view was inflated from; a recycled view of another
        // layout is dropped and a new one is inflated.
        if (view == null || !Integer.valueOf(item.layout).equals(view.getTag())) {
            view = LayoutInflater.from(context).inflate(item.layout, parent, false);
            view.setTag(item.layout);
        }
        TextView title = view.findViewById(R.id.drawer_item_title);
        // Missing views are skipped, since not every layout has every child.
        if (title != null && item.title != null) {
            title.setText(item.title);
        }
        ImageView icon = view.findViewById(R.id.drawer_item_icon);
        // An icon of 0 means no drawable, as for rows built with an image URL.
        if (icon != null && item.icon != 0) {
            // The resource is set again on every bind, so the tint below is applied to a fresh
            // drawable.
            icon.setImageResource(item.icon);
            if (accentColor != 0 && item.layout == R.layout.drawer_list_item) {
                // mutate gives this view its own drawable state, so tinting does not change the
                // same drawable shown elsewhere.
                icon.setImageDrawable(DrawableCompat.wrap(icon.getDrawable().mutate()));
                // accentColor is a colour resource id, resolved to a colour here; 0 turns tinting
                // off.
                DrawableCompat.setTint(icon.getDrawable(), ContextCompat.getColor(context, accentColor));
            }
        }
        BadgeView badge = view.findViewById(R.id.drawer_item_badge);
        if (badge != null) {
            // The badge is shown or hidden explicitly on every bind, so a recycled row does not
            // keep the previous row's badge.
            if (item.showBadge) {
                badge.setText(item.badgeText);
                badge.show();
            } else {
                badge.hide();
            }
        }
        return view;
    }
}
