/*
 * Backs a country picker list in which each row shows a country's name, its dial code in
 * parentheses and a flag image. getView reuses recycled row views and keeps their child views in a
 * ViewHolder stored as the view's tag. It resolves each country's flag drawable by name on first
 * display and caches the id on the Country object, so later calls skip the lookup.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import java.util.List;
import java.util.Locale;

//Custom adapter class to populate items in the list
public class CountryAdapter extends BaseAdapter {
    public final Context context;
    public final List<Country> countries;
    /**
     * Built once from the context, so each inflation in getView reuses it.
     */
    public final LayoutInflater inflater;


    public CountryAdapter(Context ctx, List<Country> countries) {
        this.context = ctx;
        this.countries = countries;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        Country country = countries.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflates with no parent, so the layout params on the row's root element are not
            // applied against the list.
            convertView = inflater.inflate(R.layout.item_row_country_picker, null);
        }
        if (convertView != null) {
            // A view without a tag is newly inflated; a tagged view is recycled and already holds
            // its ViewHolder.
            if (convertView.getTag() == null) {
                holder = new ViewHolder();
                holder.codeView = (TextView) convertView.findViewById(R.id.textView_code);
                holder.nameView = (TextView) convertView.findViewById(R.id.textView_countryName);
                holder.flagView = (ImageView) convertView.findViewById(R.id.image_flag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        holder.nameView.setText(country.countryName);
        // A dial code of "+91" is shown as "(+91)".
        holder.codeView.setText("(" + country.dialCode + ")");
        // Resolve the flag drawable once and cache it on the country
        if (country.flagResId == -1) {
            try {
                // Builds the drawable name from the ISO code, so "IN" gives "flag_in";
                // Locale.ENGLISH keeps the lowercasing independent of the device locale.
                country.flagResId = context.getResources().getIdentifier(
                        "flag_" + country.isoCode.toLowerCase(Locale.ENGLISH), "drawable", context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                country.flagResId = -1;
            }
        }
        int flagId = country.flagResId;
        if (flagId != -1) {
            holder.flagView.setImageResource(flagId);
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView nameView;
        public ImageView flagView;
        public TextView codeView;
    }
}
