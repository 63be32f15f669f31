/*
 * Dialog click listener with two modes chosen by the constructor. In list mode the tapped index
 * picks an element, which goes to the ItemSelectionHandler. In resize mode the stored ResizeState
 * goes to ResizeActivity.handleMenuItem with the remove-item id. Both modes then dismiss the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.printadjuster.activities.ResizeActivity;
import com.valteno.universalmarketingmockup.printadjuster.util.ResizeState;

import java.util.List;

public final class DialogItemClickListener implements DialogInterface.OnClickListener {

    public final Object selection;
    public final Object owner;
    public final int kind;

    public DialogItemClickListener(ItemSelectionHandler items, List list) {
        kind = 0;
        this.owner = items;
        this.selection = list;
    }

    public DialogItemClickListener(ResizeCallback callback, ResizeState resizeState) {
        kind = 1;
        this.owner = callback;
        this.selection = resizeState;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int index) {
        switch (kind) {
            // index must be a valid position in the list, or List.get throws before the dialog is
            // dismissed.
            case 0:
                ((ItemSelectionHandler) this.owner).onResult(((List) this.selection).get(index));
                dialogInterface.dismiss();
                return;
            // The callback is cast to ResizeActivity, so any other ResizeCallback implementation
            // fails here with a ClassCastException.
            default:
                ((ResizeActivity) ((ResizeCallback) this.owner)).handleMenuItem((ResizeState) this.selection, R.id.item_remove);
                dialogInterface.dismiss();
                return;
        }
    }
}
