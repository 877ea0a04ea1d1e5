/*
 * Declares payment endpoints as observable calls: creating an order, submitting a Google Play
 * receipt and reporting an order and a trade. The order and receipt parameters go in the JSON body
 * and the trade id goes in the query string.
 */
package app.network;

import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.req_params.WehiGlReceiptParams;
import com.chat.fozu.wehi.wehi_model.req_params.WehiOrderParams;
import com.chat.fozu.wehi.wehi_model.weh_payment.WehiPaymentOrder;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiGooglePaymentOrder;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface OrderApi {
    /**
     * 创建订单
     *
     * @return 创建的订单信息
     */
    @POST("/fozu/wehi/create/order")
    Observable<WeHttpBase<WehiPaymentOrder>> createOrder(@Body WehiOrderParams orderParams);

    /**
     * 提交 google play 的收据
     *
     * @param receieptParams 收据参数
     */
    @POST("/fozu/wehi/submit/google-receipt")
    Observable<WeHttpBase<Boolean>> submitGoogleReceipt(@Body WehiGlReceiptParams receieptParams);

    @POST("/fozu/wehi/report/google-order")
    Observable<WeHttpBase<Boolean>> reportGoogleOrder(@Body WhiGooglePaymentOrder order);

    @GET("/fozu/wehi/report/trade")
    Observable<WeHttpBase<Boolean>> reportTrade(@Query("tradeId") Long tradeId);
}
