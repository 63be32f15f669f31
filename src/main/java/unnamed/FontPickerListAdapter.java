/*
 * Binds FontItem rows to an inflated layout, showing a numbered title cleaned up from the file
 * name and a preview line in the item's own font. The same list goes both to ArrayAdapter and to
 * fonts, and getCount and getItem read fonts. The two therefore stay in step only while callers
 * change the list they passed in. selectedPosition is written during binding.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;

public class FontPickerListAdapter extends ArrayAdapter {
    public final ArrayList<FontItem> fonts;
    public final Context context;
    public final int layoutResId;
    /**
     * Stays -1 until a row with a file-based font is bound in getView.
     */
    public int selectedPosition = -1;
    public static class ViewHolder {
        public TextView titleView;
        public TextView fontPreview;
    }

	/**
	 * layoutResId is kept because getView inflates new rows from it.
	 */
	public FontPickerListAdapter(Context context, int resource, ArrayList<FontItem> fontItems) {
		super(context, resource, fontItems);
        this.layoutResId = resource;
        this.context = context;
        this.fonts = fontItems;
	}

    /**
     * Counts the field list rather than ArrayAdapter's own storage.
     */
    public int getCount() {
        return this.fonts.size();
    }

    public Object getItem(int position) {
        return this.fonts.get(position);
    }

    /**
     * The context must be an Activity, since its layout inflater is used. New rows store a
     * ViewHolder as their tag, and recycled rows read it back.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        // View lookups run once per new row; recycled rows take their views from the stored holder
        // instead.
        if (row == null) {
            row = ((Activity) this.context).getLayoutInflater().inflate(this.layoutResId, parent, false);
            holder = new ViewHolder();
            holder.fontPreview = (TextView) row.findViewById(R.id.txtFont);
            ImageView iv_new = (ImageView) row.findViewById(R.id.imageview_new);
            TextView textView = (TextView) row.findViewById(R.id.txtFont_header);
            holder.titleView = (TextView) row.findViewById(R.id.txt_font_title);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        FontItem item = (FontItem) this.fonts.get(position);
        Typeface font = null;
        String label = item.label;
        // Strips the four listed extension spellings wherever they appear, then turns %20 into
        // spaces. For example, "My%20Font.ttf" at position 0 shows as "1. My Font".
        if (label.contains(".ttf") || label.contains(".TTF") || label.contains(".otf") || label.contains(".OTF")) {
            label = label.replace(".ttf", "").replace(".TTF", "").replace(".otf", "").replace(".OTF", "");
        }
        label = label.replaceAll("%20", " ");
        // Titles are numbered from 1: position 4 shows as "5. " followed by the cleaned label.
        holder.titleView.setText(new StringBuilder().append(position + 1).append(". ").append(label).toString());
        String sampleText = item.sampleText;
        holder.fontPreview.setText(sampleText);
        // Asset paths are resolved against the app's assets, and other paths are opened as files.
        // Unlike FontListAdapter.typefaceOf, this adapter applies no fallback to a default
        // typeface.
        if (item.fromAssets) {
            // A Typeface is created each time the row is bound, not cached.
            font = Typeface.createFromAsset(this.context.getAssets(), item.path);
            holder.fontPreview.setTypeface(font);
        } else {
            font = Typeface.createFromFile(item.path);
            holder.fontPreview.setTypeface(font);
            // Records the first row with a file-based font that gets bound. This follows the order
            // rows are bound, not list order, and it is never reset here.
            if (this.selectedPosition == -1) {
                this.selectedPosition = position;
            }
        }
        return row;
    }
}
