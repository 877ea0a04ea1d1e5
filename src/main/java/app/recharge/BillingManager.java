/*
 * Keeps one shared billing client connection and runs the purchase flow on top of it. initialize
 * must come first: it builds billingClient once with the caller's i_2 listener, then calls
 * startConnection. When that connection reports 0, the retry counter is reset, held purchases are
 * replayed through handlePurchase, and local prices are refreshed. A disconnect, or a call made
 * while the client is not ready, posts a delayed reconnect event on LiveEventBus. Every purchase
 * handled is recorded in WehiDataStore as an order before any consume attempt, and a consume
 * reporting 0 saves the receipt and posts a consume-success event. purchaseProduct,
 * restorePurchases and queryProductDetails do nothing when AppConfig.IS_TEST_SERVER is set.
 */
package app.recharge;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.req_params.WehiGlReceiptParams;
import com.chat.fozu.wehi.wehi_model.weh_payment.WehiProductInfoVo;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiGooglePaymentOrder;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import g.a.a.a.b;
import g.a.a.a.d_2;
import g.a.a.a.e_2;
import g.a.a.a.f_2;
import g.a.a.a.g_2;
import g.a.a.a.h_2;
import g.a.a.a.i_2;
import g.a.a.a.j_2;
import g.a.a.a.k_2;

