/*
 * Wraps the Play BillingClient so the rest of the app sees BillingOutcome instead of
 * BillingResult. Build it with the purchases listener, then call startConnection. Product lookups
 * can only succeed once the state listener has reported that setup finished. Purchase updates go
 * straight to the listener given at construction, without wrapping.
 */
package unnamed;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * The app's Play billing connection: connects the billing client and looks up in-app products,
 * answering in the app's own listener types.
 */
public class StoreBillingClient {
    public final BillingClient client;

    public StoreBillingClient(Context context, PurchasesUpdatedListener purchasesListener) {
        // enablePendingPurchases is set before build so the client accepts purchases that are paid
        // for later.
        client = BillingClient.newBuilder(context).setListener(purchasesListener).enablePendingPurchases().build();
    }

    public void startConnection(final BillingStateListener listener) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                listener.onSetupFinished(new BillingOutcome(billingResult));
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing here reconnects. The listener must call startConnection again to restore
                // the service.
                listener.onServiceDisconnected();
            }
        });
    }

    public void querySkuDetailsAsync(SkuQuery query, final SkuDetailsListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(query.skuList).setType(query.skuType).build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Each answer is rewrapped, and the product list is handed over exactly as the
                // library returned it.
                listener.onSkuDetailsResponse(new BillingOutcome(billingResult), skuDetailsList);
            }
        });
    }
}
