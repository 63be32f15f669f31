/*
 * Runs after a failed save once the poster size is ready. It updates the front button's
 * visibility, then dispatches pending work using the owner's next callback and the activity's
 * pendingIndex as it stands at that moment.
 */
package com.valteno.universalmarketingmockup.print.activity;

import unnamed.PosterSizeCallback;

public class ShirtSaveFinishFirst implements PosterSizeCallback {
    public final ShirtSaveCallback owner;

    public ShirtSaveFinishFirst(ShirtSaveCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSizeReady() {
        owner.activity.updateButtonVisibility(OCTShirtActivity.frontButtonId);
        OCTShirtActivity.dispatchPending(owner.activity, owner.activity.pendingIndex, owner.next);
    }
}
