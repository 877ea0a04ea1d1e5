package com.chat.fozu.wehi.black;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.wehi_model.bla.WhiBlackListInfo;
import com.chat.fozu.wehi.wehi_model.bla.WhiReportListResult;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiEmptyView;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiPlaceholderView;
import com.chat.fozu.wehi.wother.model.WhiFooterTipsView;

import app.ActivityViewIds;
import app.blacklist.dialog.BlackListAdapter;
import app.blacklist.dialog.ReportViewModel;
import app.base.binder.RetryActionBinder;
import app.garrimex.AppConfig;
import app.chat.client.core.support.track.CallPageTracker;
import app.util.AdapterUtil;
import app.util.AppUtils;
import app.util.WehiDataStore;
import app.beltebex.ui.adapter.FooterAdapter;
import app.beltebex.ui.adapter.PlaceholderAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import l.a.a.f_2;
import l.a.a.h_2;

/**
 * The type Reports list act wehi.
 */
public final class WhiReportsListAct extends WehiBaseActv implements SwipeRefreshLayout.OnRefreshListener {

    public ReportViewModel viewModel;

    public h_2 adapter;
    public final List<WhiBlackListInfo> blackLists = new ArrayList<>();
    public final f_2 items = new f_2();
    public final WehiEmptyView emptyView = new WehiEmptyView();
    public final WhiFooterTipsView footerTipsView = new WhiFooterTipsView();
    public final WehiPlaceholderView placeholderView = new WehiPlaceholderView(5);
    /**
     * Keyed by view id. Views found once are reused for the activity's lifetime.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id used below. Otherwise findCachedView returns null and
        // the following calls throw NullPointerException.
        setContentView(R.layout.i4);

        viewModel = getViewModel(ReportViewModel.class);

        // 界面元素初始化
        findCachedView(ActivityViewIds.backButton).setVisibility(View.VISIBLE);
        findCachedView(ActivityViewIds.backButton).setOnClickListener(view -> finishAfterDelay(500L));
        findCachedView(ActivityViewIds.titleView).setVisibility(View.VISIBLE);
        ((TextView) findCachedView(ActivityViewIds.titleView)).setText(getString(R.string.mj));
        findCachedView(ActivityViewIds.actionImage).setVisibility(View.GONE);
        findCachedView(ActivityViewIds.actionText).setVisibility(View.GONE);
        findCachedView(ActivityViewIds.hintText).setVisibility(View.GONE);

        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) findCachedView(ActivityViewIds.swipeRefresh);
        swipeRefresh.setColorSchemeColors(AppConfig.getPrimaryColor());
        swipeRefresh.setOnRefreshListener(this);

        // 初始化 RecyclerView
        initAdapter();

        // 启动刷新
        startRefreshing();

        // 订阅 ViewModel LiveData
        observeViewModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        CallPageTracker.trackPage(this);
    }

    /**
     * 页面轻量缓存方法，防止频繁 findViewById
     * @param id viewId
     * @return the view, or null if not found
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        // A null lookup is not cached, so a missing id is searched again on every call.
        if (view == null) {
            view = this.findViewById(id);
            if (view == null) return null;
            cache.put(id, view);
        }
        return view;
    }

    /**
     * 初始化 Adapter 和 RecyclerView
     */
    public final void initAdapter() {
        adapter = new h_2(items);
        adapter.f(WehiPlaceholderView.class, new PlaceholderAdapter());
        BlackListAdapter blacklistAdapter = new BlackListAdapter();
        blacklistAdapter.setUnblockListener(new BlackListAdapter.UnblockListener() {
            @Override
            public void onUnblock(long uid) {
                // The row is not removed here. It goes only when getUid emits the matching uid.
                viewModel.reportUser(uid);
            }
        });
        adapter.f(WhiBlackListInfo.class, blacklistAdapter);
        adapter.f(WhiFooterTipsView.class, new FooterAdapter());
        // Retry from the empty row runs a full refresh, clearing the list first.
        adapter.f(WehiEmptyView.class, new RetryActionBinder(() -> onRefresh()));
        RecyclerView recyclerView = (RecyclerView) findCachedView(ActivityViewIds.recyclerView);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 创建 LinearLayoutManager
     */
    public final LinearLayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * 监听 ViewModel 数据变化
     */
    public final void observeViewModel() {
        viewModel.getReportResults().observe(this, result -> {
            Collection<WhiBlackListInfo> blacklists = result.getBlacklists();
            // Results are appended, so onRefresh must clear the list before loading. An empty
            // result still rebuilds and shows the empty row.
            if (!blacklists.isEmpty()) {
                this.blackLists.addAll(blacklists);
            }
            rebuildItems();
        });
        viewModel.getSubmitSuccess().observe(this, result -> {
            // The spinner stops only on TRUE. False or null leaves it running.
            if (Boolean.TRUE.equals(result)) stopRefreshing();
        });
        viewModel.getUid().observe(this, uid -> {
            // The loop breaks right after remove because continuing a for-each over a modified
            // ArrayList throws ConcurrentModificationException. Only the first matching entry is
            // removed.
            for (WhiBlackListInfo entry : this.blackLists) {
                if (!entry.getBlackUid().equals(uid)) continue;
                AppUtils.showToast(R.string.js);
                WehiDataStore.removeBlackUser(uid);
                this.blackLists.remove(entry);
                rebuildItems();
                break;
            }
        });

        // Loading starts only after all three observers are registered.
        viewModel.loadReports();
    }

    /**
     * 构建列表项
     */
    public final void rebuildItems() {
        // The rows are either the empty view alone, or the placeholder, then the entries, then the
        // footer.
        f_2 newItems = new f_2();
        if (this.blackLists.isEmpty()) {
            newItems.add(this.emptyView);
        } else {
            newItems.add(this.placeholderView);
            newItems.addAll(this.blackLists);
            newItems.add(this.footerTipsView);
        }
        // items still holds the previous rows at this call. It is final and was passed to the
        // adapter's constructor, so it is refilled rather than reassigned.
        AdapterUtil.applyDiff(this.items, newItems, this.adapter);
        this.items.clear();
        this.items.addAll(newItems);
    }

    /**
     * 停止刷新
     */
    public final void stopRefreshing() {
        SwipeRefreshLayout srl = (SwipeRefreshLayout) findCachedView(ActivityViewIds.swipeRefresh);
        // Posting defers the change to the UI thread's queue, after pending work such as the first
        // layout, so it also works when called from onCreate.
        srl.post(() -> srl.setRefreshing(false));
    }

    /**
     * 开始刷新
     */
    public final void startRefreshing() {
        SwipeRefreshLayout srl = (SwipeRefreshLayout) findCachedView(ActivityViewIds.swipeRefresh);
        srl.post(() -> srl.setRefreshing(true));
    }

    @Override
    public void onRefresh() {
        // Clearing before the load stops the reload from appending onto the old entries.
        this.blackLists.clear();
        viewModel.loadReports();
    }

    public static final class Companion {
        /**
         * 启动页面
         */
        public final void launch() {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an Activity.
            Intent intent = new Intent(WehiApplication.appContext, WhiReportsListAct.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WehiApplication.appContext.startActivity(intent);
        }
    }

    public static final Companion Companion = new Companion();
}
