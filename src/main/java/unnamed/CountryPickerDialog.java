/*
 * Dialog fragment that builds its own ListView of countries. newInstance stores the title in the
 * arguments, and onCreateView applies that title, loads and sorts the countries from a string
 * array, and attaches a CountryAdapter. A row tap looks up the same countries field by position
 * and calls each non-null listener. Because the list is built in onCreateView, the field is filled
 * only once the view exists.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A dialog listing every country by name with its dialling code and flag; a tap hands the
 * country's name, ISO code, dialling code and flag drawable to the listener.
 */
public class CountryPickerDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    /**
     * Two listener slots, notified in this order; either may be left null.
     */
    public TransferListener listener;
    public TransferListener transferListener;
    public List<Country> countries;

    public static CountryPickerDialog newInstance(String dialogTitle) {
        CountryPickerDialog picker = new CountryPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", dialogTitle);
        picker.setArguments(bundle);
        return picker;
    }

    /** The countries of the array country_dial_codes ("ISO|+code"), named in English, sorted by name. */
    public static List<Country> getAllCountries(Context context) {
        List<Country> countries = new ArrayList<>();
        for (String entry : context.getResources().getStringArray(R.array.country_dial_codes)) {
            // The pipe is escaped because split takes a regular expression; an entry lacking '|'
            // has no parts[1] and throws ArrayIndexOutOfBoundsException.
            String[] parts = entry.split("\\|");
            // A Locale with an empty language and the ISO code as its country gives the English
            // country name, e.g. "FR|+33" becomes "France", "FR", "+33".
            countries.add(new Country(new Locale("", parts[0]).getDisplayCountry(Locale.ENGLISH), parts[0], parts[1]));
        }
        // Case-insensitive name order; onItemClick indexes this list by position, so the adapter
        // must show this same list in the same order.
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return a.countryName.compareToIgnoreCase(b.countryName);
            }
        });
        return countries;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is embedded rather than shown as a dialog, so the
        // title is set only in dialog mode.
        if (getArguments() != null && getDialog() != null) {
            getDialog().setTitle(getArguments().getString("dialogTitle"));
        }
        // Rebuilt on every view creation, so a recreated view reloads the resource array.
        countries = getAllCountries(requireContext());
        ListView list = new ListView(requireContext());
        list.setAdapter(new CountryAdapter(requireContext(), countries));
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Country country = countries.get(position);
        for (TransferListener l : new TransferListener[]{listener, transferListener}) {
            if (l != null) {
                l.onTransfer(country.countryName, country.isoCode, country.dialCode, country.flagResId);
            }
        }
    }
}
