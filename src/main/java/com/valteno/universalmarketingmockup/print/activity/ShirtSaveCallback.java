/*
 * Reacts to the outcome of a save. It switches the view for index, puts the T-shirt in the
 * background and then waits for the poster layout. Success and failure run the same steps and
 * differ only in the size callback they pass.
 */
package com.valteno.universalmarketingmockup.print.activity;

import unnamed.ActionCallback;

public class ShirtSaveCallback implements ActionCallback {
    public final OCTShirtActivity activity;
    public final int index;
    /**
     * The callback that the size callbacks hand to dispatchPending once the layout is ready.
     */
    public final ActionCallback next;

    public ShirtSaveCallback(OCTShirtActivity activity, int index, ActionCallback next) {
        this.activity = activity;
        this.index = index;
        this.next = next;
    }

    @Override
    public void onSuccess() {
        activity.switchVisibility(index);
        activity.setTShirtInBackground();
        activity.waitForPosterLayout(new ShirtSaveFinishSecond(this));
    }

    @Override
    public void onFailure() {
        activity.switchVisibility(index);
        activity.setTShirtInBackground();
        activity.waitForPosterLayout(new ShirtSaveFinishFirst(this));
    }
}
