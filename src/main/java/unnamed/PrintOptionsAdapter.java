/*
 * Renders print-side options for a product, each row showing a label, image, price and checkbox.
 * For each row it decides whether the side can be chosen. The side id maps to one of six attribute
 * keys on the design data. A side without its key, or with a zero price, hides the checkbox, shows
 * the notification text and marks the option removed. Rows are recycled through a ViewHolder kept
 * in the view tag, and printSettings, when set, can replace the price with the included-cost text
 * for sides 1 and 2.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class PrintOptionsAdapter extends ArrayAdapter<CanvasLayer> {

    public final ArrayList<CanvasLayer> items;
    public final Activity activity;
    /**
     * Keys are side ids; only their presence is read here, never the Boolean values.
     */
    public final HashMap<String, Boolean> sideAvailability;
    public final Product designData;
    /**
     * Assigned from outside after construction; while it is null, rows always show the formatted
     * price.
     */
    public AppUtils.PriceDetails printSettings;

    public PrintOptionsAdapter(Activity activity, ArrayList<CanvasLayer> modelsArrayList, Product
            designData, HashMap<String, Boolean> sideAvailability) {

        super(activity, R.layout.oc_print_other_side_options_row, modelsArrayList);
        // Throws NullPointerException at construction if the application controller instance is
        // absent.
        Objects.requireNonNull(AppController.getInstance());
        this.activity = activity;
        this.items = modelsArrayList;
        this.designData = designData;
        this.sideAvailability = sideAvailability;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        final CanvasLayer cartOption = getItem(position);
        // Only a new row inflates the layout and looks up its views; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.oc_print_other_side_options_row, parent, false);

            viewHolder.image = (ImageView) view.findViewById(R.id.image_id);
            viewHolder.notification = (TextView) view.findViewById(R.id.textView_notification);
            viewHolder.name = (TextView) view.findViewById(R.id.product_name);
            viewHolder.price = (TextView) view.findViewById(R.id.discounted_price);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.button_check);
            viewHolder.designReady = (TextView) view.findViewById(R.id.textView_design_ready);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();

        }

        viewHolder.name.setText(cartOption.label);
        viewHolder.image.setImageResource(cartOption.imageUrl);
        // Visibility is reset on every bind because a recycled row may still carry another
        // option's state; it is decided again further down.
        viewHolder.checkBox.setVisibility(View.VISIBLE);
        String price = AppUtils.formatCurrency(cartOption.price, true, activity);
        viewHolder.price.setText(price);

        // Option 1 on with side 1, or option 2 on with side 2, overwrites the formatted price with
        // the included-cost text.
        if (printSettings != null && printSettings.a4Option1.equals("1") && cartOption.sideId.equals("1")) {
            viewHolder.price.setText(activity.getString(R.string.print_cost_included));
        } else if (printSettings != null && printSettings.a4Option2.equals("1") && cartOption.sideId.equals("2")) {
            viewHolder.price.setText(activity.getString(R.string.print_cost_included));
        }

        // tracking position
        viewHolder.checkBox.setTag(position);
        // The design-ready label appears only when the side id is a key in sideAvailability.
        if (sideAvailability.containsKey(cartOption.sideId)) {
            viewHolder.designReady.setVisibility(View.VISIBLE);
        } else {
            viewHolder.designReady.setVisibility(View.GONE);
        }

        // Stays false for any side type outside 1 to 6, or when the matching attribute key is
        // missing.
        boolean sideAvailable = false;

        // sideId must parse as an int, otherwise NumberFormatException is thrown. Types 1 to 6 map
        // to attribute keys; any other type leaves the side unavailable.
        switch (Integer.parseInt(cartOption.sideId)) {
            case 1:
                if (designData.attributes.containsKey("front")) {
                    sideAvailable = true;
                }
                break;
            case 2:
                if (designData.attributes.containsKey("back")) {
                    sideAvailable = true;
                }
                break;
            case 3:
                if (designData.attributes.containsKey("left")) {
                    sideAvailable = true;
                }
                break;
            case 4:
                if (designData.attributes.containsKey("right")) {
                    sideAvailable = true;
                }
                break;
            case 5:
                if (designData.attributes.containsKey("left_logo")) {
                    sideAvailable = true;
                }
                break;
            case 6:
                if (designData.attributes.containsKey("right_logo")) {
                    sideAvailable = true;
                }
                break;
        }

        // price must parse as a double. For example, "0.00" parses to 0 and hides the checkbox.
        // The removed flag is written back to the model item on every bind, so it reflects the
        // row's last render.
        if (Double.parseDouble(cartOption.price) == 0 || !sideAvailable) {
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.notification.setVisibility(View.VISIBLE);
            cartOption.removed = true;
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.notification.setVisibility(View.GONE);
            cartOption.removed = false;
        }

        // The checkbox mirrors the model's selected flag; the position tag set earlier lets a
        // listener map the box back to its item.
        viewHolder.checkBox.setChecked(cartOption.selected);

        return view;
    }

    /**
     * Caches the child views of one row so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView name;
        public TextView price;
        public CheckBox checkBox;
        public ImageView image;
        public TextView notification;
        public TextView designReady;
    }

}
