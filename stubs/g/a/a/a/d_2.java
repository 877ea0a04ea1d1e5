// Stand-in for Google Play Billing's BillingClientStateListener (obfuscated g.a.a.a.d_2).
package g.a.a.a;

public interface d_2 {
    /** onBillingSetupFinished */
    void a(f_2 billingResult);

    /** onBillingServiceDisconnected */
    void b();
}
