/*
 * Copies the code and message out of a billing client result at construction, so both stay fixed
 * however the result object is used later.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;

/** The billing client's answer to a request: its response code (0 for OK) and a debug message. */
public class BillingOutcome {
    public final int responseCode;
    public final String debugMessage;

    public BillingOutcome(BillingResult result) {
        this.responseCode = result.getResponseCode();
        this.debugMessage = result.getDebugMessage();
    }
}
