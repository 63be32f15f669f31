/*
 * Callbacks for the billing connection: setup reports its outcome, and disconnection carries none.
 */
package unnamed;

/** Told when the connection to the billing service is set up or lost. */
public interface BillingStateListener {
    void onSetupFinished(BillingOutcome billingResult);

    void onServiceDisconnected();
}
