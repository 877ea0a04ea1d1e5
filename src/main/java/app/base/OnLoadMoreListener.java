/*
 * A scroll listener for RecyclerView that works out the last visible position after each downward
 * scroll. For a linear layout it reads the position directly; for a staggered grid it takes the
 * largest across the spans. It fires onLoadMore while that position is the adapter's last.
 */
package app.base;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when a list scrolled down shows its last item. The caller decides whether a
 * page is still to come.
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    public abstract void onLoadMore();

    /**
     * Hears each scroll state change.
     */
    public void onStateChanged(int newState) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        onStateChanged(newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls and pure horizontal scrolls (dy of zero or less) never trigger a load.
        if (dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (manager == null || adapter == null) {
            return;
        }
        // For a layout manager of another kind, last stays -1, which still matches an empty
        // adapter (count 0, so -1 >= -1).
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // Each staggered span reports its own last visible item, and the largest one is the
            // true bottom.
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        // With 20 items and item 19 on screen, this fires on every further downward scroll event,
        // not just once.
        if (last >= adapter.getItemCount() - 1) {
            onLoadMore();
        }
    }
}
