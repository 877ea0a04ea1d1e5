// Stand-in for Google Play Billing's BillingResult (obfuscated g.a.a.a.f_2); a() = getResponseCode.
// Play Billing is an outside service nobody serves here.
package g.a.a.a;

public class f_2 {
    /** Play Billing response codes used by the stand-in. */
    static final int SERVICE_DISCONNECTED = -1;
    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_ALREADY_OWNED = 7;
    static final int ITEM_NOT_OWNED = 8;

    private final int responseCode;

    f_2(int responseCode) {
        this.responseCode = responseCode;
    }

    /** getResponseCode */
    public int a() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + responseCode + "}";
    }
}
