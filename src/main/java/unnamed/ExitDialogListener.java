/*
 * ConfirmDialog listener for the mug screen: confirm leaves without saving, the dialog's cancel
 * action saves first, and both routes end in exit.
 */
package unnamed;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.print.activity.OCCoffeeMugActivity;

/**
 * The mug screen's leave dialog: exit at once, or save the design first and then exit (also when
 * the save fails). Cancel only closes the dialog.
 */
public class ExitDialogListener extends ConfirmDialog.ConfirmDialogListener {
    public final OCCoffeeMugActivity activity;

    public ExitDialogListener(OCCoffeeMugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        exit();
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        // saveCollage reports through ActionCallback, so exit runs only after the save reports
        // back, whatever the outcome.
        activity.saveCollage(new ActionCallback() {
            @Override
            public void onSuccess() {
                exit();
            }

            @Override
            public void onFailure() {
                exit();
            }
        });
    }

    public final void exit() {
        // The interstitial is requested before finishing, with the activity as its context.
        AppController.getInstance().loadInterstitialAd(activity);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Temporary files are removed last, after finish and the transition have been requested.
        OCCoffeeMugActivity.clearTempFiles(activity);
    }
}
