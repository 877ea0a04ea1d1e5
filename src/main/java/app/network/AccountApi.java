/*
 * Declares the account endpoints as HTTP calls relative to the base URL. Each call returns an
 * RxJava Observable of the server's WeHttpBase wrapper. @Body parameters are sent as the request
 * body and @Query parameters go into the query string.
 */
package app.network;

import com.chat.fozu.wehi.wehi_mainui.mypage.WehiDiamondFlowResult;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.req_params.WehiLoginParams;
import com.chat.fozu.wehi.wehi_model.req_params.WehiUserInfoParams;
import com.chat.fozu.wehi.wehi_model.weh_user.UserWehiExtra;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiAuthToken;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

/**
 * 账户相关接口
 */
public interface AccountApi {
    @POST("/fozu/wehi/login")
    Observable<WeHttpBase<WehiAuthToken>> login(@Body WehiLoginParams params);

    /**
     * Sends the same path and body type as login; only the method name differs for callers.
     */
    @POST("/fozu/wehi/login")
    Observable<WeHttpBase<WehiAuthToken>> loginSecondary(@Body WehiLoginParams params);

    @POST("/fozu/wehi/user-info/edit")
    Observable<WeHttpBase<Boolean>> editUserInfo(@Body WehiUserInfoParams userInfo);

    @GET("/fozu/wehi/user-info/basic")
    Observable<WeHttpBase<WehiUserInfo>> getUserInfo();

    /**
     * Paged by pageId and pageSize; Retrofit leaves a null query value out of the URL.
     */
    @GET("/fozu/wehi/user-info/diamond-flow")
    Observable<WeHttpBase<WehiDiamondFlowResult>> getDiamondFlow(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    @GET("/fozu/wehi/logout")
    Observable<WeHttpBase<Boolean>> logout();

    /**
     * Lives under /chat rather than the /fozu/wehi prefix that the other calls here use.
     */
    @GET("/chat/login-opened")
    Observable<WeHttpBase<Boolean>> isLoginOpened();

    @GET("/fozu/wehi/user-info/extra")
    Observable<WeHttpBase<UserWehiExtra>> getUserExtra();

}
