// Stand-in for Google Play Billing's BillingClient and BillingClient.Builder (billing 3.x; obfuscated
// g.a.a.a.b / b.a). Play Billing is an outside service nobody serves here, so this client answers "unpaid":
// the connection is ready at once, restore (queryPurchases) finds nothing, sku queries return no details (the
// app keeps its listed prices) unless a test listed the sku in the store's catalogue (testOnlyAddSku), a purchase
// flow ends with no purchase (USER_CANCELED), and consume fails with ITEM_NOT_OWNED for a token the store does
// not hold. Only a test's own call to testOnlyAddPurchase puts a purchase in the store. Callbacks are posted to
// the main looper, never run inside the call.
package g.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class b {
    private static final String TAG = "BillingStandIn";

    /** Purchases the store holds for this device's account and that are not consumed yet. */
    private static final List<Purchase> OWNED = new CopyOnWriteArrayList<>();
    /** Clients whose connection is open; a test-added purchase is announced to their listeners. */
    private static final List<b> CONNECTED = new CopyOnWriteArrayList<>();
    /** The store's catalogue: sku details by sku (empty unless a test listed some). */
    private static final Map<String, SkuDetails> CATALOGUE = new ConcurrentHashMap<>();
    /** Every purchase flow launched, oldest first, as the store saw its parameters. */
    private static final List<e_2> LAUNCHED = new CopyOnWriteArrayList<>();
    private static int orderCounter = 0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final i_2 purchasesUpdatedListener;
    private volatile boolean ready;

    private b(i_2 listener) {
        this.purchasesUpdatedListener = listener;
    }

    /** newBuilder */
    public static a e(Context context) {
        return new a();
    }

    /** isReady */
    public boolean c() {
        return ready;
    }

    /** startConnection: ready at once, the listener hears OK on the main looper. */
    public void h(final d_2 listener) {
        ready = true;
        if (!CONNECTED.contains(this)) {
            CONNECTED.add(this);
        }
        main.post(() -> listener.a(new f_2(f_2.OK)));
    }

    /** endConnection */
    public void b() {
        ready = false;
        CONNECTED.remove(this);
    }

    /** queryPurchases: the unconsumed purchases of the given type (none unless a test added one). */
    public Purchase.a f(String skuType) {
        if (!ready) {
            return new Purchase.a(f_2.SERVICE_DISCONNECTED, null);
        }
        return new Purchase.a(f_2.OK, new ArrayList<>(OWNED));
    }

    /** querySkuDetailsAsync: OK with the details of the asked skus the catalogue lists (none by default). */
    public void g(j_2 params, final k_2 listener) {
        final int code = ready ? f_2.OK : f_2.SERVICE_DISCONNECTED;
        final List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            SkuDetails details = CATALOGUE.get(sku);
            if (ready && details != null) {
                found.add(details);
            }
        }
        main.post(() -> listener.a(new f_2(code), found));
    }

    /**
     * launchBillingFlow: no purchase sheet exists here, so the flow ends without a purchase
     * (USER_CANCELED to the purchases listener). An sku the store already holds unconsumed answers
     * ITEM_ALREADY_OWNED, as the real client does.
     */
    public f_2 d(Activity activity, e_2 params) {
        if (!ready) {
            return new f_2(f_2.SERVICE_DISCONNECTED);
        }
        String sku = params.skuDetails != null ? params.skuDetails.c() : null;
        for (Purchase p : OWNED) {
            if (sku != null && sku.equals(productIdOf(p))) {
                return new f_2(f_2.ITEM_ALREADY_OWNED);
            }
        }
        LAUNCHED.add(params);
        Log.i(TAG, "launchBillingFlow " + sku + ": no purchase sheet, flow ends without a purchase");
        main.post(() -> {
            if (purchasesUpdatedListener != null) {
                purchasesUpdatedListener.s(new f_2(f_2.USER_CANCELED), null);
            }
        });
        return new f_2(f_2.OK);
    }

    /** consumeAsync: OK and removed for a token the store holds, else ITEM_NOT_OWNED. */
    public void a(g_2 params, final h_2 listener) {
        final String token = params.purchaseToken;
        int code;
        if (!ready) {
            code = f_2.SERVICE_DISCONNECTED;
        } else {
            code = f_2.ITEM_NOT_OWNED;
            for (Purchase p : OWNED) {
                if (p.d().equals(token)) {
                    OWNED.remove(p);
                    code = f_2.OK;
                    break;
                }
            }
        }
        final int result = code;
        main.post(() -> listener.a(new f_2(result), token));
    }

    /**
     * TEST-ONLY. Nothing in the app calls this: it stands for a purchase the user completed in the store.
     * The purchase (state PURCHASED, a fresh token) is held by the store until consumed, so queryPurchases
     * finds it, and it is announced to the purchases listener of every connected client on the main looper.
     * The signature is the Base64 SHA-256 of the original JSON (no key exists here).
     */
    public static Purchase testOnlyAddPurchase(String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
        final Purchase purchase;
        try {
            JSONObject json = new JSONObject();
            synchronized (b.class) {
                orderCounter++;
                json.put("orderId", "GPA.STANDIN-" + orderCounter);
            }
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", "standin-token-" + UUID.randomUUID());
            json.put("quantity", 1);
            if (obfuscatedAccountId != null) {
                json.put("obfuscatedAccountId", obfuscatedAccountId);
            }
            if (obfuscatedProfileId != null) {
                json.put("obfuscatedProfileId", obfuscatedProfileId);
            }
            json.put("acknowledged", false);
            String original = json.toString();
            purchase = new Purchase(original, sha256Base64(original));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        OWNED.add(purchase);
        for (final b client : CONNECTED) {
            client.main.post(() -> {
                if (client.ready && client.purchasesUpdatedListener != null) {
                    client.purchasesUpdatedListener.s(new f_2(f_2.OK), Collections.singletonList(purchase));
                }
            });
        }
        return purchase;
    }

    /** TEST-ONLY. Lists an sku in the store's catalogue with its local price text, so sku queries find it. */
    public static void testOnlyAddSku(String sku, String price) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", "inapp");
            json.put("price", price);
            CATALOGUE.put(sku, new SkuDetails(json.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** TEST-ONLY. The purchase flows launched so far: {sku, obfuscatedAccountId, obfuscatedProfileId} each. */
    public static List<String[]> testOnlyLaunchedFlows() {
        List<String[]> out = new ArrayList<>();
        for (e_2 p : LAUNCHED) {
            out.add(new String[]{p.skuDetails == null ? null : p.skuDetails.c(), p.obfuscatedAccountId, p.obfuscatedProfileId});
        }
        return out;
    }

    private static String productIdOf(Purchase p) {
        try {
            return new JSONObject(p.b()).optString("productId");
        } catch (JSONException e) {
            return null;
        }
    }

    private static String sha256Base64(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** BillingClient.Builder */
    public static class a {
        private i_2 listener;

        /** setListener */
        public a c(i_2 listener) {
            this.listener = listener;
            return this;
        }

        /** enablePendingPurchases */
        public a b() {
            return this;
        }

        /** build */
        public b a() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new b(listener);
        }
    }
}
