/*
 * Robolectric tests of buying diamonds and VIP plans from the mine tab. UI helpers open the
 * recharge centre, click a grid product to bring up the payment sheet, pick a channel by name and
 * work the sheet's country popup. Other helpers read the server's orders under its state lock,
 * poll the flows launched through b for the one carrying an order's id, and look up the receipts
 * and orders the app keeps in WehiDataStore. A typical test registers a SKU with b, opens the
 * sheet, picks a channel, waits for the new server order and its flow, then adds a purchase
 * through b with the flow's three values and checks credit, dialogs, receipts and reports. Nearly
 * every step waits, because ordering, billing and uploads finish asynchronously.
 */
package app.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.testing.AppTest;
import com.chat.fozu.wehi.wehi_mainui.mypage.WehiActVipCenter;
import com.chat.fozu.wehi.wehi_mainui.mypage.WehiRechargeCenterAct;
import com.chat.fozu.wehi.wehi_model.req_params.WehiGlReceiptParams;
import com.chat.fozu.wehi.wehi_model.weh_payment.WehiPaymentChannel;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiGooglePaymentOrder;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;
import com.chat.fozu.wehi.wother.WhWebAct;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.mypage.MineTab;
import app.util.WehiDataStore;
import g.a.a.a.b;
import wehi.server.PaymentRoutes;
import wehi.server.ServerState;
import wehi.server.WehiServer;

