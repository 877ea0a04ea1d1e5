/*
 * Binds a tap-to-retry row for WhiLoadingView items: the view from R.layout.hl shows a hint text,
 * and a tap on it calls the RetryListener given at construction. The listener field is public and
 * read only at click time, so it can be replaced or cleared later without rebinding any row.
 */
package app.beltebex.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wother.model.WhiLoadingView;

import me.drakeet.multitype.ItemViewBinder;

public class LoadingAdapter extends ItemViewBinder<WhiLoadingView, LoadingAdapter.LoadingHolder> {
    public RetryListener listener;

    public LoadingAdapter(RetryListener retryListener) {
        super();
        this.listener = retryListener;
    }

    @Override
    public LoadingHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.hl, parent, false);
        return new LoadingHolder(view);
    }

    @Override
    public void onBindViewHolder(LoadingHolder viewHolder, WhiLoadingView model) {
        // The click handler is set again on each bind because holders are reused; it reads this
        // adapter's field, not the model.
        viewHolder.hintText.setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View v) {
        // With a null listener the tap does nothing.
        RetryListener retryListener = listener;
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    public interface RetryListener {
        void onRetry();
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public TextView hintText;

        public LoadingHolder(View itemView) {
            super(itemView);
            hintText = itemView.findViewById(R.id.a0r);
        }
    }
}
