// Stand-in for Google Play Billing's SkuDetails (billing 3.x, with the obfuscated member names the app calls).
// The billing stand-in (g.a.a.a.b) answers sku queries with no details (the app keeps its listed prices) unless
// a test listed the sku.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    /** getPrice */
    public String b() {
        return json.optString("price");
    }

    /** getSku */
    public String c() {
        return json.optString("productId");
    }
}
