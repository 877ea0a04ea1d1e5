// Stand-in name for me.drakeet.multitype.ItemViewBinder, with its real member names.
package binder;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

public abstract class ItemBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {
}
