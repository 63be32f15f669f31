/*
 * Backs a grid in which each cell renders a preview string in its own typeface. Cells are plain
 * TextViews made in code, and their fonts are loaded afresh on every bind through typefaceOf, with
 * no caching. selectedText, selectedFont and selectedPosition are public and read only in getView,
 * so a caller that changes them must call notifyDataSetChanged before visible cells show the
 * change.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The font grid of the designers: each cell shows selectedText (or the font's name when it is
 * empty) in one font. Fonts come from the app's assets, or (fromAssets false) from files. The font
 * at selectedPosition, or the one named selectedFont, is highlighted.
 */
public class FontListAdapter extends BaseAdapter {
    public final Context context;
    public final String[] fonts;
    public final boolean fromAssets;
    public String selectedText;
    public String selectedFont;
    public int selectedPosition = -1;

    public FontListAdapter(Context context, String[] fonts, String selectedText, boolean fromAssets) {
        this.context = context;
        this.fonts = fonts;
        this.selectedText = selectedText;
        this.fromAssets = fromAssets;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The typeface of font, or the default one when it cannot be loaded.
     */
    public Typeface typefaceOf(String font) {
        // Font loads report a missing or unreadable font with a RuntimeException. Catching it lets
        // the cell show in the default typeface instead of failing the bind.
        try {
            return fromAssets ? Typeface.createFromAsset(context.getAssets(), font) : Typeface.createFromFile(font);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on convertView being a cell this adapter built earlier, and every cell
        // it builds is a TextView. A new cell is made only when none is offered for reuse.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            // Each cell fills the parent's width and is 120 px tall.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        }
        String font = fonts[position];
        cell.setTypeface(typefaceOf(font));
        // With null or empty selectedText, the cell shows the font string itself, which is the
        // asset name or file path.
        cell.setText(selectedText == null || selectedText.isEmpty() ? font : selectedText);
        // Either rule can highlight a cell, so two different cells can be highlighted at once. All
        // other cells are set back to black on transparent, which recycled cells need.
        boolean selected = position == selectedPosition || (selectedFont != null && selectedFont.equals(font));
        cell.setTextColor(selected ? Color.WHITE : Color.BLACK);
        cell.setBackgroundColor(selected ? Color.DKGRAY : Color.TRANSPARENT);
        return cell;
    }
}
