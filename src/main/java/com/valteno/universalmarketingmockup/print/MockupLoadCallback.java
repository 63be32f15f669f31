/*
 * Reacts to the two buttons of the confirm dialog shown when leaving the mockup editor. The
 * positive button exits straight away: interstitial ad, finish with a fade, and clearing the
 * shared mockupDesignInfos list. The negative button saves first, running SaveMockupTask on the
 * thread pool with the size of the first child of rel_image_holder. It exits the same way only if
 * the save reports success.
 */
package com.valteno.universalmarketingmockup.print;

import android.view.View;

import com.valteno.universalmarketingmockup.AppController;

import unnamed.FillParams;
import unnamed.BackgroundTask;
import unnamed.ConfirmDialog;

public class MockupLoadCallback extends ConfirmDialog.ConfirmDialogListener {
    public final MockupBaseActivity activity;

    public MockupLoadCallback(MockupBaseActivity activity) {
        super();
        this.activity=activity;
    }


    @Override
    public void onPositiveClick(ConfirmDialog confirmDialog) {
        AppController.getInstance().loadInterstitialAd(this.activity);
        this.activity.finish();
        this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if (AppController.getInstance().mockupDesignInfos != null) {
            AppController.getInstance().mockupDesignInfos.clear();
        }

    }

    @Override
    public void onNegativeClick(ConfirmDialog confirmDialog) {
        // The loader is shown before the guard, so an early return hides it again when nothing
        // is saving.
        this.activity.relative_loder_center.setVisibility(View.VISIBLE);
        // Without a holder or its first child there is nothing to size the saved image by, and the
        // activity stays open.
        if(this.activity.rel_image_holder== null || this.activity.rel_image_holder.getChildAt(0)==null) {
            this.activity.relative_loder_center.setVisibility(View.GONE);
            return;
        }
        int height = this.activity.rel_image_holder.getChildAt(0).getHeight();
        int width = this.activity.rel_image_holder.getChildAt(0).getWidth();
        this.activity.new SaveMockupTask("MOCKUPS", height, width, new FillParams() {
            @Override
            public void onResult(Boolean success, String key) {
                // The loader is hidden before the success check, so a failed save returns the user
                // to the editor with the loader gone.
                MockupLoadCallback.this.activity.relative_loder_center.setVisibility(View.GONE);
                if (success) {
                    AppController.getInstance().loadInterstitialAd(MockupLoadCallback.this.activity);
                    MockupLoadCallback.this.activity.finish();
                    MockupLoadCallback.this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    if (AppController.getInstance().mockupDesignInfos != null) {
                        AppController.getInstance().mockupDesignInfos.clear();
                    }

                }

            }
        }).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
