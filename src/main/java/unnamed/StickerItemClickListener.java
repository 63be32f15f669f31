/*
 * When a list row is clicked, looks up the adapter item at that position and passes it to the
 * activity as an int, together with the constant 1.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;

public class StickerItemClickListener implements AdapterView.OnItemClickListener {
    public final TextActivity activity;
    public final ListAdapter adapter;

    public StickerItemClickListener(TextActivity activity, ListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Object item is cast to Integer and unboxed, so a non-Integer item throws
        // ClassCastException and a null item throws NullPointerException.
        activity.onListItemSelected((int) adapter.getItem(position), 1);
    }
}
