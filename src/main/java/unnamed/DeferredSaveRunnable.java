/*
 * Captures a presenter, an int and a string, so that run can later wrap the int and the string in
 * a new BillingStatus as its response code and debug message.
 */
package unnamed;

import com.valteno.universalmarketingmockup.AppController;

import java.util.Objects;

public final class DeferredSaveRunnable implements Runnable {
    public final int position;
    public final AppPresenter owner;
    public final String label;

    public DeferredSaveRunnable(AppPresenter appPresenter, int i, String str) {
        this.owner = appPresenter;
        this.position = i;
        this.label = str;
    }

    @Override
    public final void run() {
        AppPresenter appPresenter = this.owner;
        AppView appView = (AppView) appPresenter.view;
        int i = this.position;
        String str = this.label;
        BillingStatus billingResult = new BillingStatus();
        billingResult.responseCode = i;
        billingResult.debugMessage = str;

        // Throws NullPointerException when the presenter has no view; a view of another type
        // already fails the casts with ClassCastException.
        Objects.requireNonNull((AppController.AppControllerCallback) appView);
        AppController appController = AppController.instance;
    }
}
