package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import java.util.HashMap;
import java.util.List;

/**
 * The print sides of one size (front, back, sleeves, logos): each row shows the side, its price
 * and whether it is chosen; a side that is not offered is greyed out, and a side the user has
 * already designed is marked. priceDetails, when set, holds the price of the current choice.
 */
public class SideOptionAdapter extends BaseAdapter {
    public final Activity activity;
    public final List<CanvasLayer> items;
    public final Product product;
    public final HashMap<String, Boolean> designByUser;
    public AppUtils.PriceDetails priceDetails;

    public SideOptionAdapter(Activity activity, List<CanvasLayer> items, Product product, HashMap<String, Boolean> designByUser) {
        this.activity = activity;
        this.items = items;
        this.product = product;
        this.designByUser = designByUser;
    }

    @Override
    public int getCount() {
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
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_side_option, parent, false);
        CanvasLayer side = items.get(position);
        CheckBox checkBox = row.findViewById(R.id.side_checkbox);
        checkBox.setText(side.label);
        checkBox.setChecked(side.selected);
        checkBox.setEnabled(!side.removed);
        ((TextView) row.findViewById(R.id.side_price)).setText(AppUtils.formatCurrency(side.price, true, activity));
        Boolean designed = designByUser == null ? null : designByUser.get(side.sideId);
        row.findViewById(R.id.side_designed).setVisibility(designed != null && designed ? View.VISIBLE : View.GONE);
        row.setAlpha(side.removed ? 0.5f : 1f);
        return row;
    }
}
