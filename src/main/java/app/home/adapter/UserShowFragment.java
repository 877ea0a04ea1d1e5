package app.home.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_mainui.home.WhiUserShow;
import com.chat.fozu.wehi.wehi_mainui.home.WhiUserShowResult;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiEmptyView;
import com.chat.fozu.wehi.wother.model.WhiFooterTipsView;
import com.chat.fozu.wehi.wother.model.WhiLoadingView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.garrimex.AppConfig;
import app.blacklist.dialog.BlockUserDialog;
import app.util.AppUtils;
import app.util.UserManager;
import app.network.UserShowApi;
import app.beltebex.ui.adapter.FooterAdapter;
import app.beltebex.ui.adapter.ProgressAdapter;
import app.base.BaseFragment;
import app.base.HttpHelper;
import app.base.OnLoadMoreListener;
import app.base.binder.RetryActionBinder;

import h.b.p.a;

import java.util.ArrayList;
import java.util.List;

import l.a.a.f_2;
import l.a.a.h_2;

/**
 * A paged grid of users for one region. Pages hold 20 items and numbering starts at 1.
 */
public class UserShowFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * True while another page may exist. The scroll listener consumes it so each page triggers at
     * most one load-more, and refreshAdapter sets it again.
     */
    public boolean loading = false;
    public int page = 1;
    public final f_2 items = new f_2();
    public List<WhiUserShow> userShows = new ArrayList<>();
    public WehiEmptyView emptyView = new WehiEmptyView();
    public WhiLoadingView loadingView = new WhiLoadingView();
    public WhiFooterTipsView footerView = new WhiFooterTipsView();
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public h_2 adapter;
    public String regionCode;
    public UserShowApi api;

    public static UserShowFragment newInstance(String region) {
        UserShowFragment fragment = new UserShowFragment();
        fragment.setRegion(region);
        // Kept in the arguments too, so a page the system makes again has its region.
        Bundle args = new Bundle();
        args.putString("region", region);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.g4;
    }

    @Override
    public void initView(View v) {
        api = WhiRetrofitUtil.getRetrofit().b(UserShowApi.class);
        setRegion(requireArguments().getString("region"));

        refreshLayout = v.findViewById(R.id.um);
        refreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
        refreshLayout.setOnRefreshListener(this);

        adapter = new h_2(items);
        recyclerView = v.findViewById(R.id.ul);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(loading){
                    // Cleared before the request so further scroll events do not request the same
                    // page twice.
                    loading = false;
                    nextPage();
                }
            }
            @Override
            public void onStateChanged(int newState) {}
        });

        adapter.f(WehiEmptyView.class, new RetryActionBinder(true, this::refreshData));
        // The grid adapter is told whether this page's region equals the user's saved region.
        adapter.f(WhiUserShow.class, new UserGridAdapter(getActivity(), regionCode, regionCode.equals(UserManager.getInstance().getCountryInfo().getRegion())));
        adapter.f(WhiLoadingView.class, new ProgressAdapter(true));
        adapter.f(WhiFooterTipsView.class, new FooterAdapter(true));

        recyclerView.setLayoutManager(createLayoutManager());

        // A successful block removes that user from this list using the id carried by the event.
        LiveEventBus.get("whi_black_list_success").observe(this, o -> {
            onBlacklistChanged(o);
        });
    }

    @Override
    public void lazyLoad() {
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final StaggeredGridLayoutManager createLayoutManager() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(WhiUserShow.GRID_NUM, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.invalidateSpanAssignments();
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return layoutManager;
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    public void setRegion(String region) {
        // Both "idi" and "idm" become "id", so those tabs request the same region code.
        if (region.startsWith("id")) {
            regionCode = "id";
        } else {
            regionCode = region;
        }
    }

    public final void nextPage() {
        // Pre-increment: with page 1 this requests page 2.
        requestPage(++page);
    }

    /**
     * The list is cleared now, but the screen keeps the old items until the first page arrives and
     * refreshAdapter runs.
     */
    public final void refreshData() {
        showRefreshing();
        resetList();
        requestPage(page);
    }

    public final void resetList(){
        page = 1;
        userShows.clear();
    }

    public final void requestPage(int page) {
        subscribe(api.getAnchorsByRegion(regionCode, page, 20),
                createObserver(result -> {
                    onPageLoaded(page, result);
                }));
    }

    public <T> void subscribe(h.b.f_2<T> observable, a<T> observer) {
        observable.q(h.b.r.a.b()).g(h.b.k.b.a.a()).i(2L).r(observer);
        h.b.l.b disposable = (h.b.l.b) observer;
        compositeDisposable.c(disposable);
    }

    public a<WeHttpBase<WhiUserShowResult>> createObserver(HttpHelper.ResultCallback<WhiUserShowResult> callback) {
        return new a<WeHttpBase<WhiUserShowResult>>() {
            @Override
            public void e(WeHttpBase<WhiUserShowResult> model) {
                // An unsuccessful response only shows the server message. The list and loading
                // stay unchanged.
                if(model.successful()){
                    callback.onResult(model.getData());
                }else{
                    AppUtils.showToast(model.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                hideRefreshing();
                showError();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                hideRefreshing();
            }
        };
    }


    private void onPageLoaded(int page, WhiUserShowResult result) {
        // An empty page ends paging. On page 1 with no earlier items, the empty view is shown.
        if(AppUtils.isEmpty(result.getUserShows())){
            refreshAdapter(false);
            return;
        }

        // Only the first page for the user's own region is cached.
        if(page == 1){
            if(TextUtils.equals(regionCode, UserManager.getInstance().getCountryInfo().getRegion()))
                UserManager.getInstance().cacheUserShows(result);
        }

        userShows.addAll(
                BlockUserDialog.filterBlockedUsers(result.getUserShows()));
        // Fullness is judged before the block filter. For example, if 20 users are returned and 3
        // are blocked, 17 are shown and paging continues.
        refreshAdapter(result.getUserShows().size() >= 20);
    }

    /**
     * When end is true, the loading view is appended and loading stays true. Otherwise the footer
     * is shown. An empty list shows only the empty view.
     */
    public final void refreshAdapter(boolean end){
        f_2 newItems = new f_2();
        if(AppUtils.isEmpty(userShows)){
            newItems.add(emptyView);
        }else{
            newItems.addAll(userShows);
            newItems.add(end ? loadingView : footerView);
        }

        items.clear();
        items.addAll(newItems);
        adapter.notifyDataSetChanged();

        loading = end;
        recyclerView.stopScroll();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    public void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    public void showError() {
        loading = false;
        AppUtils.showToast(R.string.jm);
    }

    private void onBlacklistChanged(Object id) {
        if(id==null) return;
        removeUser(String.valueOf(id));
    }

    /**
     * Ids are compared as strings, and only the first match is removed.
     */
    public void removeUser(String id){
        if(AppUtils.isEmpty(userShows)) return;

        int idx = -1;
        int sz = userShows.size();
        for(int i=0;i<sz;i++){
            if(String.valueOf(userShows.get(i).getUid()).equals(id)){
                idx = i;
                break;
            }
        }

        if(idx == -1) return;
        userShows.remove(idx);

        // Passing the current loading value keeps the paging state as it was.
        refreshAdapter(loading);
    }
}