/** Buying diamonds and VIP from the mine tab: the sheet, the order, Play Billing (unpaid unless a test buys), receipts. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    /**
     * Reads the rows the RecyclerView has laid out, in screen order; items that are not laid out
     * are missing from the result.
     */
    private static List<String> rows(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Opens the recharge centre from the mine tab. */
    private static WehiRechargeCenterAct rechargeCentre(Activity main) {
        MineTab.clickTab(main, R.id.ji);
        // Returns the recharge centre activity that the click on ji started.
        return AppTest.follow(WehiRechargeCenterAct.class);
    }

    /** Buys the grid's product at position through the sheet's channel at channel, and returns the sheet. */
    private static Dialog buy(WehiRechargeCenterAct centre, int position) {
        // The position indexes laid-out grid children, and a04 inside that child is clicked; no
        // channel is picked here.
        RecyclerView grid = centre.findViewById(R.id.v5);
        grid.getChildAt(position).findViewById(R.id.a04).performClick();
        return sheet();
    }

    /** The payment sheet, once it shows. */
    private static Dialog sheet() {
        // Requiring nm keeps another showing dialog, such as a confirm, from being taken for the
        // sheet.
        AppTest.waitUntil("payment sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.nm) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The names of the sheet's channels. */
    private static List<String> channels(Dialog sheet) {
        List<String> names = new ArrayList<>();
        // Names come from the adapter's items rather than from views, so channels that are not
        // laid out are included too, in adapter order.
        for (Object item : ((MultiTypeAdapter) ((RecyclerView) sheet.findViewById(R.id.ul)).getAdapter()).getItems()) {
            names.add(((WehiPaymentChannel) item).getName());
        }
        return names;
    }

    /**
     * The loop does not stop at the first match, so the last channel with that name is used; the
     * name must be present.
     */
    private static void pick(Dialog sheet, String channelName) {
        RecyclerView channels = sheet.findViewById(R.id.ul);
        List<?> items = ((MultiTypeAdapter) channels.getAdapter()).getItems();
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (channelName.equals(((WehiPaymentChannel) items.get(i)).getName())) index = i;
        }
        channels.scrollToPosition(index);
        // Idling after the scroll lets layout run, so a view holder exists for that adapter
        // position.
        AppTest.idle();
        channels.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.r3).performClick();
        // A second idle lets the work started by the click run before the caller checks the sheet.
        AppTest.idle();
    }

    /** Opens the sheet's country popup, laid out. */
    private static PopupWindow countries(Dialog sheet) {
        // Clicking ph opens the country popup, which is taken as the application's latest popup
        // window.
        sheet.findViewById(R.id.ph).performClick();
        AppTest.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView countries = popup.getContentView().findViewById(R.id.ul);
        // Measures the list at exactly 1000 px wide and at most 2000 px tall, then lays it out, so
        // its rows exist as children for pickCountry.
        countries.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        countries.layout(0, 0, 1000, 2000);
        return popup;
    }

    private static void pickCountry(PopupWindow popup, String name) {
        RecyclerView countries = popup.getContentView().findViewById(R.id.ul);
        // Finds the row whose a10 text equals name and clicks mw inside it; the name must be among
        // the laid-out rows.
        countries.getChildAt(rows(countries, R.id.a10).indexOf(name)).findViewById(R.id.mw).performClick();
        AppTest.idle();
    }

    /** The server's orders of the signed-in user, oldest first. */
    private static List<PaymentRoutes.Order> myOrders() {
        List<PaymentRoutes.Order> out = new ArrayList<>();
        // Reads the orders map while holding the server state's lock, the same lock the tests take
        // when they edit the user.
        synchronized (AppTest.server().state) {
            for (PaymentRoutes.Order o : AppTest.server().payments.orders.values()) {
                if (o.uid == MineTab.me().uid) out.add(o);
            }
        }
        return out;
    }

    /** The purchase flow launched for the order, waited for: {sku, account id, profile id}. */
    private static String[] flowOf(PaymentRoutes.Order order) {
        // A one-element array lets the lambda hand back the flow it found, since a lambda can only
        // capture effectively final locals.
        String[][] found = new String[1][];
        AppTest.waitUntil("billing flow", () -> {
            // Element 2 of each launched flow is compared with the order id; if several match, the
            // last one wins.
            for (String[] f : b.testOnlyLaunchedFlows()) if (order.orderId.equals(f[2])) found[0] = f;
            return found[0] != null;
        });
        return found[0];
    }

    private static PaymentRoutes.Order orderFor(String productId) {
        // Only the newest of the user's orders is checked, and the server's productId drops the
        // "wehi_" prefix the SKU has, for example diamond_01 for wehi_diamond_01.
        AppTest.waitUntil("order for " + productId, () -> !myOrders().isEmpty()
                && myOrders().get(myOrders().size() - 1).productId.equals(productId));
        return myOrders().get(myOrders().size() - 1);
    }

    /** The receipt of the purchase the app keeps until the server took it, or null. */
    private static WehiGlReceiptParams receipt(Purchase purchase) {
        // Matches purchase.b() against each stored receipt; a null result is how the tests tell
        // that the receipt is no longer kept.
        for (WehiGlReceiptParams r : WehiDataStore.getGlReceiptParams()) if (purchase.b().equals(r.getReceipt())) return r;
        return null;
    }

    /** The order the app stored for the purchase, or null. */
    private static WhiGooglePaymentOrder localOrder(Purchase purchase) {
        for (WhiGooglePaymentOrder o : WehiDataStore.getGooglePaymentOrders()) {
            // The stored order id is "STATUS.1-" followed by purchase.a(); reportsOf matches the
            // server's reports on the same id.
            if (o.getOrderId().equals("STATUS.1-" + purchase.a())) return o;
        }
        return null;
    }

    private static int reportsOf(Purchase purchase) {
        int n = 0;
        for (com.google.gson.JsonObject r : AppTest.server().payments.orderReports) {
            if (r.get("orderId").getAsString().equals("STATUS.1-" + purchase.a())) n++;
        }
        return n;
    }

    @Test
    public void rechargeCentreOrdersThroughGooglePlayAndAnUnpaidFlowGrantsNothing() {
        // Only wehi_diamond_01 gets a registered price here; the third product, with none, shows
        // "$9.99".
        b.testOnlyAddSku("wehi_diamond_01", "INR 80.00");
        Activity main = MineTab.open();
        WehiRechargeCenterAct centre = rechargeCentre(main);
        RecyclerView grid = centre.findViewById(R.id.v5);
        // The grid has five products, and the first and third use the images e4 and e6.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("INR 80.00", rows(grid, R.id.a1d).get(0));
        assertEquals("$9.99", rows(grid, R.id.a1d).get(2));
        assertEquals(R.mipmap.e4, shadowOf(((ImageView) grid.getChildAt(0).findViewById(R.id.oy)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.e6, shadowOf(((ImageView) grid.getChildAt(2).findViewById(R.id.oy)).getDrawable()).getCreatedFromResId());

        Dialog sheet = buy(centre, 0);
        // The sheet for the first product shows R.string.ib formatted with "60", the country "c0",
        // and three channels in this order.
        assertEquals(centre.getString(R.string.ib, "60"), MineTab.text(sheet, R.id.a03));
        assertEquals("c0", MineTab.text(sheet, R.id.a1w));
        assertEquals(List.of("Google Play", "UPI", "Card"), channels(sheet));
        RecyclerView channels = sheet.findViewById(R.id.ul);
        // The first two channels show "+0" and "+6", and Google Play's price is "$ 0.99", with a
        // space, unlike the grid's "INR 80.00".
        assertEquals(List.of("+0", "+6"), rows(channels, R.id.a0h).subList(0, 2));
        assertEquals("$ 0.99", rows(channels, R.id.a1d).get(0));

        pick(sheet, "Google Play");
        // Picking Google Play closes the sheet before the order exists, so the order is then
        // waited for.
        assertFalse(sheet.isShowing());
        PaymentRoutes.Order order = orderFor("diamond_01");
        String[] flow = flowOf(order);
        // The flow carries the prefixed SKU and the user's uid as text, while the server order
        // names the product "diamond_01".
        assertEquals("wehi_diamond_01", flow[0]);
        assertEquals(String.valueOf(MineTab.me().uid), flow[1]);
        // Another 500 ms with no purchase added leaves the order unpaid and the balance at 0.
        AppTest.pass(500);
        assertFalse(order.paid);
        assertEquals(0, MineTab.me().balance);
    }

    @Test
    public void aPurchaseThePlayStoreCompletesIsConsumedUploadedCreditedAndShown() {
        b.testOnlyAddSku("wehi_diamond_02", "INR 400.00");
        Activity main = MineTab.open();
        pick(buy(rechargeCentre(main), 1), "Google Play");
        PaymentRoutes.Order order = orderFor("diamond_02");
        String[] flow = flowOf(order);

        // The purchase reuses the flow's SKU, account id and profile id; the profile id is the
        // order id that ties it to the server order.
        Purchase purchase = b.testOnlyAddPurchase(flow[0], flow[1], flow[2]);
        // 330 = 300 diamonds plus a 30 bonus, matching the "300" and "+30" the bonus dialog shows.
        AppTest.waitUntil("credit", () -> MineTab.me().balance == 330);
        assertTrue(order.paid);
        Dialog bonus = MineTab.dialog(app.dialog.DiamondBonusDialog.class);
        assertEquals("+30", MineTab.text(bonus, R.id.a27));
        assertEquals("300", MineTab.text(bonus, R.id.a03));
        // The receipt leaves local storage once sent, while the local order stays and the trade
        // report is awaited next.
        AppTest.waitUntil("receipt sent", () -> receipt(purchase) == null);
        assertTrue(localOrder(purchase) != null);
        AppTest.waitUntil("trade reported", () -> AppTest.server().payments.tradeReports.toString().contains(order.orderId));
        // The same tab switch as showAgain in MyPageFragmentTest: past the 2 s throttle, then away
        // and back, so the tab reloads the balance.
        AppTest.pass(2100);
        AppTest.click(main, R.id.b5);
        AppTest.click(main, R.id.b8);
        AppTest.waitUntil("mine tab balance", () -> MineTab.tabText(main, R.id.a0z).equals("330"));
    }

    @Test
    public void aReceiptForNoOrderOfTheUserIsNotCreditedAndStaysToBeSentAgain() {
        Activity main = MineTab.open();
        // The profile id "424242" matches no order of the user, so the receipt is stored but never
        // credited.
        Purchase purchase = b.testOnlyAddPurchase("wehi_diamond_02", String.valueOf(MineTab.me().uid), "424242");
        AppTest.waitUntil("receipt stored", () -> receipt(purchase) != null);
        // After 1.5 s more, the balance is still 0 and the receipt is still stored, so it can be
        // sent again.
        AppTest.pass(1500);
        assertEquals(0, MineTab.me().balance);
        assertTrue(receipt(purchase) != null);
        assertEquals("0", MineTab.tabText(main, R.id.a0z));
    }

    @Test
    public void ordersAreReportedOnceAndDroppedThirtyMinutesAfterTheirPurchase() {
        MineTab.open();
        // A purchase with profile id "1" is enough for the app to store a local order.
        Purchase purchase = b.testOnlyAddPurchase("wehi_diamond_03", String.valueOf(MineTab.me().uid), "1");
        AppTest.waitUntil("order stored", () -> localOrder(purchase) != null);

        // Posting "heartbeat" on the "whi_google_order_reported" channel makes the app report its
        // stored orders.
        LiveEventBus.get("whi_google_order_reported").post("heartbeat");
        AppTest.waitUntil("reported", () -> localOrder(purchase).getReported() == 1);
        // The count is taken once the order is marked reported; another heartbeat 500 ms later
        // must not add a report or remove the order.
        int reports = reportsOf(purchase);
        assertTrue(reports > 0);
        LiveEventBus.get("whi_google_order_reported").post("heartbeat");
        AppTest.pass(500);
        assertEquals(reports, reportsOf(purchase));
        assertTrue(localOrder(purchase) != null);

        WhiGooglePaymentOrder order = localOrder(purchase);
        // Moving the creation time 31 × 60 × 1000 = 1 860 000 ms back makes the order older than
        // thirty minutes; saving it lets the next heartbeat see the change.
        order.setCreatedTime(System.currentTimeMillis() - 31 * 60 * 1000L);
        WehiDataStore.saveGooglePaymentOrder(order);
        LiveEventBus.get("whi_google_order_reported").post("heartbeat");
        AppTest.waitUntil("old order dropped", () -> localOrder(purchase) == null);
    }

    @Test
    public void webChannelsOpenTheirPaymentPageAndAnotherCountryOffersItsOwnChannels() {
        Activity main = MineTab.open();
        WehiRechargeCenterAct centre = rechargeCentre(main);
        // Card opens the in-app WhWebAct on baseUrl + "/pay/" + orderId.
        pick(buy(centre, 0), "Card");
        PaymentRoutes.Order card = orderFor("diamond_01");
        WhWebAct page = AppTest.follow(WhWebAct.class);
        assertEquals(AppTest.server().baseUrl() + "/pay/" + card.orderId, page.getIntent().getStringExtra(WhWebAct.EXTRA_URL));

        // Simulated time moves past 2 s before each further purchase from the same centre.
        AppTest.pass(2100);
        // UPI starts an ACTION_VIEW intent for the same kind of "/pay/" URL instead of the in-app
        // page.
        pick(buy(centre, 1), "UPI");
        PaymentRoutes.Order upi = orderFor("diamond_02");
        Intent[] started = new Intent[1];
        // The lambda stores each intent it takes, because nextStarted consumes it.
        AppTest.waitUntil("the browser", () -> (started[0] = AppTest.nextStarted()) != null);
        Intent browser = started[0];
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(AppTest.server().baseUrl() + "/pay/" + upi.orderId, browser.getDataString());

        AppTest.pass(2100);
        Dialog sheet = buy(centre, 0);
        // Choosing country c1 relabels a1w and narrows the channels to Google Play and Card.
        pickCountry(countries(sheet), "c1");
        AppTest.waitUntil("channels of IDN", () -> MineTab.text(sheet, R.id.a1w).equals("c1"));
        assertEquals(List.of("Google Play", "Card"), channels(sheet));
    }

    @Test
    public void aFailedCountrySwitchLeavesTheSheetUsableAndAPickAfterItClosedChangesNothing() {
        Activity main = MineTab.open();
        WehiRechargeCenterAct centre = rechargeCentre(main);
        Dialog sheet = buy(centre, 0);
        int[] asked = new int[1];
        // route installs a handler that counts calls and fails with 500 "busy", and it returns the
        // previous handler, which the finally block puts back even if a wait fails.
        WehiServer.Route load = AppTest.server().route("GET", "/fozu/wehi/payment-channel/load", r -> {
            asked[0]++;
            throw new WehiServer.ApiException(500, "busy");
        });
        try {
            pickCountry(countries(sheet), "c1");
            AppTest.waitUntil("channel request", () -> asked[0] > 0);
            AppTest.pass(500);
        } finally {
            AppTest.server().route("GET", "/fozu/wehi/payment-channel/load", load);
        }
        // After the failed load, the country stays "c0", the popup opens again, and Google Play
        // still creates an order with channelName "google".
        assertEquals("c0", MineTab.text(sheet, R.id.a1w));
        PopupWindow again = countries(sheet);
        assertTrue(again.isShowing());
        again.dismiss();
        pick(sheet, "Google Play");
        assertFalse(sheet.isShowing());
        assertEquals("google", orderFor("diamond_01").channelName);

        AppTest.pass(2100);
        // A popup kept after its sheet was dismissed is used for a late pick; afterwards it must
        // not be showing.
        Dialog next = buy(centre, 1);
        PopupWindow late = countries(next);
        next.dismiss();
        AppTest.idle();
        pickCountry(late, "c1");
        assertFalse(late.isShowing());
    }

    @Test
    public void vipCentrePaysTheSecondPlanAndAPurchaseMakesTheUserAMember() {
        b.testOnlyAddSku("wehi_v2", "INR 800.00");
        Activity main = MineTab.open();
        MineTab.clickTab(main, R.id.pq);
        WehiActVipCenter vip = AppTest.follow(WehiActVipCenter.class);
        // For a non-member v_ is visible, and za opens the sheet showing image dk with two
        // channels.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.v_).getVisibility());
        AppTest.click(vip, R.id.za);
        Dialog sheet = sheet();
        assertEquals(R.mipmap.dk, shadowOf(((ImageView) sheet.findViewById(R.id.nm)).getDrawable()).getCreatedFromResId());
        assertEquals(List.of("Google Play", "Card"), channels(sheet));
        pick(sheet, "Google Play");
        PaymentRoutes.Order order = orderFor("v2");
        String[] flow = flowOf(order);
        // Without this wait, the mine tab refresh after the purchase could fall inside the
        // throttle window and the member check below would time out.
        AppTest.pass(2000); // the mine tab drops a refresh that comes within 2 s of its last one

        b.testOnlyAddPurchase(flow[0], flow[1], flow[2]);
        AppTest.waitUntil("VIP", () -> MineTab.me().isVip());
        // 29 × 24 × 3 600 000 = 2 505 600 000 ms, so membership must last more than 29 days from
        // now.
        assertTrue(MineTab.me().vipExpiredAt > System.currentTimeMillis() + 29L * 24 * 3600_000);
        Dialog bonus = MineTab.dialog(app.dialog.VipBonusDialog.class);
        // The expected text nests string mb with "1" inside mf, and that inside ju.
        assertEquals(vip.getString(R.string.ju, vip.getString(R.string.mf, vip.getString(R.string.mb, "1"))),
                MineTab.text(bonus, R.id.a26));
        AppTest.waitUntil("member on the mine tab", () -> MineTab.page(main).findViewById(R.id.qk).getVisibility() == View.VISIBLE);

        // On the second visit, ql shows the membership, and za first asks through a ConfirmDialog
        // before the same dk sheet opens.
        MineTab.clickTab(main, R.id.pq);
        WehiActVipCenter again = AppTest.follow(WehiActVipCenter.class);
        AppTest.waitUntil("membership shown", () -> again.findViewById(R.id.ql).getVisibility() == View.VISIBLE);
        AppTest.click(again, R.id.za);
        app.dialog.ConfirmDialog upgrade = MineTab.dialog(app.dialog.ConfirmDialog.class);
        MineTab.click(upgrade, R.id.confirm_positive);
        assertEquals(R.mipmap.dk, shadowOf(((ImageView) sheet().findViewById(R.id.nm)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theDiamondPromptBuysAPlanOrRunsItsCallbackWhenClosed() {
        Activity main = MineTab.open();
        boolean[] closed = new boolean[1];
        // With 60 diamonds the prompt's zb shows "60" followed by R.string.jk, and clicking nf
        // runs the callback.
        DiamondPurchaseDialog.showWithCallback(main, R.string.kq, 60, () -> closed[0] = true);
        Dialog prompt = MineTab.dialog(DiamondPurchaseDialog.class);
        assertEquals("60" + main.getString(R.string.jk), MineTab.text(prompt, R.id.zb));
        MineTab.click(prompt, R.id.nf);
        assertTrue(closed[0]);

        // This callback would set the flag back to false, so the true found afterwards shows that
        // buying through r2 does not run it.
        DiamondPurchaseDialog.showWithCallback(main, R.string.kq, 0, () -> closed[0] = false);
        MineTab.click(MineTab.dialog(DiamondPurchaseDialog.class), R.id.r2);
        Dialog sheet = sheet();
        // The r2 button opens the sheet for the product whose ib text has "300".
        assertEquals(main.getString(R.string.ib, "300"), MineTab.text(sheet, R.id.a03));
        assertTrue(closed[0]);
    }

    @Test
    public void theVipPromptOffersTheFirstPlanFromTheChosenBannerPageWithTheAgreement() {
        Activity main = MineTab.open();
        WhiProductInfo[] chosen = new WhiProductInfo[1];
        // The last argument, 2, becomes the banner's current page, and gz hands the first plan,
        // "v1", to the callback before closing.
        app.dialog.VipPurchaseDialog.show(main, (product, price, currency) -> chosen[0] = product, 2);
        Dialog prompt = MineTab.dialog(app.dialog.VipPurchaseDialog.class);
        assertEquals("$2.99", MineTab.text(prompt, R.id.a1g));
        // The agreement text a1b is R.string.j2, h0 and j3 joined in that order.
        assertEquals(main.getString(R.string.j2) + main.getString(R.string.h0) + main.getString(R.string.j3),
                MineTab.text(prompt, R.id.a1b));
        assertEquals(2, ((com.youth.banner.Banner) prompt.findViewById(R.id.fs)).getCurrentItem());
        MineTab.click(prompt, R.id.gz);
        assertFalse(prompt.isShowing());
        assertEquals("v1", chosen[0].getProductId());

        // Payment info with no VIP plans: the prompt opens with no price and its button buys nothing.
        app.util.UserManager.getInstance().getProductInfoVo().setVipMembers(null);
        // With VIP members set to null, a1g is empty, and gz closes the prompt without calling the
        // callback.
        int[] bought = new int[1];
        app.dialog.VipPurchaseDialog.show(main, (product, price, currency) -> bought[0]++, 2);
        Dialog empty = MineTab.dialog(app.dialog.VipPurchaseDialog.class);
        assertEquals("", MineTab.text(empty, R.id.a1g));
        MineTab.click(empty, R.id.gz);
        assertFalse(empty.isShowing());
        assertEquals(0, bought[0]);
    }
}
