package app.ui.feed;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_mainui.moment.WhiDiscoverFeed;
import com.chat.fozu.wehi.wehi_mainui.moment.WhiDiscoverFeedResult;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.WhErrorCodeEnum;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiEmptyView;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiPlaceholderView;
import com.chat.fozu.wehi.wother.model.WhiFooterTipsView;
import com.chat.fozu.wehi.wother.model.WhiLoadingView;

import app.blacklist.dialog.BlockUserDialog;
import app.dialog.ConfirmDialog;
import app.discover.DiscoverFeedAdapter;
import app.network.DiscoverApi;
import app.util.AdapterUtil;
import app.util.AppUtils;
import app.util.UserManager;
import app.beltebex.ui.adapter.FooterAdapter;
import app.beltebex.ui.adapter.LoadingAdapter;
import app.beltebex.ui.adapter.PlaceholderAdapter;
import app.base.BaseFragment;
import app.base.OnLoadMoreListener;
import app.base.binder.RetryActionBinder;

import h.b.p.a;

import java.util.ArrayList;
import java.util.List;

import l.a.a.f_2;
import l.a.a.h_2;

/**
 * Pages through one user's feed 20 posts at a time, using the id of the last loaded post as the
 * cursor. A placeholder row sits above the posts.
 */
public class DiscoverFeedFragment extends BaseFragment implements DiscoverFeedAdapter.FeedActionListener {
    public DiscoverApi api;
    public l.a.a.h_2 adapter;
    public f_2 items = new f_2();
    /**
     * feeds holds the loaded posts. items is what the adapter shows, and rebuildItems derives it
     * from feeds.
     */
    public final List<WhiDiscoverFeed> feeds = new ArrayList<>();
    public RecyclerView recyclerView;

    public WehiEmptyView emptyView = new WehiEmptyView();
    public WhiLoadingView loadingView = new WhiLoadingView();
    public WehiPlaceholderView placeholderView = new WehiPlaceholderView(5);
    public WhiFooterTipsView footerView = new WhiFooterTipsView();

    public long cursor = 0;
    public long userId = 0L;
    public boolean hasMore = false;

