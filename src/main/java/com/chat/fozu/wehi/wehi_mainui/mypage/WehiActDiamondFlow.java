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
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiEmptyView;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiPlaceholderView;
import com.chat.fozu.wehi.wother.model.WhiFooterTipsView;
import com.chat.fozu.wehi.wother.model.WhiLoadingView;

import app.dialog.ConfirmDialog;
import app.network.AccountApi;
import app.garrimex.AppConfig;
import app.base.binder.RetryActionBinder;
import app.ui.adapter.DiamondFlowAdapter;
import app.util.AdapterUtil;
import app.util.AppUtils;
import app.beltebex.ui.adapter.FooterAdapter;
import app.beltebex.ui.adapter.LoadingAdapter;
import app.beltebex.ui.adapter.PlaceholderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import l.a.a.f_2;
import l.a.a.h_2;

/**
 * Paged diamond flow list with pull-to-refresh. Pages hold 20 entries and are requested by the
 * page id of the last loaded flow.
 */
public class WehiActDiamondFlow extends WehiBaseActv implements SwipeRefreshLayout.OnRefreshListener{
    public h_2 adapter;
    public SwipeRefreshLayout refreshLayout;
    public AccountApi api;
    public WehiEmptyView emptyView = new WehiEmptyView();
    public WhiLoadingView loadingView = new WhiLoadingView();
    public WehiPlaceholderView placeholderView = new WehiPlaceholderView(5);
    public WhiFooterTipsView footerView = new WhiFooterTipsView();
    public final f_2 items = new f_2();
    public final List<WehiDiamondFlow> flows = new ArrayList<>();
    /**
     * 0 requests the first page.
     */
    public long lastPageId = 0;
    public boolean hasMore = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g.n.a.e.c.j(getWindow());
        setContentView(R.layout.fa);

        findViewById(R.id.o4).setVisibility(View.VISIBLE);
        findViewById(R.id.o4).setOnClickListener((v)->onBackClick(v));
        findViewById(R.id.a0o).setVisibility(View.GONE);
        findViewById(R.id.hh).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.hh)).setText(R.string.jy);
        findViewById(R.id.ox).setVisibility(View.GONE);
        findViewById(R.id.a1u).setVisibility(View.GONE);

        // Category names come from "key#value" entries
        if (WehiDiamondFlow.cateMap == null) {
            Map<String,String> map = new HashMap<>();
            String[] lines = getResources().getStringArray(R.array.a);
            for (String line : lines) {
                // Each entry must contain '#', otherwise kv[1] throws
                // ArrayIndexOutOfBoundsException. Text after a second '#' is dropped, and a
                // repeated key keeps its last value.
                String[] kv = line.split("#");
                map.put(kv[0], kv[1]);
            }
            // cateMap is static and checked for null, so it is built once per process and shared
            // by later instances.
            WehiDiamondFlow.cateMap = map;
        }

        refreshLayout = findViewById(R.id.um);
        refreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
        refreshLayout.setOnRefreshListener(this);

        adapter = new h_2(items);
        adapter.f(WehiPlaceholderView.class, new PlaceholderAdapter());
        adapter.f(WehiDiamondFlow.class, new DiamondFlowAdapter());
        adapter.f(WhiFooterTipsView.class, new FooterAdapter());
        adapter.f(WehiEmptyView.class, new RetryActionBinder(this::onRefresh));
        // The loading row carries the callback that requests the next page.
        adapter.f(WhiLoadingView.class, new LoadingAdapter(()->loadNextPage()));

        RecyclerView recyclerView = findViewById(R.id.v7);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);

        api = WhiRetrofitUtil.getRetrofit().create(AccountApi.class);
        // Posted to the view so the spinner is set after the layout is attached.
        showRefreshLater();
        loadFlows(lastPageId);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    public static void launch() {
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WehiActDiamondFlow.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final GridLayoutManager createLayoutManager() {
        // A single span makes every row full width, so the grid behaves as a plain list.
        GridLayoutManager layout = new GridLayoutManager(this, 1);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return layout;
    }

    @Override
    public void onRefresh() {
        // The flows are cleared before the response arrives, but items are rebuilt only on
        // success, so the old rows stay visible until then.
        lastPageId = 0;
        flows.clear();
        loadFlows(lastPageId);
    }

    private void loadNextPage() {
        // The next request uses the page id of the last loaded flow, or 0 to start over when
        // nothing is loaded.
        lastPageId = AppUtils.isEmpty(flows) ? 0 : flows.get(flows.size() - 1).getPageId();
        loadFlows(lastPageId);
    }

    public final void loadFlows(long pageId) {
        subscribeAndTrack(api.getDiamondFlow(pageId, 20), new h.b.p.a<WeHttpBase<WehiDiamondFlowResult>>() {
            @Override
            public void e(WeHttpBase<WehiDiamondFlowResult> base) {
                if (base.successful()) {
                    List<WehiDiamondFlow> list = base.getData().getFlows();
                    if (AppUtils.isEmpty(list)) {
                        hasMore = false;
                    } else {
                        // A full page means more may follow. For example, 20 rows keep paging and
                        // 13 rows stop it. If the last page holds exactly 20, one extra request
                        // comes back empty and then ends paging.
                        hasMore = list.size() >= 20;
                        flows.addAll(list);
                    }
                    rebuildItems();
                } else {
                    // On failure the displayed items are left unchanged. An invalid token opens
                    // the relogin dialog; any other error shows the server message.
                    if (base.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        ConfirmDialog.showTokenInvalid(WehiActDiamondFlow.this);
                    } else {
                        AppUtils.showToast(base.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The spinner is hidden on both error and completion, so it never stays on.
                postHideRefresh(WehiActDiamondFlow.this);
            }

            @Override
            public void onComplete() {
                postHideRefresh(WehiActDiamondFlow.this);
            }
        });
    }

    public final void rebuildItems() {
        // Row order is placeholder header, flows, then the loading row while more pages remain,
        // else the footer. With no flows, only the empty view with its retry action is shown.
        f_2 data = new f_2();
        if (AppUtils.isEmpty(flows)) {
            data.add(emptyView);
        } else {
            data.add(placeholderView);
            data.addAll(flows);
            data.add(hasMore ? loadingView : footerView);
        }
        // The update is computed while items still holds the old rows; the rows are replaced only
        // afterward.
        AdapterUtil.applyDiff(items, data, adapter);
        items.clear();
        items.addAll(data);
    }

    public final void showRefreshLater() {
        refreshLayout.post(()->showRefresh());
    }

    public final void hideRefreshLater() {
        refreshLayout.post(()->hideRefresh());
    }

    private void showRefresh() {
        refreshLayout.setRefreshing(true);
    }

    private void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public static void postHideRefresh(WehiActDiamondFlow act) {
        act.hideRefreshLater();
    }

    /**
     * Returns the value it sets so callers can use it inline.
     */
    public static boolean setHasMore(WehiActDiamondFlow act, boolean value) {
        act.hasMore = value;
        return value;
    }

    public static List getFlows(WehiActDiamondFlow act) {
        return act.flows;
    }

    public static void rebuild(WehiActDiamondFlow act) {
        act.rebuildItems();
    }
}
