package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;

import app.mypage.DisplayConfig;
import binder.ItemBinder;

/**
 * List of toggleable display options. Each click flips one DisplayConfig's selection.
 */
public class SelectionAdapter extends ItemBinder<DisplayConfig, SelectionAdapter.SelectionHolder> {

    public OnSelectionChangedListener listener;

    public SelectionAdapter(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SelectionHolder holder, DisplayConfig config) {
        // The item is painted from the config's current selection first, so recycled holders drop
        // the previous item's look.
        updateItemState(holder, config);
        holder.labelText.setText(config.getLabel());

        holder.labelText.setOnClickListener(v -> toggleSelection(config, holder, v));
    }

    /**
     * Mutates the config object itself, so the new state survives rebinds. Only this holder is
     * repainted before the listener is told.
     */
    private void toggleSelection(DisplayConfig config, SelectionHolder holder, View view) {
        config.setSelected(!config.isSelected());
        updateItemState(holder, config);
        if (listener != null)
            listener.onSelectionChanged();
    }

    @Override
    public SelectionHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.hh, parent, false);
        return new SelectionHolder(view);
    }

    /**
     * A selected item uses the fixed color c4, the selected background and the check icon. An
     * unselected item uses its unselected text color and background, and GONE for the check icon.
     */
    public final void updateItemState(SelectionHolder holder, DisplayConfig config) {
        if (config.isSelected()) {
            holder.labelText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c4));
            holder.rootLayout.setBackgroundResource(config.getSelectedBackground());
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.labelText.setTextColor(holder.itemView.getContext().getResources().getColor(config.getUnselectedTextColor()));
            holder.rootLayout.setBackgroundResource(config.getUnselectedBackground());
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    public interface OnSelectionChangedListener {

        void onSelectionChanged();
    }

    public static class SelectionHolder extends RecyclerView.ViewHolder {

        public TextView labelText;
        public ImageView checkIcon;
        public ConstraintLayout rootLayout;

        public SelectionHolder(@NonNull View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.zo);
            checkIcon = itemView.findViewById(R.id.on);
            rootLayout = itemView.findViewById(R.id.ms);
        }
    }
}
