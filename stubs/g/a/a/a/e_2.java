// Stand-in for Google Play Billing's BillingFlowParams and its Builder (obfuscated g.a.a.a.e_2 / e_2.a).
package g.a.a.a;

import com.android.billingclient.api.SkuDetails;

public class e_2 {
    final SkuDetails skuDetails;
    final String obfuscatedAccountId;
    final String obfuscatedProfileId;

    private e_2(SkuDetails skuDetails, String obfuscatedAccountId, String obfuscatedProfileId) {
        this.skuDetails = skuDetails;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    /** newBuilder */
    public static a b() {
        return new a();
    }

    public static class a {
        private SkuDetails skuDetails;
        private String obfuscatedAccountId;
        private String obfuscatedProfileId;

        /** setObfuscatedAccountId */
        public a c(String id) {
            obfuscatedAccountId = id;
            return this;
        }

        /** setObfuscatedProfileId */
        public a b(String id) {
            obfuscatedProfileId = id;
            return this;
        }

        /** setSkuDetails */
        public a d(SkuDetails details) {
            skuDetails = details;
            return this;
        }

        /** build */
        public e_2 a() {
            // Building without sku details still works in this stub, unlike Play Billing, whose
            // build() throws IllegalArgumentException when no SkuDetails was set.
            return new e_2(skuDetails, obfuscatedAccountId, obfuscatedProfileId);
        }
    }
}
