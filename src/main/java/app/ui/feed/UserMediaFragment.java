package app.ui.feed;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserMedia;
import com.chat.fozu.wehi.wehi_model.weh_user.WhUserAlbum;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiEmptyView;
import com.chat.fozu.wehi.wother.model.WhiFooterTipsView;
import com.chat.fozu.wehi.wother.model.WhiLoadingView;

import app.util.AdapterUtil;
import app.util.AppUtils;
import app.network.UserShowApi;
import app.beltebex.ui.adapter.FooterAdapter;
import app.beltebex.ui.adapter.LoadingAdapter;
import app.beltebex.ui.adapter.MediaAdapter;
import app.base.BaseFragment;
import app.base.binder.RetryActionBinder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Shows one user's media in a grid, taken from the first request of 20 items, with an empty view
 * or a trailing footer row.
 */
public class UserMediaFragment extends BaseFragment {

    public UserShowApi api;
    public MultiTypeAdapter adapter;
    public Items items = new Items();
    public List<WehiUserMedia> mediaList = new ArrayList<>();

    public WehiEmptyView emptyView = new WehiEmptyView();
    public WhiLoadingView loadingView = new WhiLoadingView();
    public WhiFooterTipsView footerView = new WhiFooterTipsView();

    public Long userId = 0L;
    public boolean hasMore = false;

    public static UserMediaFragment newInstance(Long userId) {
        UserMediaFragment fragment = new UserMediaFragment();
        fragment.setUserId(userId);
        // Kept in the arguments too, so a fragment the system makes again has its user.
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.g3;
    }

    @Override
    public void initView(View rootView) {
        api = WhiRetrofitUtil.getRetrofit().create(UserShowApi.class);
        setUserId(requireArguments().getLong("userId"));
        adapter = new MultiTypeAdapter(items);

        // Register how the empty view should appear
        adapter.register(WehiEmptyView.class, new RetryActionBinder(() -> loadMedia()));

        // Register how WehiUserMedia items should be displayed
        adapter.register(WehiUserMedia.class, new MediaAdapter(userId, getContext()));

        // Register how loading animation should be shown
        adapter.register(WhiLoadingView.class, new LoadingAdapter(() -> loadMedia()));

        // Register how a message at the bottom should appear
        adapter.register(WhiFooterTipsView.class, new FooterAdapter(false, true));

        RecyclerView recyclerView = rootView.findViewById(R.id.ul);
        recyclerView.setLayoutManager(createGridLayoutManager(items));
        recyclerView.setHasFixedSize(false);

        recyclerView.setAdapter(adapter);

        loadMedia();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Empty
    }

    /**
     * Sets up a grid layout manager where media items take one column and other items the full width
     *
     * @param items The list items to be displayed
     * @return A configured grid layout manager
     */
    private GridLayoutManager createGridLayoutManager(Items items) {
        // spanCount equals GRID_NUM, so each media cell gets one column. With GRID_NUM 3, media
        // take 1 span and other rows take all 3.
        final int spanCount = WehiUserMedia.GRID_NUM;
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (items.get(position) instanceof WehiUserMedia) {
                    return spanCount / WehiUserMedia.GRID_NUM; // Each user media takes up a part of the span
                }
                return spanCount; // All other items span the full width
            }
        });
        return manager;
    }

    /**
     * Subscribes to a network request and observes its result
     *
     * @param observable The request to subscribe to
     * @param subscriber Observes the request for data changes
     * @param <T>        The type of data returned by the request
     */
    public <T> void subscribe(Observable<T> observable, DisposableObserver<T> subscriber) {
        // The subscriber is added to compositeDisposable so it is released with the fragment.
        observable.subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .retry(2L)
                  .subscribe(subscriber);
        compositeDisposable.add(subscriber);
    }

    @Override
    public void initData() {
        // Empty implementation
    }

    @Override
    public void initListener() {
        // Empty implementation
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Load the user's media and display to view
     */
    private void loadMedia() {
        // globalResUrls is static and shared by every instance, so loading here replaces any list
        // built elsewhere. It is cleared with mediaList so both are refilled in the same order.
        WehiUserMedia.globalResUrls.clear();
        mediaList.clear(); // Ensure the list is empty before adding new media

        subscribe(api.getUserAlbum(userId, 0L, 20), new DisposableObserver<WeHttpBase<WhUserAlbum>>() {
            @Override
            public void onNext(WeHttpBase<WhUserAlbum> response) {
                if (response.successful()) {
                    List<WehiUserMedia> medias = response.getData().getMedia();
                    if (!AppUtils.isEmpty(medias)) {
                        // Removing through the iterator avoids ConcurrentModificationException.
                        // Only type 0 media are kept, and only their URLs are recorded.
                        for (Iterator<WehiUserMedia> iterator = medias.iterator(); iterator.hasNext(); ) {
                            WehiUserMedia media = iterator.next();
                            if (media.getType() != 0) {
                                iterator.remove();
                                continue;
                            }
                            WehiUserMedia.globalResUrls.add(media.getResUrl());
                        }
                        hasMore = medias.size() >= 20; // Check if more data is available
                        mediaList.addAll(medias); // Add all media to the list
                    }
                } else {
                    // On failure mediaList stays empty, so the rebuild below shows the empty view.
                    AppUtils.showToast(response.getMsg());
                }
                // hasMore is always false at rebuild, so the list ends in the footer and no
                // further page is requested.
                hasMore = false;
                rebuildItems();
            }

            @Override
            public void onError(Throwable e) {
                // mediaList was cleared before the request, so the rebuild shows the empty view
                // and its retry.
                AppUtils.showToast(R.string.jm);
                rebuildItems();
            }

            @Override
            public void onComplete() {
                // Empty implementation
            }
        });
    }

    /**
     * Rebuilds the items list and updates the adapter
     */
    private void rebuildItems() {
        // applyDiff needs the old contents, so items is replaced only after the diff. An empty
        // media list yields just the empty view, without a footer.
        Items newItems = new Items();

        if (AppUtils.isEmpty(mediaList)) {
            newItems.add(emptyView); // No media, show empty view
        } else {
            newItems.addAll(mediaList); // Add media list to items
            newItems.add(hasMore ? loadingView : footerView); // Add loading or footer view
        }

        // Notify the adapter of the changes between the old and new items
        AdapterUtil.applyDiff(items, newItems, adapter);

        // Replace the contents of the old items with the contents of the new items
        items.clear();
        items.addAll(newItems);
    }

    /**
     * Sets the user's ID
     *
     * @param userId The ID of the user whose media will be displayed
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
