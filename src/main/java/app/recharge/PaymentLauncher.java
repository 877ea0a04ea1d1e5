/*
 * Creates a payment order on the server for a chosen product, channel, payment method and country,
 * then sends the user on to pay. start stores these choices, caches the product id and the current
 * user's uid in static fields, builds the order service and calls requestOrder. requestOrder shows
 * a loading dialog while the request runs on an IO thread and handles the reply on the main
 * thread. A reply whose channel name is "google" goes to BillingManager; otherwise the returned
 * page URL opens in an external viewer or in WhWebAct, depending on the channel id.
 */
package app.recharge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.req_params.WehiOrderParams;
import com.chat.fozu.wehi.wehi_model.weh_payment.WehiPaymentOrder;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;
import com.chat.fozu.wehi.wother.WhWebAct;

import app.dialog.LoadingDialog;
import app.network.OrderApi;
import app.util.AppUtils;
import app.util.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class PaymentLauncher {
    public WhiProductInfo product;
    public String channelId;
    public String methodCode;
    public String country;
    /**
     * Static, so all instances share it; each start overwrites it, and the order reply reads it
     * back from here rather than from the instance.
     */
    public static Long cachedUid;
    public static String productIdCache = "";
    
    public static OrderApi orderService;
    
    public static String getCachedProductId() {
        return productIdCache;
    }

    public static Long getCachedUid() {
        return cachedUid;
    }

    public static PaymentLauncher getInstance() {
        return new PaymentLauncher();
    }

    public PaymentLauncher start(final Activity activity, final WhiProductInfo _product ,String _paymentChannelId ,String _paymentname ,String currentCountry) {
        // A null product returns null before any field is set or request made, so callers chaining
        // on the result must check it.
        if (_product == null) {
            return null;
        }
        
        product = _product;
        channelId = _paymentChannelId;
        methodCode = _paymentname;
        country = currentCountry;
        productIdCache = product.getProductId();
        cachedUid = UserManager.getInstance().getUserInfo().getUid();
        // Rebuilt on every start and stored statically; requestOrder uses it, so it must only run
        // after start.
        orderService = WhiRetrofitUtil.getRetrofit().create(OrderApi.class);
        requestOrder(activity);
        return this;
    }

    /**
     * 唤起支付页面
     */
    public final void requestOrder(final Activity activity) {
        final LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        final WehiOrderParams params = new WehiOrderParams();

        params.setProductId(product.getProductId());
        params.setMethodCode(methodCode);
        params.setCountry(country);
        params.setChannelId(channelId);
        // onNext runs before onComplete, so the payment step begins while the loading dialog is
        // still up; it is dismissed in onError or onComplete, and only if the activity is neither
        // finishing nor destroyed.
        orderService.createOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<WeHttpBase<WehiPaymentOrder>>() {
                    @Override
                    public void onError(Throwable e) {
                        dispose();
                        if (activity != null && !activity.isFinishing() && !activity
                                .isDestroyed()) {
                            loading.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                        if (activity != null && !activity.isFinishing() && !activity
                                .isDestroyed()) {
                            loading.dismiss();
                        }
                    }

                    @Override
                    public void onNext(WeHttpBase<WehiPaymentOrder> result) {
                        // An unsuccessful reply shows the server message as a toast; a successful
                        // one with no data stops silently.
                        if (result.successful()) {
                            final WehiPaymentOrder vo = result.getData();
                            if (vo == null) {
                                return;
                            }
                            if ("google".equals(vo.getChannelName())) {
                                // The billing product id is "wehi_" plus the cached product id,
                                // e.g. product "100" gives "wehi_100"; the uid is passed as text.
                                BillingManager.getInstance()
                                        .purchaseProduct(activity,
                                                "wehi_" +
                                                        getCachedProductId(),
                                                vo.getOrderId(), String
                                                        .valueOf(getCachedUid()));
                            } else {
                                // A substring test: a channel id found inside this fixed string
                                // opens the page URL with ACTION_VIEW in a new task, and any
                                // exception thrown there is caught and discarded; other ids open
                                // it in WhWebAct with the product title.
                                if ("##llpay_03##llpay_05##".contains(params.getChannelId())){
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(vo.getPageUrl()));
                                        activity.startActivity(intent.addFlags(
                                                Intent.FLAG_ACTIVITY_NEW_TASK));
                                    } catch (Exception e) {

                                    }
                                }else {
                                    WhWebAct.start(product.getTitle(),vo.getPageUrl());
                                }
                            }

                        } else {
                            AppUtils.showToast(result.getMsg());
                        }

                    }
                });
    }

}
