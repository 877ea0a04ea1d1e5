package app.blacklist.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;

import l.a.a.e_2;

/**
 * Single-choice list of reason strings. selectedPosition marks the one highlighted row.
 */
public class ReasonAdapter extends e_2<String, ReasonAdapter.ReasonViewHolder> {

    /**
     * The first reason is highlighted before any click.
     */
    public int selectedPosition = 0;

    public interface ItemSelectListener {
        void onItemSelected();
    }

    public ItemSelectListener listener;

    public ReasonAdapter(ItemSelectListener itemSelectListener) {
        this.listener = itemSelectListener;
    }

    public static class ReasonViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView icon;
        public TextView label;

        public ReasonViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.a3h);
            icon = view.findViewById(R.id.ot);
            label = view.findViewById(R.id.zo);
        }
    }

    @Override
    public ReasonViewHolder e(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.i8, parent, false);
        return new ReasonViewHolder(view);
    }

    @Override
    public void c(ReasonViewHolder holder, String reason) {
        holder.label.setText(reason);
        // The click handler reads the row position when the click happens, so rows that have moved
        // still report the right index.
        holder.container.setOnClickListener(view -> onItemClick(holder, view));
        // Highlight only the selected reason
        if (holder.getLayoutPosition() != this.selectedPosition) {
            TextView label = holder.label;
            label.setTextColor(label.getContext().getResources().getColor(R.color.br));
            holder.container.setBackgroundResource(R.drawable.mc);
            holder.icon.setImageResource(R.mipmap.a2);
        } else {
            holder.container.setBackgroundResource(R.drawable.md);
            holder.icon.setImageResource(R.mipmap.fh);
            TextView label = holder.label;
            label.setTextColor(label.getContext().getResources().getColor(R.color.bs));
        }
    }

    private void onItemClick(ReasonViewHolder holder, View view) {
        // The listener must not be null, and it must rebind every row; otherwise the previous row
        // keeps its highlight.
        this.selectedPosition = holder.getLayoutPosition();
        listener.onItemSelected();
    }
}
