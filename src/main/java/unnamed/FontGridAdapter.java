/*
 * Feeds a grid with one text cell per font asset path, rendering each cell's text in that font.
 * getView reuses recycled cells through a ViewHolder stored as the view tag. It loads the typeface
 * from assets every time a cell is bound.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

public class FontGridAdapter extends BaseAdapter {

    public final Context context;
    public final String[] fontAssets;

    public FontGridAdapter(Context context, String[] fontAssets) {
        this.context = context;
        this.fontAssets = fontAssets;
    }

    @Override
    public int getCount() {
        return fontAssets.length;
    }

    @Override
    public Object getItem(int position) {
        return fontAssets[position];
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root element's layout parameters are not resolved
            // against the grid.
            convertView = inflater.inflate(R.layout.libtext_grid_assets, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.grid_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // createFromAsset reads the font file at this asset path on every bind, and a path that is
        // not in assets makes it throw.
        holder.textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontAssets[position]));

        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
    }
}
