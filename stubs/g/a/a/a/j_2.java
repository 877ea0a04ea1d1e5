// Stand-in for Google Play Billing's SkuDetailsParams and its Builder (obfuscated g.a.a.a.j_2 / j_2.a).
package g.a.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a copied SKU list and a SKU type; build() checks neither value.
 */
public class j_2 {
    final List<String> skus;
    final String skuType;

    private j_2(List<String> skus, String skuType) {
        this.skus = skus;
        this.skuType = skuType;
    }

    /** newBuilder */
    public static a c() {
        return new a();
    }

    public static class a {
        private List<String> skus = new ArrayList<>();
        private String skuType;

        /** setSkusList */
        public a b(List<String> skuList) {
            skus = new ArrayList<>(skuList);
            return this;
        }

        /** setType */
        public a c(String type) {
            skuType = type;
            return this;
        }

        /** build */
        public j_2 a() {
            return new j_2(skus, skuType);
        }
    }
}
