/*
 * Feeds a list of Address objects to a list view, one item_address row each. A single
 * selectedPosition, starting at -1 so that nothing is checked, decides which row's radio button is
 * on. selectAddress changes it and triggers a redraw, so every visible row re-evaluates its check.
 * In profile mode the radio buttons are hidden, so the selection has no visible effect.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;

/**
 * The user's addresses in a list. At checkout the user picks one (selectAddress marks it); on the
 * profile screen (profileView) they are only shown.
 */
public class AddressAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<Address> addresses;
    public final boolean profileView;
    /**
     * -1 means no address is chosen; any index outside the list also leaves every row unchecked.
     */
    public int selectedPosition = -1;

    public AddressAdapter(Context context, ArrayList<Address> addresses, boolean profileView) {
        this.context = context;
        this.addresses = addresses;
        this.profileView = profileView;
    }

    /** Marks the address at position as the chosen one. */
    public void selectAddress(int position, Address address) {
        selectedPosition = position;
        // The redraw is what clears the old check, since each row sets its state only from
        // selectedPosition.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; every field below is set again, so nothing from
        // the row's old address remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        }
        Address address = addresses.get(position);
        ((TextView) convertView.findViewById(R.id.textView_address_name)).setText(address.name);
        ((TextView) convertView.findViewById(R.id.textView_address_detail)).setText(
                address.address + ", " + address.city + ", " + address.areaName + " - " + address.areaCode + ", " + address.country);
        ((TextView) convertView.findViewById(R.id.textView_address_mobile)).setText(address.mobile);
        RadioButton mark = convertView.findViewById(R.id.radioButton_address);
        mark.setVisibility(profileView ? View.GONE : View.VISIBLE);
        // Set on every bind, unchecked included, because a recycled row keeps its last checked
        // state.
        mark.setChecked(position == selectedPosition);
        return convertView;
    }
}
