package app.util;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Tells a list's adapter how its rows change from oldItems to newItems. Called before the adapter's
 * list is replaced by newItems. Rows are the same row when they are the same object.
 */
public final class AdapterUtil {
    private AdapterUtil() {
    }

    public static void applyDiff(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        final Object[] before = oldItems.toArray();
        final Object[] after = newItems.toArray();
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return before.length;
            }

            @Override
            public int getNewListSize() {
                return after.length;
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return before[oldPosition] == after[newPosition];
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return before[oldPosition].equals(after[newPosition]);
            }
        }).dispatchUpdatesTo(adapter);
    }
}
