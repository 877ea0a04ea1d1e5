package app.discover;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_mainui.moment.WhiDiscoverFeed;
import com.chat.fozu.wehi.wehi_mainui.moment.WhiDiscoverFeedResult;
import com.chat.fozu.wehi.wehi_mainui.msg.WehiMsgActChat;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.HiFollowEnum;
import com.chat.fozu.wehi.wehi_model.base.enums.WhErrorCodeEnum;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiEmptyView;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiPlaceholderView;
import com.chat.fozu.wehi.wother.model.WhiFooterTipsView;
import com.chat.fozu.wehi.wother.model.WhiLoadingView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.client.main.base.BaseFragment2;
import app.base.binder.RetryActionBinder;
import app.blacklist.dialog.BlockUserDialog;
import app.util.AdapterUtil;
import app.util.AppUtils;
import app.util.UserManager;
import app.dialog.ConfirmDialog;
import app.network.DiscoverApi;
import app.network.UserShowApi;
import app.beltebex.ui.adapter.FooterAdapter;
import app.beltebex.ui.adapter.PlaceholderAdapter;
import app.beltebex.ui.adapter.ProgressAdapter;

import lib.http.observer.HttpObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import l.a.a.f_2;

/**
 * Pages the discover feed 20 items at a time and keeps only type-0 feeds that pass the block
 * filter. It also handles follow, like, comment and profile actions from the feed rows.
 */
public class DiscoverFeedFragment extends BaseFragment2 implements DiscoverFeedAdapter.FeedActionListener {

    public DiscoverApi feedApi;
    public UserShowApi userApi;

    public WehiPlaceholderView placeholderView = new WehiPlaceholderView(5);
    public WehiEmptyView emptyView = new WehiEmptyView();
    public WhiLoadingView loadingView = new WhiLoadingView();
    public WhiFooterTipsView footerView = new WhiFooterTipsView();

    public long lastFeedId = 0;
    public List<WhiDiscoverFeed> feeds = new ArrayList<>();

