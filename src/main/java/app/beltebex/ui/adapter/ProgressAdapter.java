package app.beltebex.ui.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wother.model.WhiLoadingView;

import app.garrimex.AppConfig;

import l.a.a.e_2;

/**
 * Loading spinner row tinted with the app's primary color. It can optionally span all
 * staggered-grid columns.
 */
public class ProgressAdapter extends e_2<WhiLoadingView, ProgressAdapter.ProgressHolder> {
    public boolean fullSpan;

    public ProgressAdapter() {
        this(false);
    }

    public ProgressAdapter(boolean fullSpan) {
        super();
        this.fullSpan = fullSpan;
    }

    @Override
    public ProgressHolder e(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.hm, parent, false);
        return new ProgressHolder(view);
    }

    @Override
    public void c(ProgressHolder viewHolder, WhiLoadingView model) {
        int primaryColor = AppConfig.getPrimaryColor();

        //set the color of progress bar
        Drawable circular = viewHolder.progressBar.getIndeterminateDrawable();
        // SRC_IN keeps the drawable's shape and alpha but replaces its color. It is reapplied on
        // each bind so the current primary color is used.
        circular.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);

        if (fullSpan) {
            // Throws ClassCastException unless the container's params are
            // StaggeredGridLayoutManager.LayoutParams.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.container.getLayoutParams();
            layoutParams.setFullSpan(true);
        }
    }

    public static class ProgressHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LinearLayout container;

        public ProgressHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.u8);
            container = itemView.findViewById(R.id.mw);
        }
    }
}
