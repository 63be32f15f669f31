/*
 * Dialog fragment that lists a product's options and reports the one the user picks. It reads the
 * product from the "item" argument, uses its options list when "bulk_order_tag" is "1" and its
 * variants otherwise, and builds one Product copy per entry carrying that entry's id and name. The
 * row adapter receives both lists and this fragment as its OrderSelectListener. Either a row tap
 * or onOptionSelected copies the chosen option's details into the product, passes it to the
 * listener through onPageLoaded and dismisses the dialog. With no listener, onCreateView closes
 * the dialog at once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class OptionsDialogFragment extends BaseDialogFragment implements OrderSelectListener {

    /**
     * Receives the chosen position and the updated product; it is null only when the no-argument
     * constructor was used.
     */
    public final SelectionCallback listener;
    /**
     * Set from the arguments in onCreateView and changed in place by setDetails, so the listener
     * receives this same object.
     */
    public Product selectedItem;

    public OptionsDialogFragment(SelectionCallback listener) {
        this.listener = listener;
    }

    /** The constructor the framework restores the dialog with; without its listener it closes. */
    public OptionsDialogFragment() {
        this(null);
    }

    @Override
    public void onOptionSelected(ProductOption option) {
        // Copies id, name, price, stock, shipping type and shippable flag from the option, then
        // always reports position 0.
        selectedItem.setDetails(option.id, option.name,
                option.price, option.stock,
                option.shippingType, option.shippable);
        listener.onPageLoaded(0, selectedItem);
        dialog.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     // Checked before any window or argument access, so a dialog restored without a listener is
     // dismissed and given no view.
     if (listener == null) {
         dismiss();
         return null;
     }
     if (this.dialog != null) {
         this.dialog.getWindow().requestFeature(1);
         this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
     }
        View view = inflater.inflate(R.layout.frgment_dialogs_option, container);
        // The arguments must be present and must hold a Product under "item", or this line throws.
        selectedItem = (Product) getArguments().getSerializable("item");
        ArrayList<Product> products = new ArrayList<>();
        Activity activity = this.getActivity();
        String bulkOrder = getArguments().getString("bulk_order_tag");
        // A missing tag counts as not bulk, so the variants list is used; for example, "1" selects
        // options and "0" selects variants.
        ArrayList<ProductOption> variants = bulkOrder != null && bulkOrder.equals("1") ?
                selectedItem.options : selectedItem.variants;
        for (ProductOption variant : variants) {
            // Each row product copies the selected product's fields and adds the entry's id and
            // name, giving one row product per entry in the same order.
            products.add(new Product(this.selectedItem.id, this.selectedItem.version,
                    this.selectedItem.category, this.selectedItem.subtitle,
                    this.selectedItem.name, this.selectedItem.thumbnail,
                    this.selectedItem.model, this.selectedItem.serial,
                    this.selectedItem.key, this.selectedItem.slug, this.selectedItem.title,
                    this.selectedItem.subtype, this.selectedItem.groupName,
                    this.selectedItem.barcode, this.selectedItem.unit,
                    this.selectedItem.count, this.selectedItem.origin, this.selectedItem.enabled,
                    this.selectedItem.remarks,
                    this.selectedItem.dateText, this.selectedItem.shortCode,
                    this.selectedItem.price, this.selectedItem.caption,
                    variant.id, variant.name, this.selectedItem.footnote, this.selectedItem.notes));
        }
        ((TextView) view.findViewById(R.id.textView_head)).setText(activity.getString(R.string.options));
        ((ImageView) view.findViewById(R.id.drawer_indicator)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new OrderRowAdapter(activity, R.layout.item_list_options_row, variants,
                products, this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's selectedPosition identifies the previously flagged option, which
                // is cleared before the tapped one is flagged.
                ProductOption oldOption = (ProductOption) parent.getAdapter().getItem(
                        ((OrderRowAdapter) parent.getAdapter()).selectedPosition);
                oldOption.selected = false;
                ProductOption newOption = (ProductOption) parent.getAdapter().getItem(position);
                newOption.selected = true;
                for (ProductOption productOption : selectedItem.options) {
                }
                // The product takes the tapped option's details before the listener sees it, and
                // the tapped position is passed along with it.
                selectedItem.setDetails(newOption.id, newOption.name, newOption.price, newOption.stock, newOption.shippingType, newOption.shippable);
                listener.onPageLoaded(position, selectedItem);
                dialog.dismiss();
            }
        });
        this.dialog.getWindow().requestFeature(1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog window exists and stretches it to match the parent in both width
        // and height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
