/*
 * A one-shot countdown that, when it expires, hides the host activity's hideable view and clears
 * the host's reference to this timer.
 */
package com.valteno.universalmarketingmockup.printadjuster.activities;

import android.os.CountDownTimer;
import android.view.View;

public class ResizeActivityHideTimer extends CountDownTimer {

    public final ResizeActivity.HideOwner owner;

    public ResizeActivityHideTimer(ResizeActivity.HideOwner owner,
                                   long millisInFuture,
                                   long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long unused) {
    }

    @Override
    public void onFinish() {
        // Holding hideLock makes the hide and the field reset one step for other code locking the
        // same object.
        synchronized (owner.host.hideLock) {
            owner.host.hideableView.setVisibility(View.GONE);
            owner.host.hideTimer = null;
        }
    }
}
