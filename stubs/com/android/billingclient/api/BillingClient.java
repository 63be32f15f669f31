// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing is not served
// here). It connects and answers unpaid: no purchases and no SKU details, unless a test sets them with
// setTestPurchases / setTestSkuDetails. Answers come on the main thread, as the real client's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private static List<Purchase> testPurchases = new ArrayList<>();
    private static List<SkuDetails> testSkuDetails = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the purchases that queryPurchases reports and launchBillingFlow grants. */
    public static void setTestPurchases(List<Purchase> purchases) {
        testPurchases = purchases == null ? new ArrayList<Purchase>() : new ArrayList<>(purchases);
    }

    /** For tests only: the SKU details that querySkuDetailsAsync may report. */
    public static void setTestSkuDetails(List<SkuDetails> details) {
        testSkuDetails = details == null ? new ArrayList<SkuDetails>() : new ArrayList<>(details);
    }

    public void startConnection(final BillingClientStateListener listener) {
        // isReady is true at once, before the OK setup callback runs, and no disconnect is ever
        // reported; the real client is ready only after connecting to Play.
        ready = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : testSkuDetails) {
            if (params.getSkusList().contains(details.getSku())
                    && (params.getSkuType() == null || params.getSkuType().equals(details.getType()))) {
                found.add(details);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // skuType and the connection state are ignored; the real client filters by type and
        // answers SERVICE_DISCONNECTED when not connected.
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(testPurchases));
    }

    /**
     * Nothing can be bought here: the flow answers ITEM_UNAVAILABLE, unless a test's own purchase
     * holds the SKU, which is then handed to the PurchasesUpdatedListener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : testPurchases) {
            if (purchase.getSkus().contains(params.getSkuDetails().getSku())) {
                bought.add(purchase);
            }
        }
        final BillingResult result = bought.isEmpty()
                ? new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Purchases are not served in this build")
                : new BillingResult(BillingResponseCode.OK, "");
        if (purchasesUpdatedListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    purchasesUpdatedListener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought);
                }
            });
        }
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : testPurchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                code = BillingResponseCode.OK;
            }
        }
        final BillingResult result = new BillingResult(code, "");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Never throws, and enablePendingPurchases does nothing; the real builder throws
         * IllegalArgumentException without a listener or pending purchases enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
