/*
 * Shows the shipping methods a product can use as a single-choice list and hands the chosen one
 * back through the callback. onCreateView reads the product, postal code and availability map from
 * the fragment arguments. It then finds the product option whose id matches the product's
 * longDescription, takes its three charges and fills three parallel arrays of labels, codes and
 * costs. Tapping a row writes that row's code and cost onto the product, reports the position and
 * product to the callback and closes the dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog fragment listing the available shipping methods for a product, from which the user
 * picks one.
 */
@SuppressLint("ValidFragment")
public class ShippingOptionDialog extends BaseDialogFragment implements OrderSelectListener {
    /**
     * shippingLabels, shippingCodes and shippingCosts run in parallel: index i of each describes
     * the same list row, and all three have the same length.
     */
    public String[] shippingLabels;
    public String pincode;
    public String[] shippingCodes;
    public double[] shippingCosts;
    /**
     * The product comes from the arguments; a row click changes this same object before handing it
     * on.
     */
    public Product product;
    /**
     * This is null when the no-argument constructor is used, and onCreateView then closes the
     * dialog at once.
     */
    public final SelectionCallback callback;

    public ShippingOptionDialog(SelectionCallback callback) {
        this.callback = callback;
    }

    /** The constructor the framework restores the dialog with; without its callback it closes. */
    public ShippingOptionDialog() {
        this(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a callback a row choice has nowhere to go, so the dialog closes and no view is
        // built.
        if (callback == null) {
            dismiss();
            return null;
        }
        if (dialog != null) {
            // requestFeature has to run before any content is added to the window, which is why it
            // comes before the inflation.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        View root = inflater.inflate(R.layout.frgment_dialogs_option, container);

        // The arguments must hold "item" (a Product), "pincode" and "shipping_type" (a
        // String-to-String HashMap); a missing map fails at size().
        product = (Product) getArguments().getSerializable("item");
        TextView textView_head = (TextView) root.findViewById(R.id.textView_head);
        pincode = getArguments().getString("pincode");
        HashMap<String, String> shipping_type_availability = (HashMap<String, String>) getArguments().getSerializable("shipping_type");

        int shipping_type_availability_length = shipping_type_availability.size();
        ImageButton infoButton = (ImageButton) root.findViewById(R.id.button_cart);
        infoButton.setImageResource(R.drawable.ic_info_white);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help link is loaded when the button is tapped, not when the dialog opens.
                String link = AppUtils.loadSettingModel(true, getActivity(), 0).helpLink;
                InstructionsFragment mDialogFragment = new InstructionsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("instruction_link", link);
                bundle.putInt("type", 103);
                mDialogFragment.setArguments(bundle);
                mDialogFragment.show(getActivity().getSupportFragmentManager(), "LoadInstructionsFragment");
            }
        });

        ProductOption op = null;
        // The last option whose key equals the product's longDescription wins. If none matches,
        // the three arrays are left empty.
        for (ProductOption option : product.options) {
            if (option.id.equals(product.longDescription)) {
                op = option;
            }
        }
        if (op != null) {
            double shipping_cost_courier_shipping = op.courierCharge;
            double shipping_cost_transport_shipping = op.transportCharge;
            double shipping_cost_postal_shipping = op.postalCharge;
            // Slots are one for each method that is marked "1" in the map and has a cost above
            // zero. Three such entries with a postal cost of 0 give two slots.
            int index = 0;
            if (shipping_cost_courier_shipping > 0 && "1".equals(shipping_type_availability.get("success_courier"))) {
                index++;
            }
            if (shipping_cost_transport_shipping > 0 && "1".equals(shipping_type_availability.get("success_transport"))) {
                index++;
            }
            if (shipping_cost_postal_shipping > 0 && "1".equals(shipping_type_availability.get("success_postal"))) {
                index++;
            }


            // The arrays are sized from the count just taken, so the fill loop below must accept
            // exactly the same cases. Otherwise slots stay null or the index runs past the end.
            shippingCodes = new String[index];
            shippingCosts = new double[index];
            shippingLabels = new String[index];
            index = 0;
            StringBuilder sb = new StringBuilder();
            sb.append("onCreateView: shipping_type_availability ").append(shipping_type_availability);
            // Rows follow the HashMap's iteration order, not courier, transport, postal. Each
            // label is the method name, four spaces and the cost: a courier charge of 12.5 gives
            // "Courier Shipping    12.5".
            for (Map.Entry<String, String> entry : shipping_type_availability.entrySet()) {
                if (entry.getKey().equals("success_courier") && entry.getValue().equals("1") && shipping_cost_courier_shipping > 0) {
                    shippingLabels[index] = ("Courier Shipping") + "    " + shipping_cost_courier_shipping;
                    shippingCodes[index] = ("courier_shipping");
                    shippingCosts[index] = shipping_cost_courier_shipping;
                    index++;
                } else if (entry.getKey().equals("success_transport") && entry.getValue().equals("1") && shipping_cost_transport_shipping > 0) {
                    shippingLabels[index] = ("Transport Shipping") + "    " + shipping_cost_transport_shipping;
                    shippingCodes[index] = ("transport_shipping");
                    shippingCosts[index] = shipping_cost_transport_shipping;
                    index++;
                } else if (entry.getKey().equals("success_postal") && entry.getValue().equals("1") && shipping_cost_postal_shipping > 0) {
                    shippingLabels[index] = ("Postal Shipping") + "    " + shipping_cost_postal_shipping;
                    shippingCodes[index] = ("postal_shipping");
                    shippingCosts[index] = shipping_cost_postal_shipping;
                    index++;
                }
            }
        } else {
            // No matching option gives three empty arrays, so the list shows no rows.
            shippingCodes = new String[0];
            shippingCosts = new double[0];
            shippingLabels = new String[0];
        }


        textView_head.setText("For Postal Code: " + pincode);
        TextView subTitleText = (TextView) root.findViewById(R.id.textView_sub_title);
        subTitleText.setVisibility(View.VISIBLE);
        subTitleText.setText("Choose Shipping methood");
        ListView listView1 = (ListView) root.findViewById(R.id.listView);
        // The single-choice adapter displays shippingLabels, so a row position indexes the code
        // and cost arrays directly.
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, shippingLabels);
        listView1.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView1.setAdapter(adapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // product1 refers to the same object as the field, so the chosen code in material
                // and the cost in discount remain on the product after the dialog closes.
                Product product1 = product;
                product1.material = shippingCodes[position];
                product1.discount = shippingCosts[position];
                // The callback runs before the dialog is dismissed.
                callback.onPageLoaded(position, product1);
                dialog.dismiss();
            }
        });

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized in onStart so that the dialog fills its parent in both width and
        // height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void onViewBackPressed(View v) {
        dismiss();
    }

    @Override
    public void onOptionSelected(ProductOption productOption) {

    }


}