    public static DiscoverFeedFragment newInstance() {
        return new DiscoverFeedFragment();
    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public void initData() {
        feedApi = WhiRetrofitUtil.getRetrofit().create(DiscoverApi.class);
        userApi = WhiRetrofitUtil.getRetrofit().create(UserShowApi.class);

        showRefreshing();
        onRefresh();

        // Registered with this fragment as lifecycle owner, so events stop once it is destroyed.
        LiveEventBus.get("whi_black_list_success").observe(this, this::onBlacklistUpdated);
    }

    @Override
    public void initView(View parent) {
        super.initView(parent);
        adapter.f(WehiEmptyView.class, new RetryActionBinder(this::onRefresh));
        adapter.f(WhiDiscoverFeed.class, new DiscoverFeedAdapter(this, true));
        adapter.f(WehiPlaceholderView.class, new PlaceholderAdapter());
        adapter.f(WhiFooterTipsView.class, new FooterAdapter());
        adapter.f(WhiLoadingView.class, new ProgressAdapter());

        recyclerView.setLayoutManager(createLayoutManager(parent));
    }

    /**
     * Re-filters the loaded feeds after a block. hasMore is kept so the footer stays the same.
     */
    private void onBlacklistUpdated(Object data) {
        if (AppUtils.isEmpty(feeds)) {
            return;
        }
        List<WhiDiscoverFeed> newFeeds = BlockUserDialog.filterBlockedFeeds(feeds);
        feeds.clear();
        feeds.addAll(newFeeds);
        this.renderList(hasMore);
    }

    public final GridLayoutManager createLayoutManager(View parent) {
        // One span, with every item taking that span, gives a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(parent.getContext(), 1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void onRefresh() {
        this.resetPaging();
        this.loadFeeds(lastFeedId);
    }

    @Override
    public void onLoadMore() {
        // The next page is keyed by the id of the last loaded feed. An empty list starts again
        // from 0.
        long lastFeedId = AppUtils.isEmpty(feeds) ? 0 : feeds.get(feeds.size() - 1).getId();
        this.lastFeedId = lastFeedId;
        this.loadFeeds(lastFeedId);
    }

    public final void loadFeeds(long pageId) {
        HttpObserver<WeHttpBase<WhiDiscoverFeedResult>> observer = new HttpObserver<WeHttpBase<WhiDiscoverFeedResult>>() {
            @Override
            public void onResult(WeHttpBase<WhiDiscoverFeedResult> result) {
                if (result.successful()) {
                    WhiDiscoverFeedResult data = result.getData();
                    // An empty response ends paging but keeps the loaded feeds. The empty view
                    // appears only if none are loaded.
                    if (AppUtils.isEmpty(data.getFeeds())) {
                        renderList(false);
                        return;
                    }

                    boolean showLoading = false;
                    int count = data.getFeeds().size();

                    // 只保留类型为 0 的动态
                    Iterator<WhiDiscoverFeed> feedIterator = data.getFeeds().iterator();
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that list removal inside a loop would raise.
                    while (feedIterator.hasNext()) {
                        WhiDiscoverFeed feed = feedIterator.next();
                        if (feed.getType().intValue() != 0) {
                            feedIterator.remove();
                        }
                    }
                    feeds.addAll(BlockUserDialog.filterBlockedFeeds(data.getFeeds()));
                    // The count is taken before the type filter, so a page of mostly other types
                    // still lets loading continue. Example: 20 returned with 11 non-zero types
                    // leaves 9 shown, and loading continues. With 10 returned, paging stops.
                    if (count > 10) {
                        showLoading = true;
                    }
                    renderList(showLoading);
                } else {
                    AppUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure clears the refresh spinner and shows the load error state.
                DiscoverFeedFragment.this.hideRefreshing();
                DiscoverFeedFragment.this.showLoadError();
            }

            @Override
            public void onComplete() {
                DiscoverFeedFragment.this.hideRefreshing();
            }
        };
        subscribe(feedApi.getAllFeed(pageId, 20), observer);
    }

    public final void renderList(boolean showLoading) {
        f_2 items = new f_2();

        Object footer;
        if (AppUtils.isEmpty(feeds)) {
            footer = emptyView;
        } else {
            items.add(placeholderView);
            items.addAll(feeds);
            footer = showLoading ? loadingView : footerView;
        }
        items.add(footer);
        AdapterUtil.applyDiff(dataList, items, adapter);
        dataList.clear();
        dataList.addAll(items);

        hasMore = showLoading;
        // Halts any fling in progress once the rows have been replaced.
        recyclerView.stopScroll();
    }

    public final void resetPaging() {
        this.lastFeedId = 0;
        this.feeds.clear();
    }

    @Override
    public void release() {
    }

    @Override
    public void onFollowRequested(long uid) {
        HttpObserver<WeHttpBase<Boolean>> observer = new HttpObserver<WeHttpBase<Boolean>>() {
            @Override
            public void onResult(WeHttpBase<Boolean> result) {
                if (result.successful()) {
                    AppUtils.showToast(getString(R.string.js));
                    markUserFollowed(uid);
                    return;
                }
                // An expired token opens the login dialog instead of showing the server message.
                if (result.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    ConfirmDialog.showTokenInvalid(getActivity());
                    return;
                }
                AppUtils.showToast(result.getMsg());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        subscribe(userApi.followUser(uid, HiFollowEnum.FOLLOW.getValue()), observer);
    }

    /**
     * Updates every loaded feed by this user. The whole adapter is then refreshed because no
     * positions are tracked.
     */
    public final void markUserFollowed(long uid) {
        for (int i = 0; i < feeds.size(); i++) {
            WhiDiscoverFeed feed = feeds.get(i);
            if (feed.getUid() == uid) {
                feeds.get(i).setFollowed(HiFollowEnum.UNFOLLOW.getValue());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReportRequested(long uid) {
        BlockUserDialog.showBlockDialog(getContext(), uid, false, null);
    }

    @Override
    public void onCommentRequested(WhiDiscoverFeed feed) {
        WehiMsgActChat.start(String.valueOf(feed.getUid()), feed.getNickName(), feed.getAvatar());
    }

    @Override
    public void onLikeRequested(long feedId) {
        String key = "disc:feedliked:" + feedId;
        // A feed id stored in the shared cache map blocks a repeat like with a toast. The key is
        // stored only after the server reports success.
        if (UserManager.getInstance().getCache().containsKey(key)) {
            AppUtils.showToast(getString(R.string.ly));
            return;
        }

        HttpObserver<WeHttpBase<Boolean>> observer = new HttpObserver<WeHttpBase<Boolean>>() {
            @Override
            public void onResult(WeHttpBase<Boolean> result) {
                if (result.successful()) {
                    UserManager.getInstance().getCache().put(key, feedId);
                    increaseLikedTimes(feedId);
                } else {
                    AppUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        subscribe(feedApi.likeFeed(feedId), observer);
    }

    /**
     * Adds one to the local like count of each matching feed without refetching.
     */
    public final void increaseLikedTimes(long feedId) {
        for (int i = 0; i < feeds.size(); i++) {
            WhiDiscoverFeed feed = feeds.get(i);
            if (feed.getId() == feedId) {
                feeds.get(i).setLikedTimes(feeds.get(i).getLikedTimes() + 1L);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
