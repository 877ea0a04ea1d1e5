// Stand-in for Google Play Billing's ConsumeResponseListener (obfuscated g.a.a.a.h_2).
package g.a.a.a;

public interface h_2 {
    /** onConsumeResponse */
    void a(f_2 billingResult, String purchaseToken);
}
