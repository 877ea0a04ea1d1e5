/*
 * Shows the user's call records as a paged list with pull-to-refresh. onCreate builds the views
 * and loads the first page with cursor 0. Pull-to-refresh resets the cursor and clears the
 * records, and scrolling near the end loads the page that follows the last record's page id. Each
 * successful response appends to records and recomputes hasMore, then refreshItems rebuilds the
 * row list and diffs it into the shared items list. hasMore also gates loading: it is cleared
 * before a next-page request so scroll callbacks cannot start a second load until a response sets
 * it again.
 */
package com.chat.fozu.wehi.wehi_mainui.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.WhErrorCodeEnum;
import com.chat.fozu.wehi.wehi_model.hi_call.HiCallRecord;
import com.chat.fozu.wehi.wehi_model.hi_call.HiCallRecordList;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiEmptyView;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiPlaceholderView;
import com.chat.fozu.wehi.wother.model.WhiFooterTipsView;
import com.chat.fozu.wehi.wother.model.WhiLoadingView;

import app.util.AppUtils;
import app.base.OnLoadMoreListener;
import app.dialog.ConfirmDialog;
import app.network.CallApi;
import app.garrimex.AppConfig;
import app.beltebex.ui.adapter.ProgressAdapter;
import app.beltebex.ui.adapter.PlaceholderAdapter;
import app.beltebex.ui.adapter.FooterAdapter;
import app.ui.adapter.CallRecordAdapter;
import app.base.binder.RetryActionBinder;
import app.util.AdapterUtil;
import reactive.stream.observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class WehiCallRecordAct extends WehiBaseActv implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing list of the adapter. refreshItems overwrites its whole content after each response.
     */
    public final Items items = new Items();

    public MultiTypeAdapter adapter;

    public SwipeRefreshLayout refreshLayout;

    public CallApi recordApi;

    /**
     * Every record loaded so far across pages, in response order. Only onRefresh clears it.
     */
    public final List<HiCallRecord> records = new ArrayList<>();

    /**
     * Header row placed before the records whenever at least one record exists.
     */
    public WehiPlaceholderView placeholderView = new WehiPlaceholderView(5);

    public WehiEmptyView emptyView = new WehiEmptyView();

    public WhiLoadingView loadingView = new WhiLoadingView();

    public final WhiFooterTipsView footerView = new WhiFooterTipsView();

    /**
     * Cursor of the latest request: 0 for the first page, otherwise the page id of the last loaded
     * record.
     */
    public long cursor = 0L;

    /**
     * True when the latest page came back full. The scroll listener also uses it as a guard
     * against duplicate page requests.
     */
    public boolean hasMore = true;

    /**
     * Retry action of the empty-state row; reloads from the first page.
     */
    private void refreshFromEmpty() {
        onRefresh();
    }


    private void onBackClicked(View v) {
        this.onBackPressed();
    }


    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }


    /**
     * Starts from the application context rather than an activity, so FLAG_ACTIVITY_NEW_TASK is
     * required.
     */
    public static void start() {
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WehiCallRecordAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }


    /**
     * A one-column grid in which every row spans the single column, which gives a plain vertical
     * list.
     */
    public final GridLayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return layoutManager;
    }


    /**
     * Must run after setContentView and before any load, because it creates the adapter and
     * recordApi that loadRecords and refreshItems use.
     */
    public final void initViews() {
        refreshLayout = findViewById(R.id.um);
        refreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
        refreshLayout.setOnRefreshListener(this);

        adapter = new MultiTypeAdapter(items);
        adapter.register(HiCallRecord.class, new CallRecordAdapter());
        adapter.register(WehiPlaceholderView.class, new PlaceholderAdapter());
        adapter.register(WhiFooterTipsView.class, new FooterAdapter());
        adapter.register(WhiLoadingView.class, new ProgressAdapter());
        adapter.register(WehiEmptyView .class, new RetryActionBinder(this::refreshFromEmpty));

        RecyclerView recyclerView = findViewById(R.id.vd);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Clearing hasMore before the request stops repeated scroll callbacks from starting
        // parallel loads. If the request fails or returns an error code, hasMore stays false and
        // further scrolling loads nothing until a refresh.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    hasMore = false;
                    loadNextPage();
                }
            }
        });

        recordApi = WhiRetrofitUtil.getRetrofit().create(CallApi.class);

        // Title bar setup: show the back button and the title, and hide the other header views.
        findViewById(R.id.o4).setVisibility(View.VISIBLE);
        findViewById(R.id.o4).setOnClickListener(this::onBackClicked);

        findViewById(R.id.a0o).setVisibility(View.GONE);

        TextView title = findViewById(R.id.hh);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.jw);
        findViewById(R.id.ox).setVisibility(View.GONE);

        findViewById(R.id.a1u).setVisibility(View.GONE);
    }

    /**
     * Requests 20 records after the cursor. On success, an empty page sets hasMore to false.
     * Otherwise hasMore is true only for a full page: 20 records gives true and 13 gives false.
     * The records are then appended. An invalid-token code opens the token dialog, and any other
     * failure code shows the server message. The refresh spinner is hidden on both error and
     * completion.
     */
    public final void loadRecords(long cursor) {
        subscribeAndTrack(recordApi.getCallRecords(cursor, 20), new BaseObserver<WeHttpBase<HiCallRecordList>>() {
            @Override
            public void onResult(WeHttpBase<HiCallRecordList> base) {
                if (base.successful()) {
                    List<HiCallRecord> list = base.getData().getCallRecords();
                    if (AppUtils.isEmpty(list)) {
                        hasMore = false;
                    } else {
                        // a full page means more records may follow
                        hasMore = list.size() >= 20;
                        records.addAll(list);
                    }
                    // Runs even for an empty page, so the empty row or the footer replaces the
                    // loading row.
                    refreshItems();
                } else if (base.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    ConfirmDialog.showTokenInvalid(WehiCallRecordAct.this);
                } else {
                    AppUtils.showToast(base.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                postHideRefreshing();
            }

            @Override
            public void onComplete() {
                postHideRefreshing();
            }
        });
    }

    /**
     * Row layout is [emptyView] when there are no records. Otherwise it is [placeholder, records…,
     * loadingView if hasMore else footerView]. For example, 3 records with hasMore false give 5
     * rows. items still holds the old rows when it is passed to applyDiff, and only afterwards is
     * it overwritten with the new rows.
     */
    public final void refreshItems() {
        Items newItems = new Items();
        if (AppUtils.isEmpty(records)) {
            newItems.add(emptyView);
        } else {
            newItems.add(placeholderView);
            newItems.addAll(records);
            if (!AppUtils.isEmpty(records)) {
                newItems.add(hasMore ? loadingView : footerView);
            }
        }
        AdapterUtil.applyDiff(items, newItems, adapter);
        items.clear();
        items.addAll(newItems);
        newItems.add(placeholderView);

    }


    /**
     * View.post runs the change on the UI thread, whichever thread the observer callback arrives
     * on.
     */
    public final void postHideRefreshing() {
        refreshLayout.post(() -> hideRefreshing());
    }

    public final void postShowRefreshing() {
        refreshLayout.post(() -> showRefreshing());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window must be set up before the layout is inflated, and initViews must precede the
        // first load.
        g.n.a.e.c.j(this.getWindow());
        setContentView(R.layout.f4);
        initViews();
        postShowRefreshing();
        loadRecords(cursor);
    }


    @Override
    public void onRefresh() {
        // The cursor and records are reset before reloading, so the first page replaces the old
        // content instead of being appended to it. The rows on screen stay unchanged until the
        // response calls refreshItems.
        cursor = 0L;
        records.clear();
        loadRecords(cursor);
    }

    // the next page starts after the page id of the last loaded record
    public final void loadNextPage() {
        // For example, if the last record has page id 1050, the request uses cursor 1050. With no
        // records it falls back to 0, which is the first page.
        cursor = AppUtils.isEmpty(records) ? 0L : records.get(records.size() - 1).getPageId();
        loadRecords(cursor);
    }
}
