package app.home.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_mainui.home.WhiUserShow;
import com.chat.fozu.wehi.wehi_mainui.home.WhiUserShowResult;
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
import app.network.UserShowApi;
import app.beltebex.ui.adapter.FooterAdapter;
import app.beltebex.ui.adapter.PlaceholderAdapter;
import app.beltebex.ui.adapter.ProgressAdapter;

import java.util.ArrayList;
import java.util.List;

import l.a.a.f_2;

/**
 * Pages the followed-user list 20 at a time and renders it as placeholder, users, then a footer
 * row. Users are dropped when a block-success event arrives.
 */
public class UserShowFragment2 extends BaseFragment2 {

    public UserShowApi userApi;
    public final List<WhiUserShow> userShows = new ArrayList<>();

    public WehiPlaceholderView placeholderView = new WehiPlaceholderView(5);
    public WehiEmptyView emptyView = new WehiEmptyView();
    public WhiLoadingView loadingView = new WhiLoadingView();
    public WhiFooterTipsView footerView = new WhiFooterTipsView();

    public long lastPageId = 0;

    public static UserShowFragment2 newInstance() {
        return new UserShowFragment2();
    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public void initData() {
        userApi = WhiRetrofitUtil.getRetrofit().create(UserShowApi.class);

        showRefreshing();
        this.onRefresh();
    }

    @Override
    public void initView(View parent) {
        super.initView(parent);
        adapter.f(WhiUserShow.class, new UserListAdapter());
        adapter.f(WehiPlaceholderView.class, new PlaceholderAdapter());
        adapter.f(WehiEmptyView.class, new RetryActionBinder(this::onRefresh));
        adapter.f(WhiLoadingView.class, new ProgressAdapter());
        adapter.f(WhiFooterTipsView.class, new FooterAdapter());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // 黑名单成功事件监听
        LiveEventBus.get("whi_black_list_success").observe(this, this::onUserBlocked);
    }

    @Override
    public void onRefresh() {
        this.resetPaging();
        this.requestPage(lastPageId);
    }

    @Override
    public void onLoadMore() {
        // The next page is keyed by the page id of the last loaded user. An empty list starts
        // again from 0.
        long pageId = AppUtils.isEmpty(userShows) ? 0 : userShows.get(userShows.size() - 1).getPageId();
        this.lastPageId = pageId;
        this.requestPage(pageId);
    }

    public final void resetPaging() {
        this.lastPageId = 0;
        this.userShows.clear();
    }

    @Override
    public void release() {
    }

    private void onUserBlocked(Object data) {
        // The event payload is read as a long from its string form. A non-numeric payload makes
        // Long.valueOf throw NumberFormatException.
        removeUser(Long.valueOf(data.toString()));
    }

    public final void requestPage(long pageId) {
        // The page size 20 must match the full-page check in onUserShowsLoaded.
        subscribe(userApi.getUserFollowList(pageId, 20), createObserver(this::onUserShowsLoaded));
    }

    private void onUserShowsLoaded(WhiUserShowResult data) {
        // The empty view is shown only when both this response and the current list are empty. An
        // empty later page keeps the existing rows and ends paging.
        if (AppUtils.isEmpty(data.getUserShows()) && AppUtils.isEmpty(userShows)) {
            renderList(false);
            return;
        }
        userShows.addAll(BlockUserDialog.filterBlockedUsers(data.getUserShows()));
        boolean showLoading = false;
        // A page equal to the requested size of 20 suggests more may follow. Any shorter page
        // hides the loading row. The count comes from the response list.
        if (data.getUserShows().size() == 20) {
            showLoading = true;
        }
        renderList(showLoading);
    }

    /**
     * notifyDiff compares the old dataList with the new items, so it must run before dataList is
     * replaced. hasMore always mirrors showLoading.
     */
    public final void renderList(boolean showLoading) {
        f_2 items = new f_2();

        Object footer;
        if (AppUtils.isEmpty(userShows)) {
            footer = emptyView;
        } else {
            items.add(placeholderView);
            items.addAll(userShows);
            footer = showLoading ? loadingView : footerView;
        }
        items.add(footer);
        AdapterUtil.applyDiff(dataList, items, adapter);
        dataList.clear();
        dataList.addAll(items);

        hasMore = showLoading;
    }

    /**
     * Removes only the first matching user. The current hasMore is kept so the footer row stays
     * the same.
     */
    public final void removeUser(Long uid) {
        if (AppUtils.isEmpty(userShows)) {
            return;
        }

        int position = -1;
        for (int i = 0, len = userShows.size(); i < len; i++) {
            WhiUserShow show = userShows.get(i);
            if (show.getUid().equals(uid)) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            return;
        }
        userShows.remove(position);
        renderList(hasMore);
    }

}
