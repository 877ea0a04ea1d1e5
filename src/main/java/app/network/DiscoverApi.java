/*
 * Declares three discover-feed GET calls: one user's feed, the feed of all users, and liking a
 * feed item, each returning an observable WeHttpBase result.
 */
package app.network;

import com.chat.fozu.wehi.wehi_mainui.moment.WhiDiscoverFeedResult;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface DiscoverApi {
    @GET("/fozu/wehi/discover/feed-personal")
    Observable<WeHttpBase<WhiDiscoverFeedResult>> getPersonalFeed(@Query("viewedId") Long viewedUID, @Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    @GET("/fozu/wehi/discover/feed-all")
    Observable<WeHttpBase<WhiDiscoverFeedResult>> getAllFeed(@Query("pageId") Long pageId, @Query("pageSize") Integer pageSize);

    @GET("/fozu/wehi/discover/feed-like")
    Observable<WeHttpBase<Boolean>> likeFeed(@Query("feedId") Long feedId);
}