    public static DiscoverFeedFragment newInstance(Long userId) {
        DiscoverFeedFragment fragment = new DiscoverFeedFragment();
        fragment.setUserId(userId);
        // Kept in the arguments too, so a fragment the system makes again has its user.
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mark a feed as liked and update the UI
     *
     * @param feedId The ID of the feed that was liked
     */
    private void markLiked(long feedId) {
        // Like counts are changed in place on objects that items also holds. A full refresh is
        // therefore requested instead of a diff. Every feed with a matching id is updated.
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).getId() == feedId) {
                feeds.get(i).setLikedTimes(feeds.get(i).getLikedTimes() + 1L);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Passing null throws NullPointerException when it is unboxed into the long field.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    @Override
    public void onFollowRequested(long uid) {
        // Placeholder for follow action
    }

    @Override
    public void onReportRequested(long uid) {
        BlockUserDialog.showBlockDialog(getContext(), uid, false, new BlockUserDialog.BlockDialogCallback() {
            @Override
            public void onPrimary() {
                // Empty implementation
            }

            @Override
            public void onBlock() {
                // If the fragment is attached
                if (DiscoverFeedFragment.this.isAdded() && DiscoverFeedFragment.this.getActivity() != null) {
                    DiscoverFeedFragment.this.getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onCommentRequested(WhiDiscoverFeed feed) {
        // Placeholder for comment action
    }

    @Override
    public void onLikeRequested(long feedId) {
        // A successful like is remembered under this per-feed key, and later taps only show a
        // toast. The key is stored only after the server replies, so taps before then each send a
        // request.
        final String key = "disc:feedliked:" + feedId;
        if (UserManager.getInstance().getCache().containsKey(key)) {
            AppUtils.showToast(getString(R.string.ly));
            return;
        }

        // Notify the server that the feed has been liked
        subscribe(api.likeFeed(feedId), new a<WeHttpBase<Boolean>>() {
            @Override
            public void e(WeHttpBase<Boolean> response) {
                if (response.successful()) {
                    // Remember that this feed has been liked
                    UserManager.getInstance().getCache().put(key, feedId);
                    // Display the like on the UI
                    markLiked(feedId);
                } else {
                    AppUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Empty implementation
            }

            @Override
            public void onComplete() {
                // Empty implementation
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fy;
    }

    @Override
    public void initView(View rootView) {
        api = WhiRetrofitUtil.getRetrofit().create(DiscoverApi.class);
        setUserId(requireArguments().getLong("userId"));
        // Initialize the adapter over the items list
         adapter = new h_2(items);
        // Set up RecyclerView
        recyclerView = rootView.findViewById(R.id.ul);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // hasMore is cleared before the request so repeated scroll callbacks don't start
                // duplicate page loads. Only a successful full page sets it again, so a failed
                // load stops paging until a refresh.
                if (DiscoverFeedFragment.this.hasMore) {
                    DiscoverFeedFragment.this.hasMore = false;
                    DiscoverFeedFragment.this.loadNextPage();
                }
            }
        });
        // Register how a placeholder should appear
        adapter.f(WehiPlaceholderView.class, new PlaceholderAdapter());
        // Register how a message at the bottom should appear
        adapter.f(WhiFooterTipsView.class, new FooterAdapter(false, true));
        // Register how loading animation should be shown
        adapter.f(WhiLoadingView.class, new LoadingAdapter(() -> reload()));
        // Register how the empty view should appear
        adapter.f(WehiEmptyView.class, new RetryActionBinder(() -> reload()));

        adapter.f(WhiDiscoverFeed.class, new DiscoverFeedAdapter(this, false));

        // Every row spans the single column, so the grid behaves as a plain vertical list.
        recyclerView.setLayoutManager(createLayoutManager());

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Empty implementation
    }

    private GridLayoutManager createLayoutManager() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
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
    public <T> void subscribe(h.b.f_2<T> observable, a<T> subscriber) {
        // The subscriber is tracked in compositeDisposable so it is released with the fragment. It
        // must also be of the cast type, or a ClassCastException is thrown.
        observable.q(h.b.r.a.b())
                  .g(h.b.k.b.a.a())
                  .i(2L)
                  .r(subscriber);
        compositeDisposable.c((h.b.l.b) subscriber);
    }

    /**
     * Reloads the content by refreshing it from the start
     */
    private void reload() {
        refresh();
    }

    @Override
    public void initData() {
        refresh();
    }

    @Override
    public void initListener() {
        // Empty implementation
    }

    private void loadFeeds(long fromId) {
        // Worked example: a page of 20 posts sets hasMore and shows the loading row, while a page
        // of 13 shows the footer.
        subscribe(api.getPersonalFeed(userId, fromId, 20), new a<WeHttpBase<WhiDiscoverFeedResult>>() {
            @Override
            public void e(WeHttpBase<WhiDiscoverFeedResult> response) {
                if (response.successful()) {
                    List<WhiDiscoverFeed> list = response.getData().getFeeds();
                    if (AppUtils.isEmpty(list)) {
                        hasMore = false; // No more items available
                    } else {
                        hasMore = list.size() >= 20; // Check if more items can be loaded
                        feeds.addAll(list); // Add loaded items to the list
                    }
                    rebuildItems(); // Update the adapter with new data
                } else {
                    // On failure items is not rebuilt, so the previous rows stay on screen.
                    if (response.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        // The account token is no longer valid
                        ConfirmDialog.showTokenInvalid(getActivity());
                    } else {
                        AppUtils.showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed first page shows the empty view and its retry. After a failed later
                // page the loading row stays, and a tap on it reloads.
                AppUtils.showToast(R.string.jm);
                if (feeds.isEmpty()) rebuildItems();
            }

            @Override
            public void onComplete() {
                // Empty implementation
            }
        });
    }

    // Rebuilds the contents of the adapter
    private void rebuildItems() {
        // Rebuild the items list with the current data
        f_2 newItems = new f_2();
        if (AppUtils.isEmpty(feeds)) {
            newItems.add(emptyView); // Add an empty view if there are no feeds
        } else {
            // Because the placeholder comes first, positions in items are one ahead of positions
            // in feeds.
            newItems.add(placeholderView); // Add a placeholder view
            // Add all feeds to the new items list
            newItems.addAll(feeds);
            // Add loading or footer view based on hasMore
            newItems.add(hasMore ? loadingView : footerView);
        }

        // Notify the adapter of the changes between the old and new items
        AdapterUtil.applyDiff(items, newItems, adapter);

        // Replace the old items list with the new items list
        items.clear();
        items.addAll(newItems);

        // Stop scrolling to prevent unexpected scrolling
        recyclerView.stopScroll();
    }

    private void loadNextPage() {
        // With posts ending at id 981, the next request uses fromId 981. An empty list falls back
        // to 0, the same as the first page.
        cursor = feeds.size() == 0 ? 0 : feeds.get(feeds.size() - 1).getId();
        loadFeeds(cursor);
    }

    /**
     * Refresh the content by reloading it from the start
     */
    private void refresh() {
        cursor = 0;
        // Clearing feeds does not touch items, so the old rows stay visible until the first page
        // arrives and rebuildItems runs.
        feeds.clear(); // Clear the existing feeds
        loadFeeds(cursor); // Load the feeds from the start
    }
}
