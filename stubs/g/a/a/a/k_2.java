// Stand-in for Google Play Billing's SkuDetailsResponseListener (obfuscated g.a.a.a.k_2).
package g.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface k_2 {
    /** onSkuDetailsResponse */
    void a(f_2 billingResult, List<SkuDetails> skuDetailsList);
}
