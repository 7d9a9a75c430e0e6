// Stand-in for the Google Play Billing client (see BillingClient).
// A purchase is read from its JSON, as the store keeps it; the stand-in holds only completed ones.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public static class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String originalJson;
    private final JSONObject json;

    Purchase(String originalJson) {
        this.originalJson = originalJson;
        try {
            json = new JSONObject(originalJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public List<String> getSkus() {
        return Collections.singletonList(json.optString("productId"));
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
