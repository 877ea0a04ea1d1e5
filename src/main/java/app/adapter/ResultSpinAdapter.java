/*
 * Shows an endless horizontal strip of plain colored square tiles. RecyclerView asks
 * onCreateViewHolder for a bare ImageView sized in dp. It then asks onBindViewHolder to fill that
 * view with one palette color, picked from the position and from this adapter's row.
 */
package app.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

/**
 * Endless row of face tiles behind the match search; row 0 and row 1 use the palette in opposite
 * order so the two rows differ.
 */
public class ResultSpinAdapter extends RecyclerView.Adapter<ResultSpinAdapter.TileHolder> {

    /**
     * Colors are picked by position modulo the length, so the pattern repeats every 5 tiles.
     */
    public static final int[] PALETTE = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFD54F, 0xFFBA68C8};

    public final int row;

    public ResultSpinAdapter(int row) {
        this.row = row;
    }

    @NonNull
    @Override
    public TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView tile = new ImageView(parent.getContext());
        // Each tile is a 72 dp square with 4 dp on every side, so tiles sit 8 dp apart.
        int size = AppUtils.dpToPx(parent.getContext(), 72);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        int margin = AppUtils.dpToPx(parent.getContext(), 4);
        params.setMargins(margin, margin, margin, margin);
        tile.setLayoutParams(params);
        return new TileHolder(tile);
    }

    @Override
    public void onBindViewHolder(@NonNull TileHolder holder, int position) {
        // Row 0 counts forward and any other row counts backward. For position 1, row 0 takes
        // index 1 and row 1 takes 5 - 1 - 1 = 3. At position 2 both rows land on index 2.
        int index = row == 0 ? position % PALETTE.length : PALETTE.length - 1 - position % PALETTE.length;
        ((ImageView) holder.itemView).setImageDrawable(new ColorDrawable(PALETTE[index]));
    }

    @Override
    public int getItemCount() {
        // The list is made endless by reporting the largest int. The modulo in onBindViewHolder
        // keeps every position inside the palette.
        return Integer.MAX_VALUE;
    }

    public static class TileHolder extends RecyclerView.ViewHolder {
        public TileHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
