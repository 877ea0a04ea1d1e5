/*
 * Renders a country picker list in which one row is marked as selected. The selectedPosition field
 * is shared by bind and click. On bind, the row whose layout position equals it gets the selected
 * state and the c4 text color, and every other row gets the bm color. A click stores the clicked
 * row's layout position and passes it to the listener together with the country. Nothing here
 * rebinds rows, so the highlight moves only when rows are bound again.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_model.wehi_common.WhiCountry;

import app.garrimex.AppConfig;
import app.util.AppUtils;
import me.drakeet.multitype.ItemViewBinder;

public class CountryAdapter extends ItemViewBinder<WhiCountry, CountryAdapter.CountryHolder> {
    public OnCountrySelectedListener listener;
    /**
     * As an int field it starts at 0, so the first row shows as selected until a click or
     * setSelectedPosition changes it.
     */
    public int selectedPosition;
    public int iconSize;

    public CountryAdapter(Context context, OnCountrySelectedListener listener) {
        this.listener = listener;
        // The icon size is worked out once from the constructor's context and reused for every
        // bind.
        iconSize = AppConfig.getDefaultPx(context);
    }

    @Override
    public void onBindViewHolder(CountryHolder holder, WhiCountry country) {
        Context ctx = holder.itemView.getContext();
        final String iconUrl = AppUtils.getAvatarUrl(country.getIconUrl(), iconSize);
        WehiImageLoad.loadImage(ctx, iconUrl, holder.flagView);
        holder.nameText.setText(country.getLocalName());

        // Each branch sets both the selected flag and the text color, so a recycled row never
        // keeps the other state's look.
        if (selectedPosition == holder.getLayoutPosition()) {
            holder.itemContainer.setSelected(true);
            holder.nameText.setTextColor(ctx.getResources().getColor(R.color.c4));
        } else {
            holder.itemContainer.setSelected(false);
            holder.nameText.setTextColor(ctx.getResources().getColor(R.color.bm));
        }
        holder.itemContainer.setOnClickListener(v -> handleClick(holder , country , v));
    }

    private void handleClick(CountryHolder holder, WhiCountry country, View view) {
        // With a null listener a click does nothing at all, and the selection is not changed
        // either.
        if (listener != null) {
            this.selectedPosition = holder.getLayoutPosition();
            listener.onCountrySelected(holder.getLayoutPosition(), country);
        }
    }

    @Override
    public CountryHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.g6, parent, false);
        return new CountryHolder(itemView);
    }

    /**
     * Only stores the index; rows show the new selection when they are next bound.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public interface OnCountrySelectedListener {
        void onCountrySelected(int position, WhiCountry country);
    }

    public static class CountryHolder extends RecyclerView.ViewHolder {
        public ImageView flagView;
        public TextView nameText;
        public LinearLayout itemContainer;

        public CountryHolder(@NonNull View itemView) {
            super(itemView);
            flagView = itemView.findViewById(R.id.nr);
            nameText = itemView.findViewById(R.id.a10);
            itemContainer = itemView.findViewById(R.id.mw);
        }
    }

}
