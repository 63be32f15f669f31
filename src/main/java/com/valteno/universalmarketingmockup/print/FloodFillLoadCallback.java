/*
 * Reacts to the two buttons of the confirm dialog shown when leaving the flood-fill screen. The
 * positive button loads an interstitial ad, closes the activity with a fade and clears the shared
 * coloringInfos list. The negative button saves the scene first: it shows the loader, measures the
 * first child of main_img_holder and runs SaveSceneTask on the thread pool. The same exit steps
 * run only when that result reports success.
 */
package com.valteno.universalmarketingmockup.print;

import android.view.View;

import com.valteno.universalmarketingmockup.AppController;

import unnamed.FillParams;
import unnamed.BackgroundTask;
import unnamed.ConfirmDialog;

public class FloodFillLoadCallback extends ConfirmDialog.ConfirmDialogListener {
     public final FloodFillBaseActivity activity;

    public FloodFillLoadCallback(FloodFillBaseActivity floodFillActivity) {
        super();
        this.activity=floodFillActivity;
    }


    @Override
    public void onPositiveClick(ConfirmDialog confirmDialog) {
        AppController.getInstance().loadInterstitialAd(this.activity);
        this.activity.finish();
        this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if (AppController.getInstance().coloringInfos != null) {
            AppController.getInstance().coloringInfos.clear();
        }

    }

    @Override
    public void onNegativeClick(ConfirmDialog confirmDialog) {
        this.activity. relative_loder_center.setVisibility(View.VISIBLE);
        // Height and width come from the first child of main_img_holder, which must already exist
        // and be laid out for the saved scene to have a size.
        int height = this.activity.main_img_holder.getChildAt(0).getHeight();
        int width = this.activity.main_img_holder.getChildAt(0).getWidth();
        this.activity.new SaveSceneTask("FLOOD_FILL", height, width, new FillParams() {
            @Override
            public void onResult(Boolean success, String key) {
                if (success) {
                    AppController.getInstance().loadInterstitialAd(FloodFillLoadCallback.this.activity);
                    FloodFillLoadCallback.this.activity.relative_loder_center.setVisibility(View.GONE);
                    FloodFillLoadCallback.this.activity.finish();
                    FloodFillLoadCallback.this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    if (AppController.getInstance().coloringInfos != null) {
                        AppController.getInstance().coloringInfos.clear();
                    }

                }

            }
        }).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
