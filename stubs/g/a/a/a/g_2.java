// Stand-in for Google Play Billing's ConsumeParams and its Builder (obfuscated g.a.a.a.g_2 / g_2.a).
package g.a.a.a;

public class g_2 {
    final String purchaseToken;

    private g_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /** newBuilder */
    public static a b() {
        return new a();
    }

    public static class a {
        private String purchaseToken;

        /** setPurchaseToken */
        public a b(String token) {
            purchaseToken = token;
            return this;
        }

        /** build */
        public g_2 a() {
            return new g_2(purchaseToken);
        }
    }
}
