/*
 * Handles the rationale confirm dialog. Positive dismisses it, replaces the host's assetLoader
 * with a new ProductListTask built from the color picker's attributes, and runs it on the thread
 * pool over the host's image URLs. Negative dismisses it and finishes the activity.
 */
package com.valteno.universalmarketingmockup.print;

import unnamed.BackgroundTask;
import unnamed.ConfirmDialog;

public class RationaleDialogListener extends ConfirmDialog.ConfirmDialogListener {

    public final MockupBaseActivity.ProductListTask activityHolder;

    public RationaleDialogListener(MockupBaseActivity.ProductListTask activityHolder) {
        this.activityHolder = activityHolder;
    }

    @Override
    public void onPositiveClick(ConfirmDialog dialog) {
        dialog.dismiss();
        activityHolder.host.assetLoader = this.activityHolder.host.new ProductListTask(activityHolder.host,
                activityHolder.host.colorPickerDialog.attributes
        );
        String[] imgUrlsArr = activityHolder.host.imageUrls.toArray(new String[0]);
        activityHolder.host.assetLoader.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, imgUrlsArr);
    }

    @Override
    public void onNegativeClick(ConfirmDialog dialog) {
        dialog.dismiss();
        activityHolder.host.finish();
    }
}
