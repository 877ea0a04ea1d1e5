/*
 * Declares general endpoints as observable HTTP calls: block-list updates and loading, gift
 * sending, saving a preference, anchor search, basic data by language, payment channels, robot
 * chat-message status and a heartbeat. The RxJava Observables wrap the server's WeHttpBase
 * response.
 */
package app.network;

import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.bla.WhiReportListResult;
import com.chat.fozu.wehi.wehi_model.req_params.WehiBeatParams;
import com.chat.fozu.wehi.wehi_model.req_params.WehiGiftParams;
import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftSend;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiPaymentChannelVo;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiCommonData;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface AppApi {

    @GET("/fozu/wehi/app/update-black-list")
    Observable<WeHttpBase<Boolean>> updateBlackList(@Query("targetUid") Long targetUid, @Query("type") Integer type);

    @GET("/fozu/wehi/app/load-black-list")
    Observable<WeHttpBase<WhiReportListResult>> getBlackList();

    /**
     * 赠送礼物
     *
     * @param giftParams 参数
     * @return 礼物发送结果
     */
    @POST("/fozu/wehi/gift/send")
    Observable<WeHttpBase<WehiGiftSend>> sendGift(@Body WehiGiftParams giftParams);

    @GET("/fozu/wehi/pref/save")
    Observable<WeHttpBase<Boolean>> savePref(@Query("name") String name, @Query("value") String value);

    @GET("/fozu/wehi/common/search-anchor")
    Observable<WeHttpBase<WehiUserInfo>> searchAnchor(@Query("targetUid") Long targetUid);

    @GET("/fozu/wehi/common/basic-data")
    Observable<WeHttpBase<WehiCommonData>> getBasicData(@Query("lang") String lang);

    @GET("/fozu/wehi/payment-channel/load")
    Observable<WeHttpBase<WhiPaymentChannelVo>> loadPaymentChannels(@Query("country") String country,
                                                                @Query("productId") String productId,
                                                                @Query("type") Integer type);

    @GET("/fozu/wehi/robot/chat-msg/pause")
    Observable<WeHttpBase<Boolean>> pauseChatMessage(@Query("msgId") String msgId, @Query("sid") long sid);

    @GET("/fozu/wehi/robot/chat-msg/answered")
    Observable<WeHttpBase<Boolean>> markMessageAnswered(@Query("msgId") String msgId, @Query("sid") long sid);

    /**
     * The heartbeat payload is sent as the request body.
     */
    @POST("/fozu/wehi/report/heartbeat")
    Observable<WeHttpBase<Boolean>> sendHeartbeat(@Body WehiBeatParams params);
}
