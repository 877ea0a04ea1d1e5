package app.beltebex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiPlaceholderView;

import app.util.AppUtils;

import l.a.a.e_2;

/**
 * Blank spacer row whose height comes from the model. It can optionally span all staggered-grid
 * columns.
 */
public class PlaceholderAdapter extends e_2<WehiPlaceholderView, PlaceholderAdapter.PlaceholderHolder> {
    public boolean fullSpan;


    public PlaceholderAdapter() {
        this(false);
    }

    public PlaceholderAdapter(boolean fullSpan) {
        super();
        this.fullSpan = fullSpan;
    }

    @Override
    public PlaceholderHolder e(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.h8, parent, false);
        return new PlaceholderHolder(view);
    }

    @Override
    public void c(PlaceholderHolder viewHolder, WehiPlaceholderView model) {
        Context context = viewHolder.itemView.getContext();
        // The model height is in dp and is converted to pixels. It is set on every bind so a
        // recycled holder never keeps the previous item's height.
        viewHolder.placeholderText.getLayoutParams().height = AppUtils.dpToPx(context, model.getHeight());
        if (fullSpan) {
            // Follows the same cast rule as the other adapters: the container's params must be
            // StaggeredGridLayoutManager.LayoutParams.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.container.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    public static class PlaceholderHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView placeholderText;

        public PlaceholderHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.mw);
            placeholderText = itemView.findViewById(R.id.a07);
        }
    }
}
