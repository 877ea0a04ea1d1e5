/*
 * Reports one purchase and then announces its order id on the LiveEventBus. When the build is not
 * on the test server, an Adjust revenue event is sent if Adjust is enabled and a price is given.
 * Also on those builds, fbAmount goes to eventLogger with a parameter bundle if it is given. The
 * bus post happens in every case.
 */
package app.util;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.chat.fozu.wehi.WehiApplication;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.garrimex.AppConfig;
import g.f.x0.v;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * 上报购买事件（Adjust 收入事件与购买事件记录），并通过 LiveEventBus 发出订单 ID。
 */
public final class PurchaseEventReporter {
    /**
     * Created once, when this class is first initialized, from WehiApplication.appContext.
     */
    public static final v eventLogger =
            v.d(WehiApplication.appContext);

    /**
     * 将数值转换为字符串形式。
     */
    public static String toAmountString(Long amount) {
        return AppUtils.longToString(amount);
    }

    /**
     * 记录一次购买事件，并通过 LiveEventBus 发送订单 ID。
     *
     * @param orderId     订单 ID
     * @param priceInCent 金额（除以 100 后作为 Adjust 收入）
     * @param currency    货币代码
     * @param market      支付渠道
     * @param contentId   购买内容 ID
     * @param contentType 购买内容类型
     * @param fbAmount    购买事件记录的金额
     */
    public static void reportPurchase(Long orderId,
                                      Long priceInCent,
                                      String currency,
                                      String market,
                                      String contentId,
                                      String contentType,
                                      Long fbAmount) {
        if (!AppConfig.IS_TEST_SERVER) {
            if (Adjust.isEnabled() && priceInCent != null) {
                AdjustEvent adjustEvent = new AdjustEvent("ADJUST_EVENT_TOKEN");
                // Cents become currency units by a cast to double and division by 100, e.g. 499
                // gives 4.99; a null orderId becomes the string null.
                adjustEvent.setRevenue((double) priceInCent / 100, currency);
                adjustEvent.setOrderId(String.valueOf(orderId));
                Adjust.trackEvent(adjustEvent);
            }

            if (fbAmount != null) {
                Bundle params = new Bundle();
                params.putString("fb_payment_channel", market);
                params.putString("fb_market_code", "google");
                params.putString("fb_content_id", contentId);
                params.putString("fb_content_type", contentType);

                // The amount is not divided by 100 here; the string from toAmountString must be a
                // valid decimal, or the BigDecimal constructor throws NumberFormatException.
                BigDecimal valueAmount = new BigDecimal(toAmountString(fbAmount));
                // Currency.getInstance throws for a null currency or for a code that is not an ISO
                // 4217 code.
                eventLogger.c(
                        valueAmount,
                        Currency.getInstance(currency), params);
            }
        }

        // This sits outside the test-server check, so listeners on whi_af_reported_id get the id
        // even when nothing was reported.
        LiveEventBus.get("whi_af_reported_id").post(orderId);
    }
}
