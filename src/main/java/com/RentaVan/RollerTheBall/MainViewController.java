/*
 * Adapts BillingManager's callbacks into calls on UnityPlayerActivity. getUpdateListener() always
 * hands out the same inner listener instance. That listener turns set-up completion into one
 * activity call, each queried SKU into one call, and each product of a purchase into one call.
 */
package com.RentaVan.RollerTheBall;

import com.RentaVan.RollerTheBall.billing.BillingManager;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Hands the results of BillingManager on to the activity, which reports them to Unity.
 */
public class MainViewController {
    private final UnityPlayerActivity mActivity;
    private final UpdateListener mUpdateListener = new UpdateListener();

    public MainViewController(UnityPlayerActivity activity) {
        mActivity = activity;
    }

    public BillingManager.BillingUpdatesListener getUpdateListener() {
        return mUpdateListener;
    }

    private class UpdateListener implements BillingManager.BillingUpdatesListener {
        @Override
        public void onBillingClientSetupFinished() {
            mActivity.onBillingManagerSetupFinished();
        }

        @Override
        public void onSkuDetailsQueried(List<SkuDetails> skuDetailsList) {
            for (SkuDetails skuDetails : skuDetailsList) {
                mActivity.onQuerySkuDetailsSuccessful(skuDetails.getSku(), skuDetails.getPrice());
            }
            // This runs after the per-SKU reports, so the activity gets the whole list to cache,
            // even when the list is empty.
            mActivity.onCacheSkuDetailsList(skuDetailsList);
        }

        @Override
        public void onPurchaseUpdated(Purchase purchase, boolean madeNow) {
            // Each SKU is routed one of three ways. madeNow sends it to onPurchaseSuccessful with
            // its token. An owned purchase not yet acknowledged is reported the same way, through
            // onQueryPurchaseSuccessful. An acknowledged one goes to onRestorePurchase with the
            // purchase's full JSON.
            for (String productId : purchase.getSkus()) {
                if (madeNow) {
                    mActivity.onPurchaseSuccessful(productId, purchase.getPurchaseToken());
                } else if (!purchase.isAcknowledged()) {
                    mActivity.onQueryPurchaseSuccessful(productId, purchase.getPurchaseToken());
                } else {
                    mActivity.onRestorePurchase(productId, purchase.getOriginalJson());
                }
            }
        }
    }
}
