// Stand-in name for me.drakeet.multitype.ItemViewBinder: e = onCreateViewHolder, c = onBindViewHolder, a = getAdapter (as h_2).
package l.a.a;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

public abstract class e_2<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {
    public abstract VH e(LayoutInflater inflater, ViewGroup parent);

    public abstract void c(VH holder, T item);

    @Override
    protected VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return e(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(VH holder, T item) {
        c(holder, item);
    }

    public final h_2 a() {
        return (h_2) getAdapter();
    }
}
