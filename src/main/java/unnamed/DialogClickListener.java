/*
 * Handles both buttons of a confirm dialog on the landscape editing screen. The negative button
 * loads an interstitial ad, finishes the screen with a fade and clears its temp files. The
 * positive button first saves the collage and runs that same exit once saving reports success or
 * failure.
 */
package unnamed;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.print.activity.OCLandScapActivity;

import java.util.ArrayList;

public class DialogClickListener extends ConfirmDialog.ConfirmDialogListener {

    public final OCLandScapActivity activity;

    public DialogClickListener(OCLandScapActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onNegative(ConfirmDialog dialog) {
        AppController.getInstance().loadInterstitialAd(activity);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Temp files are cleared after the finish has been requested.
        OCLandScapActivity.clearTempFiles(activity);
    }

    @Override
    public void onPositive(ConfirmDialog dialog) {
        OCLandScapActivity landscapeActivity = activity;

        // Both outcomes exit the same way, so a failed save still closes the screen.
        ActionCallback callback = new ActionCallback() {

            @Override
            public void onSuccess() {

                AppController.getInstance().loadInterstitialAd(activity);
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                OCLandScapActivity.clearTempFiles(activity);
            }

            @Override
            public void onFailure() {

                AppController.getInstance().loadInterstitialAd(activity);
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                OCLandScapActivity.clearTempFiles(activity);
            }
        };
        ArrayList<String> fonts = OCLandScapActivity.fontNames;
        // The exit runs only from the callback, so the screen stays open until saving ends.
        landscapeActivity.saveCollage(callback);
    }
}
