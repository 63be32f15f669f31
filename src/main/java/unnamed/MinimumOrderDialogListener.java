/*
 * onPositive only dismisses the dialog. The fragment and its options stay as they were, so the
 * user can enter a new quantity.
 */
package unnamed;

/**
 * The OK of the bulk-order dialog telling that the order is below the smallest quantity: it closes
 * the dialog, and the options stay open for a new quantity.
 */
public class MinimumOrderDialogListener extends ConfirmDialog.ConfirmDialogListener {
    public final BulkOrderOptionFragment fragment;

    public MinimumOrderDialogListener(BulkOrderOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(ConfirmDialog dialog) {
        dialog.dismiss();
    }
}
