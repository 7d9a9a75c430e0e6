/*
 * Wraps a BillingClient that is built and connected in the constructor, with the caller's listener
 * receiving every result. The connection answers asynchronously, so getBillingClientResponseCode
 * reads -1 until it does, and the listener hears onBillingClientSetupFinished only on OK. SKU and
 * owned-purchase queries forward only successful answers. Purchase flows answer through
 * onPurchasesUpdated, which this class implements itself. Both purchase paths meet in
 * handlePurchases, which reports each purchase and then acknowledges it if needed.
 */
package com.RentaVan.RollerTheBall.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Talks to Google Play billing for the activity: connects on construction, queries SKU details
 * and owned purchases, launches purchase flows and acknowledges what was bought. Every result
 * goes to the BillingUpdatesListener.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onSkuDetailsQueried(List<SkuDetails> skuDetailsList);

        /**
         * A PURCHASED purchase, made just now through the purchase flow (madeNow) or found owned
         * by queryPurchases. It is acknowledged after this call when it was not yet.
         */
        void onPurchaseUpdated(Purchase purchase, boolean madeNow);
    }

    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final BillingClient mBillingClient;
    // -1 until the set-up has answered.
    private int mBillingClientResponseCode = -1;

    public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // setListener(this) routes every purchase-flow result to onPurchasesUpdated below.
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The code is stored before the check, so a failed set-up leaves its non-OK code
                // readable while the listener is never told.
                mBillingClientResponseCode = billingResult.getResponseCode();
                if (mBillingClientResponseCode == BillingClient.BillingResponseCode.OK) {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public void querySkuDetailsAsync(String itemType, List<String> skuList) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A failed query or a null list reports nothing, so the listener never receives
                // null. An empty list is still passed on.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    mBillingUpdatesListener.onSkuDetailsQueried(skuDetailsList);
                }
            }
        });
    }

    // The SKU details carry their own type, so itemType only names what the caller buys.
    public void initiatePurchaseFlow(SkuDetails skuDetails, String itemType) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // The outcome arrives later through onPurchasesUpdated, not through this call.
        mBillingClient.launchBillingFlow(mActivity, params);
    }

    // A cancelled or failed flow reports nothing.
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // true marks these purchases as bought just now, which MainViewController turns into
            // onPurchaseSuccessful.
            handlePurchases(purchases, true);
        }
    }

    public void queryPurchases() {
        // Only in-app items are looked up.
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // false marks these as already owned, and the listener tells unacknowledged
                    // ones from acknowledged ones itself.
                    handlePurchases(purchases, false);
                }
            }
        });
    }

    /**
     * Skips anything not PURCHASED, such as pending purchases, and reports the rest in list order.
     * Acknowledgement is sent only after each report, so the listener still sees isAcknowledged()
     * false for a fresh purchase. Example: a list holding one pending purchase and one new one
     * gives one listener call and one acknowledgement.
     */
    private void handlePurchases(List<Purchase> purchases, boolean madeNow) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            mBillingUpdatesListener.onPurchaseUpdated(purchase, madeNow);
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    }
                });
            }
        }
    }

    public void destroy() {
        // The client is final and is connected only in the constructor, so after this a new
        // BillingManager is needed to use billing again.
        mBillingClient.endConnection();
    }
}
