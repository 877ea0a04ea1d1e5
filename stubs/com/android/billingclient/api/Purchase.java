// Stand-in for Google Play Billing's Purchase and Purchase.PurchasesResult (billing 3.x, with the obfuscated
// member names the app calls). Play Billing is an outside service nobody serves here; see g.a.a.a.b.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    /** getOrderId */
    public String a() {
        return json.optString("orderId");
    }

    /** getOriginalJson */
    public String b() {
        return originalJson;
    }

    /** getPurchaseState: 1 = PURCHASED, 2 = PENDING (JSON purchaseState 4). */
    public int c() {
        return json.optInt("purchaseState", 0) == 4 ? 2 : 1;
    }

    /** getPurchaseToken */
    public String d() {
        return json.optString("token", json.optString("purchaseToken"));
    }

    /** getSignature */
    public String e() {
        return signature;
    }

    /** PurchasesResult */
    public static class a {
        private final int responseCode;
        private final List<Purchase> purchases;

        public a(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        /** getPurchasesList */
        public List<Purchase> b() {
            return purchases;
        }

        /** getResponseCode */
        public int c() {
            return responseCode;
        }
    }
}
