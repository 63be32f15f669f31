/*
 * Click listener bound to one popup instance, created per popup so that each close button
 * dismisses its own dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/** The close button of the item details popup: dismisses the popup. */
public class DialogCloseListener implements View.OnClickListener {
    public final ProductListAdapter adapter;
    public final Dialog dialog;

    public DialogCloseListener(ProductListAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
