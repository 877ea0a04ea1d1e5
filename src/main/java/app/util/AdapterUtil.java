package app.util;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Tells an adapter how its list changes from old to new (insertions, removals, moves). An item
 * kept in both is the same object or an equal one; it is always rebound, since a message object
 * may have changed in place (its send status).
 */
public final class AdapterUtil {

    private AdapterUtil() {
    }

    /** Call with the adapter's list still holding the old items, then put the new ones in it. */
    public static void applyDiff(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                Object a = oldItems.get(oldPosition);
                return a == newItems.get(newPosition) || (a != null && a.equals(newItems.get(newPosition)));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return false;
            }
        }).dispatchUpdatesTo(adapter);
    }
}
