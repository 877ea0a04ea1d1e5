/*
 * Declares the home and profile endpoints as observable GET calls: a user's album, the follow
 * list, user detail, anchors by region, follow actions, recommended anchors and follow status.
 * Paging and ids go in the query string.
 */
package app.network;

import com.chat.fozu.wehi.wehi_mainui.home.WhiUserShowResult;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.weh_user.RecomdWhAnchorVo;
import com.chat.fozu.wehi.wehi_model.weh_user.WhUserAlbum;
import com.chat.fozu.wehi.wehi_model.weh_user.WhUserDetail;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

/**
 * 推荐列表（首页），用户交友主页展示相关接口
 */

public interface UserShowApi {
    @GET("/fozu/wehi/user-show/detail/album")
    Observable<WeHttpBase<WhUserAlbum>> getUserAlbum(@Query("viewedId") Long viewedUid, @Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    @GET("/fozu/wehi/common/user-follow")
    Observable<WeHttpBase<WhiUserShowResult>> getUserFollowList(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    @GET("/fozu/wehi/user-show/detail/main")
    Observable<WeHttpBase<WhUserDetail>> getUserDetail(@Query("viewedId") Long viewedId);

    @GET("/fozu/wehi/common/user-anchor")
    Observable<WeHttpBase<WhiUserShowResult>> getAnchorsByRegion(@Query("region") String region, @Query("pageNo") Integer pageNo, @Query("pageSize") Integer pageSize);

    @GET("/fozu/wehi/user-show/detail/follow")
    Observable<WeHttpBase<Boolean>> followUser(@Query("followUid") Long followUid, @Query("type") Integer type);

    @GET("/fozu/wehi/common/recommend-anchors")
    Observable<WeHttpBase<RecomdWhAnchorVo>> getRecommendAnchors();

    @GET("/fozu/wehi/user-info/check-follow")
    Observable<WeHttpBase<Integer>> getFollowStatus(@Query("followUid") Long followUid);
}
