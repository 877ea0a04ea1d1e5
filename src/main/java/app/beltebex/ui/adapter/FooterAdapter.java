package app.beltebex.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.wother.model.WhiFooterTipsView;

import app.util.AppUtils;

import l.a.a.e_2;

/**
 * Footer row. It can optionally span all columns of a staggered grid, get a fixed height and
 * margins, or both.
 */
public class FooterAdapter extends e_2<WhiFooterTipsView, FooterAdapter.FooterHolder> {
    public boolean fullSpan;
    public boolean withMargins;

    /**
     * Defaults to no full span and no margins.
     */
    public FooterAdapter() {
        this(false);
    }

    public FooterAdapter(boolean fullSpan) {
        this(fullSpan, false);
    }

    public FooterAdapter(boolean fullSpan, boolean withMargins) {
        super();
        this.fullSpan = fullSpan;
        this.withMargins = withMargins;
    }

    @Override
    public FooterHolder e(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.hk, parent, false);
        return new FooterHolder(view);
    }

    @Override
    public void c(FooterHolder viewHolder, WhiFooterTipsView model) {
        if (fullSpan) {
            // The cast throws ClassCastException unless the container's layout params are
            // StaggeredGridLayoutManager.LayoutParams, so fullSpan only suits staggered grids.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.container.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
        if (withMargins) {
            // Replaces the item's layout params on every bind: full screen width, 50dp tall, 5dp
            // above and 100dp below.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(WehiApplication.screenWidth, AppUtils.dpToPx(viewHolder.container.getContext(), 50));
            params.bottomMargin = AppUtils.dpToPx(viewHolder.container.getContext(), 100);
            params.topMargin = AppUtils.dpToPx(viewHolder.container.getContext(), 5);
            viewHolder.itemView.setLayoutParams(params);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder{
        public LinearLayout container;

        public FooterHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.mw);
        }
    }
}
