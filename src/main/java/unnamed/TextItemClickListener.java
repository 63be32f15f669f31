/*
 * Passes a list click to the text activity, sending the adapter's item at the clicked position as
 * an option code along with the fixed value 2.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;

public class TextItemClickListener implements AdapterView.OnItemClickListener {

    public final TextActivity activity;
    public final ListAdapter adapter;

    public TextItemClickListener(TextActivity activity, ListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item must be an Integer: any other type throws ClassCastException, and
        // null fails on unboxing.
        activity.onOptionSelected(
                (Integer) adapter.getItem(position),
                2
        );
    }


}
