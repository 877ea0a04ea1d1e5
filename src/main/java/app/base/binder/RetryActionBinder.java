/*
 * An ItemViewBinder for the WehiEmptyView row of a multitype list. onCreateViewHolder inflates
 * item_retry_empty. onBindViewHolder may widen the row across the grid and hooks the whole row's
 * click to onRetryClick, which runs the action given to the constructor.
 */
package app.base.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiEmptyView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The empty-list row: says nothing was found and runs the retry action when tapped. With fullSpan
 * it spans every column of a staggered grid.
 */
public class RetryActionBinder extends ItemViewBinder<WehiEmptyView, RetryActionBinder.RetryHolder> {
    /**
     * Fixed at construction, so every empty row this binder binds is treated the same way.
     */
    public final boolean fullSpan;
    public final Runnable retryAction;

    /**
     * The one-argument form keeps the row in a single column.
     */
    public RetryActionBinder(Runnable retryAction) {
        this(false, retryAction);
    }

    public RetryActionBinder(boolean fullSpan, Runnable retryAction) {
        this.fullSpan = fullSpan;
        this.retryAction = retryAction;
    }

    @Override
    public RetryHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RetryHolder(inflater.inflate(R.layout.item_retry_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(RetryHolder holder, WehiEmptyView item) {
        // The full span is set only when the row's layout params belong to a staggered grid; in
        // any other layout manager fullSpan has no effect.
        if (fullSpan && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
        // The click listener covers the whole row and is set again on each bind, because holders
        // are reused.
        holder.itemView.setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View view) {
        // With a null action a tap does nothing.
        if (retryAction != null) {
            retryAction.run();
        }
    }

    public static class RetryHolder extends RecyclerView.ViewHolder {
        public RetryHolder(View itemView) {
            super(itemView);
        }
    }
}
