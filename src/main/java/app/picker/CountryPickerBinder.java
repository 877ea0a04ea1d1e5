/*
 * Binds one country cell of a multitype list. The flag loads through the resized image URL and the
 * local name is shown. The cell whose name equals the one given to init() is marked selected and
 * coloured. init() has to run before cells are bound, since binding reads both fields.
 */
package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_model.wehi_common.WhiCountry;

import app.garrimex.AppConfig;
import app.ui.adapter.CountryAdapter;
import app.util.AppUtils;
import me.drakeet.multitype.ItemViewBinder;

/**
 * One country cell of the payment sheet's country popup: flag and local name, the country named
 * at init() highlighted. A tap hands the position and country to the listener.
 */
public class CountryPickerBinder extends ItemViewBinder<WhiCountry, CountryAdapter.CountryHolder> {
    public CountryAdapter.OnCountrySelectedListener listener;
    public String selectedName;

    public void init(CountryAdapter.OnCountrySelectedListener listener, String selectedName) {
        this.listener = listener;
        this.selectedName = selectedName;
    }

    @Override
    public CountryAdapter.CountryHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CountryAdapter.CountryHolder(inflater.inflate(R.layout.g6, parent, false));
    }

    @Override
    public void onBindViewHolder(CountryAdapter.CountryHolder holder, WhiCountry country) {
        Context ctx = holder.itemView.getContext();
        WehiImageLoad.loadImage(ctx, AppUtils.getAvatarUrl(country.getIconUrl(), AppConfig.getDefaultPx(ctx)), holder.flagView);
        holder.nameText.setText(country.getLocalName());
        // The match is on getName, not on the local name shown. If init() was never called,
        // selectedName is null and no cell is selected.
        boolean selected = country.getName().equals(selectedName);
        holder.itemContainer.setSelected(selected);
        holder.nameText.setTextColor(ctx.getResources().getColor(selected ? R.color.c4 : R.color.bm));
        // The click listener is set again on every bind because holders are reused for other
        // countries. getLayoutPosition is read at tap time, so the reported position matches the
        // current layout.
        holder.itemContainer.setOnClickListener(v -> onPick(holder, country));
    }

    private void onPick(CountryAdapter.CountryHolder holder, WhiCountry country) {
        if (listener != null) {
            listener.onCountrySelected(holder.getLayoutPosition(), country);
        }
    }
}
