/*
 * StoreBillingClient calls this once per lookup, with the wrapped result and the library's product
 * list.
 */
package unnamed;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/** Receives the billing client's answer to a SkuQuery. */
public interface SkuDetailsListener {

    void onSkuDetailsResponse(BillingOutcome billingResult, List<SkuDetails> skuDetailsList);
}
