package app.chat.client.main.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;

import app.base.BaseFragment;
import app.base.HttpHelper;
import app.base.OnLoadMoreListener;
import app.garrimex.AppConfig;
import app.util.AppUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the pull-to-refresh list pages. getLayoutId() -1 means the base's own layout, a
 * refresh layout around the list. initView builds the list over dataList; a subclass calls it
 * first and then registers its row binders. Reaching the end of the list calls onLoadMore once
 * while hasMore holds, and clears hasMore until the subclass sets it again.
 */
public abstract class BaseFragment2 extends BaseFragment {
    public final Items dataList = new Items();
    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public boolean hasMore;

    public abstract void onRefresh();

    public abstract void onLoadMore();

    public abstract void release();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId() == -1 ? R.layout.base_refresh_list : getLayoutId();
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void initView(View parent) {
        refreshLayout = parent.findViewById(R.id.um);
        refreshLayout.setColorSchemeColors(AppConfig.getPrimaryColor());
        refreshLayout.setOnRefreshListener(this::onRefresh);

        adapter = new MultiTypeAdapter(dataList);
        recyclerView = parent.findViewById(R.id.ul);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    hasMore = false;
                    BaseFragment2.this.onLoadMore();
                }
            }
        });
    }

    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    public void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public void showLoadError() {
        AppUtils.showToast(R.string.jm);
    }

    public <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2L).subscribe(observer);
        compositeDisposable.add(observer);
    }

    /**
     * The data of a successful answer goes to callback; a failed one shows its message. A network
     * error hides the spinner and shows the load error.
     */
    public <T> DisposableObserver<WeHttpBase<T>> createObserver(HttpHelper.ResultCallback<T> callback) {
        return new DisposableObserver<WeHttpBase<T>>() {
            @Override
            public void onNext(WeHttpBase<T> model) {
                if (model.successful()) {
                    callback.onResult(model.getData());
                } else {
                    AppUtils.showToast(model.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                hideRefreshing();
                showLoadError();
            }

            @Override
            public void onComplete() {
                hideRefreshing();
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }
}
