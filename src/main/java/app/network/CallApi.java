/*
 * Declares the video-call endpoints as observable HTTP calls. createCall posts parameters and
 * returns a channel. accept, reject, cancel, complete and token renewal then refer to that channel
 * by its channelId. Other calls fetch call records, set do-not-disturb, fetch a recommended video
 * anchor and trigger or report mock calls.
 */
package app.network;

import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.hi_call.HiCallChannel;
import com.chat.fozu.wehi.wehi_model.hi_call.HiCallDetail;
import com.chat.fozu.wehi.wehi_model.hi_call.HiCallRecordList;
import com.chat.fozu.wehi.wehi_model.hi_call.HiCallToken;
import com.chat.fozu.wehi.wehi_model.hi_call.WehiMatchAnchorInfo;
import com.chat.fozu.wehi.wehi_model.req_params.WehiCallParams;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiVideoNotifyInfo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

/**
 * 视频聊天相关的 api
 */
public interface CallApi {

    @POST("/fozu/wehi/call/create")
    Observable<WeHttpBase<HiCallChannel>> createCall(@Body WehiCallParams params);

    @GET("/fozu/wehi/call/complete")
    Observable<WeHttpBase<HiCallDetail>> completeCall(@Query("channelId") Long channelId, @Query("hangUpId") Long hangUpId);

    @GET("/fozu/wehi/user-show/mock-call/anchor")
    Observable<WeHttpBase<WehiVideoNotifyInfo>> mockAnchorCall();

    @GET("/fozu/wehi/call/records")
    Observable<WeHttpBase<HiCallRecordList>> getCallRecords(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    @GET("/fozu/wehi/call/change-dontdisturb")
    Observable<WeHttpBase<Boolean>> setDoNotDisturb(@Query("status") Integer status, @Query("type") Integer type);

    @GET("/fozu/wehi/call/cancel")
    Observable<WeHttpBase<Boolean>> cancelCall(@Query("channelId") Long channelId);

    @GET("/fozu/wehi/call/reject")
    Observable<WeHttpBase<HiCallChannel>> rejectCall(@Query("channelId") Long channelId);

    @GET("/fozu/wehi/call/renew-token")
    Observable<WeHttpBase<HiCallToken>> renewCallToken(@Query("channelId") Long channelId);

    @GET("/fozu/wehi/user-show/recommend/video")
    Observable<WeHttpBase<WehiMatchAnchorInfo>> getRecommendVideo(@Query("needOnline") boolean needOnline);

    @GET("/fozu/wehi/call/accept")
    Observable<WeHttpBase<Boolean>> acceptCall(@Query("channelId") Long channelId);

    @GET("/fozu/wehi/robot/mock-call/report?")
    Observable<WeHttpBase<Boolean>> reportMockCall(@Query("sid") Long sid, @Query("type") Integer type);
}
