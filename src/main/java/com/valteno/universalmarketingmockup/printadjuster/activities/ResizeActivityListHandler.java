/*
 * Receives a loaded result, casts it to a List and forwards it to the host activity's
 * onListLoaded.
 */
package com.valteno.universalmarketingmockup.printadjuster.activities;

import java.util.List;

import unnamed.ResultConsumer;

public class ResizeActivityListHandler implements ResultConsumer {

    public final ResizeActivity.ListOwner owner;

    public ResizeActivityListHandler(ResizeActivity.ListOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object arg0) {
        final ResizeActivity activity = owner.host;
        // A non-List argument throws ClassCastException here, before the activity is called.
        final List arg = (List) arg0;
        activity.onListLoaded(arg);
    }
}