import app.garrimex.AppConfig;
import app.dialog.ConfirmDialog;
import app.util.AppUtils;
import app.util.UserManager;
import app.util.WehiDataStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingManager {

    /**
     * Grows by 2 on every scheduled reconnect and goes back to 0 only when a connection attempt
     * reports 0, so reconnect delays lengthen until one succeeds.
     */
    public int retryCount = 0;

    /**
     * Null until initialize builds it, and set back to null by endConnection.
     */
    public b billingClient;

    public BillingManager() {
    }

    public static BillingManager getInstance() {
        return InstanceHolder.get();
    }

    public boolean isReady() {
        return billingClient != null && billingClient.c();
    }

    public void handlePurchase(final Purchase purchase) {
        // The order is recorded before the readiness and state checks, so a purchase is stored
        // once even if it is not consumed on this call.
        reportOrder(purchase);

        if (!isReady()) {
            // Nothing is consumed now; after a later connection reporting 0, restorePurchases
            // feeds the purchases it fetches back through this method.
            scheduleReconnect();
            return;
        }

        // only purchased (not pending) purchases are consumed
        if (purchase.c() != 1) {
            return;
        }

        // send get to consume purchase
        g_2.a builder = g_2.b();
        builder.b(purchase.d());
        g_2 params = builder.a();
        h_2 listener = new h_2() {
            @Override
            public void a(f_2 responseCode, String outToken) {
                if (responseCode.a() == 0) {
                    // The receipt and signature are saved only after a consume reporting 0; any
                    // other code saves nothing and posts no event.
                    WehiGlReceiptParams receiptParams = new WehiGlReceiptParams();
                    receiptParams.setReceipt(purchase.b());
                    receiptParams.setSign(purchase.e());
                    WehiDataStore.saveGlReceiptParams(receiptParams);
                    LiveEventBus.get("whi_consume_success").post("consume success");
                }
            }
        };
        billingClient.a(params, listener);
    }

    public void endConnection() {
        if (isReady()) {
            // Only a ready client is ended and cleared. A client that is not ready stays in
            // billingClient, so initialize reuses it instead of building a new one.
            billingClient.b();
            billingClient = null;
        }
    }

    public final void scheduleReconnect() {
        // The delay is 1000 × (retryCount + 5) ms, taken before the increment: 5000 ms, then 7000,
        // then 9000, growing by 2 s per call until a connection resets the counter. This only
        // posts the event; the reconnect happens wherever that event is observed.
        LiveEventBus.get("whi_gplay_reconnect_msg").postDelay("rect", 1000 * (retryCount + 5));
        retryCount += 2;
    }

    public void purchaseProduct(Activity activity, String productId, String transitionId, String uid) {
        if (AppConfig.IS_TEST_SERVER) {
            return;
        }
        if (!isReady()) {
            ConfirmDialog.showMessage(activity, R.string.iu);
            scheduleReconnect();
            return;
        }

        // Only the single requested product is queried. The flow is launched inside the query
        // callback from the first details entry returned, so a failed or empty result ends the
        // purchase with no message.
        j_2.a builder = j_2.c();
        builder.b(Collections.singletonList(productId));
        builder.c("inapp");

        j_2 queryParams = builder.a();
        k_2 listener = new k_2() {
            @Override
            public void a(f_2 billingResult, List<SkuDetails> skuDetailList) {
                if (billingResult.a() == 0 && !AppUtils.isEmpty(skuDetailList)) {
                    e_2.a builder = e_2.b();
                    builder.c(uid);
                    builder.b(transitionId);
                    builder.d(skuDetailList.get(0));

                    e_2 flowParams = builder.a();
                    int responseCode = BillingManager.this.billingClient.d(activity, flowParams).a();
                    // Only response code 7 shows a message here; every other code is silent.
                    if (responseCode == 7) {
                        ConfirmDialog.showMessage(activity, R.string.ko);
                    }
                }
            }
        };
        billingClient.g(queryParams, listener);
    }

    public void restorePurchases() {
        if (AppConfig.IS_TEST_SERVER) {
            return;
        }
        if (!isReady()) {
            scheduleReconnect();
            return;
        }

        // The purchases for the inapp type are read in one direct call; a non-zero code ends the
        // restore without touching any purchase.
        Purchase.a result = billingClient.f("inapp");
        if (result.c() != 0) {
            return;
        }

        List<Purchase> purchases = result.b();
        if (!AppUtils.isEmpty(purchases)) {
            for (Purchase purchase : purchases) {
                // Each purchase is recorded, and consumed if it passes the checks in
                // handlePurchase. The existence check in reportOrder keeps repeated restores from
                // storing duplicate orders.
                handlePurchase(purchase);
            }
        }
    }

    public final void queryProductDetails() {
        if (AppConfig.IS_TEST_SERVER) {
            return;
        }
        if (!isReady()) {
            scheduleReconnect();
            return;
        }

        // Diamonds are added before VIP members, and this order decides which product a returned
        // id matches first.
        final WehiProductInfoVo infoVo = UserManager.getInstance().getProductInfoVo();
        // products whose local prices are filled in by the callback
        final List<WhiProductInfo> products = new ArrayList<>(200);
        products.addAll(infoVo.getDiamonds());
        products.addAll(infoVo.getVipMembers());

        final List<String> ids = new ArrayList<>();
        for (WhiProductInfo info : products) {
            // Store ids are the product id prefixed with wehi_, so 12 becomes wehi_12. The
            // callback maps results back by substring match, taking the first product in list
            // order whose id is contained in the returned id.
            ids.add("wehi_" + info.getProductId());
        }

        j_2.a builder = j_2.c();
        builder.b(ids);
        builder.c("inapp");

        k_2 listener = new k_2() {
            @Override
            public void a(f_2 billingResult, List<SkuDetails> skuDetailList) {
                // Prices are updated only when the code is 0 and the list is non-null. They are
                // set on the product objects gathered from infoVo, and infoVo is then stored back
                // through setProductInfo.
                if (billingResult.a() == 0 && skuDetailList != null) {
                    // update product price
                    for (SkuDetails details : skuDetailList) {
                        String id = details.c();
                        String localPrice = details.b();

                        for (WhiProductInfo info : products) {
                            if (id.contains(info.getProductId())) {
                                info.setLocalPrice(localPrice);
                                break;
                            }
                        }
                    }
                    UserManager.getInstance().setProductInfo(infoVo);
                }
            }
        };

        j_2 queryParams = builder.a();
        billingClient.g(queryParams, listener);
    }

    public final void reportOrder(Purchase purchase) {
        // The key joins the purchase's c() and a() values as STATUS.<c>-<a>. The same purchase
        // seen again with the same c() maps to the same key and is skipped, while a changed c()
        // gives a new key and a second stored order.
        String orderId = "STATUS." + purchase.c() + "-" + purchase.a();
        if (WehiDataStore.findGooglePaymentOrderById(orderId) != null) {
            // order exists
            return;
        }

        WhiGooglePaymentOrder order = new WhiGooglePaymentOrder();
        order.setOrderId(orderId);
        // Saved with reported set to 0 and the creation time in epoch milliseconds.
        order.setReported(0);
        order.setContent(purchase.b());
        order.setSign(purchase.e());
        order.setCreatedTime(System.currentTimeMillis());
        WehiDataStore.saveGooglePaymentOrder(order);
    }

    public final void startConnection() {
        // Does nothing while the client is ready, so repeated initialize calls don't restart a
        // live connection.
        if (isReady()) {
            return;
        }
        d_2 listener = new d_2() {
            @Override
            public void a(f_2 billingResult) {
                if (billingResult.a() == 0) {
                    // connected: reset retry count
                    BillingManager.this.retryCount = 0;
                    // restore product purchases
                    restorePurchases();
                    queryProductDetails();
                }
            }

            @Override
            public void b() {
                // Each disconnect schedules another reconnect event with the next, longer delay.
                scheduleReconnect();
            }
        };
        billingClient.h(listener);
    }

    /**
     * Synchronized so two concurrent first calls cannot both build a client. Only the first call's
     * activity and listener are used; later calls just try the connection again.
     */
    public synchronized void initialize(Activity activity, i_2 listener) {
        if (billingClient == null) {
            b.a builder = b.e(activity);
            builder.c(listener);
            builder.b();
            billingClient = builder.a();
        }
        startConnection();
    }

    /**
     * Holds the single shared instance, created when this holder class is first loaded. The public
     * constructor still allows separate instances that don't share its billingClient.
     */
    public static class InstanceHolder {
        public static final BillingManager instance = new BillingManager();

        public static BillingManager get() {
            return instance;
        }
    }
}
