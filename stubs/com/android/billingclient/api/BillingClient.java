// Stand-in for the Google Play Billing client: the served client only binds to the Play Store's
// billing service, which no machine here has. This one plays the store itself, from the app's
// SharedPreferences "billing": it sells only what a test's own call puts on sale, and a launched
// purchase flow answers unpaid (USER_CANCELED) unless a test's own call made the next flow paid.
// A paid flow makes a purchase that stays owned. Every answer comes later, on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static class SkuType {
        public static final String INAPP = "inapp";
    }

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    private final SharedPreferences store;
    private final PurchasesUpdatedListener purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener purchasesListener) {
        store = storeOf(context);
        this.purchasesListener = purchasesListener;
    }

    private static SharedPreferences storeOf(Context context) {
        return context.getSharedPreferences("billing", Context.MODE_PRIVATE);
    }

    /** For tests: puts a product on sale at the given price. */
    public static void putOnSale(Context context, String sku, String price) {
        storeOf(context).edit().putString("sale:" + sku, price).commit();
    }

    /** For tests: the next purchase flow is paid for. */
    public static void payNextFlow(Context context) {
        storeOf(context).edit().putBoolean("paid", true).commit();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    // An owned purchase as the store keeps it: the JSON that Purchase reads.
    private static String record(String sku, String token, boolean acknowledged) {
        return new JSONObject(Map.of("productId", sku, "purchaseToken", token, "acknowledged", acknowledged)).toString();
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            String price = store.getString("sale:" + sku, null);
            if (price != null) {
                details.add(new SkuDetails(sku, price));
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!store.getBoolean("paid", false)) {
            mainHandler.post(() -> purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
            return new BillingResult(BillingResponseCode.OK);
        }
        String token = UUID.randomUUID().toString();
        String json = record(params.skuDetails.getSku(), token, false);
        store.edit().putBoolean("paid", false).putString("owned:" + token, json).commit();
        List<Purchase> purchases = Collections.singletonList(new Purchase(json));
        mainHandler.post(() -> purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            if (entry.getKey().startsWith("owned:")) {
                purchases.add(new Purchase((String) entry.getValue()));
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        String key = "owned:" + params.purchaseToken;
        if (store.contains(key)) {
            Purchase owned = new Purchase(store.getString(key, null));
            store.edit().putString(key, record(owned.getSkus().get(0), params.purchaseToken, true)).commit();
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }
}
