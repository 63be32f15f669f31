/*
 * Matches the tapped ArtworkItem to the activity's option list by exact title and selects the
 * first match in the spinner. If no title matches, the selection stays as it was. The dialog
 * closes either way.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valteno.universalmarketingmockup.print.activity.OCTshirtSidePrints;

/**
 * A print type tapped in the print-type dialog: selects the option of that title in the option
 * spinner (which rebuilds the sides) and closes the dialog.
 */
public class PrintTypeItemListener implements AdapterView.OnItemClickListener {
    public final OCTshirtSidePrints activity;
    public final ConfirmDialog dialog;

    public PrintTypeItemListener(OCTshirtSidePrints activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog's list must hold ArtworkItem objects, or this cast throws ClassCastException.
        ArtworkItem item = (ArtworkItem) parent.getItemAtPosition(position);
        for (int i = 0; i < activity.optionList.size(); i++) {
            // Each option's title must be non-null for this equals call.
            if (activity.optionList.get(i).title.equals(item.title)) {
                activity.spinner.setSelection(i);
                break;
            }
        }
        dialog.dismiss();
    }
}
