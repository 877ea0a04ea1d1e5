// Stand-in for Google Play Billing's PurchasesUpdatedListener (obfuscated g.a.a.a.i_2).
package g.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface i_2 {
    /** onPurchasesUpdated */
    void s(f_2 billingResult, List<Purchase> purchases);
}
