/*
 * Shows purchasable products as a list in which one row is highlighted. The selectedPosition field
 * starts at 1 unless a constructor sets it. onBindViewHolder fills in the title, subtitle and
 * price, then chooses the selected or unselected colors and backgrounds by comparing the row's
 * layout position with selectedPosition. A click only reports the product and its layout position
 * to selectedListener. The selection changes only through the constructor or setSelectedPosition,
 * and rows show it when they are next bound.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;

import app.util.AppUtils;
import me.drakeet.multitype.ItemViewBinder;

import java.util.function.IntConsumer;

public class SelectableProductAdapter extends ItemViewBinder<WhiProductInfo, SelectableProductAdapter.SelectableProductHolder> {

    public OnProductSelectedListener selectedListener;
    /**
     * The default of 1 highlights the second row when the no-argument constructor is used.
     */
    public int selectedPosition = 1;

    public SelectableProductAdapter() {
    }

    /**
     * Reports only the position of a clicked product, and starts with initialPosition selected.
     */
    public SelectableProductAdapter(IntConsumer onSelected, int initialPosition) {
        // The product is dropped, and only the clicked layout position reaches the IntConsumer.
        this.selectedListener = (product, position) -> onSelected.accept(position);
        this.selectedPosition = initialPosition;
    }

    /**
     * Returns the stored index, which changes only through the constructor or setSelectedPosition,
     * never through a click.
     */
    public int getSelectedIndex() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(SelectableProductHolder holder, WhiProductInfo productInfo) {
        Context context = holder.itemView.getContext();
        String salePriceDesc = AppUtils.formatPrice(productInfo.getCurrentPrice());
        String currency = AppUtils.getCurrencySymbol(productInfo.getCurrency());

        holder.titleText.setText(productInfo.getShortTitle());
        holder.subtitleText.setText(productInfo.getSubTitle());

        final String localPrice = productInfo.getLocalPrice();
        final String saleText = TextUtils.isEmpty(localPrice) ? currency + salePriceDesc :
                localPrice;
        holder.priceText.setText(saleText);

        // The test is a strict less-than, so eleven characters get 18sp and exactly twelve get
        // 15sp. ProductAdapter draws twelve characters at 18sp.
        if (saleText.length() < 12) {
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        } else {
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        }
        // The listener is replaced on every bind, and the position is read when the click happens,
        // so a recycled row reports its current product and place.
        holder.itemView.setOnClickListener(v -> handleClick(productInfo, holder , v));

        //选中状态
        if (selectedPosition == holder.getLayoutPosition()) {
            // Both branches set the text color, the subtitle background and the row background, so
            // a recycled row never keeps the other state's look.
            holder.priceText.setTextColor(context.getResources().getColor(R.color.cs));
            holder.subtitleText.setBackground(context.getDrawable(R.drawable.kw));
            holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),
                    R.mipmap.cn));
        } else {
            holder.priceText.setTextColor(context.getResources().getColor(R.color.cr));
            holder.subtitleText.setBackground(context.getDrawable(R.drawable.kv));
            holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(),
                    R.mipmap.co));
        }
    }

    private void handleClick(WhiProductInfo product, SelectableProductHolder holder,
                             View view) {
        // A listener must already be set, through the two-argument constructor or setListener,
        // before any row is clicked.
        selectedListener.onProductSelected(product, holder.getLayoutPosition());
    }

    @Override
    public SelectableProductHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.hr, parent, false);
        return new SelectableProductHolder(view);
    }

    /**
     * Only stores the index; highlighted rows change when they are next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface OnProductSelectedListener {

        void onProductSelected(WhiProductInfo productInfo, int position);
    }

    /**
     * Replaces any listener the two-argument constructor installed.
     */
    public void setListener(OnProductSelectedListener listener) {
        this.selectedListener = listener;
    }

    public static class SelectableProductHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView subtitleText;
        public TextView priceText;

        public SelectableProductHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.a2c);
            subtitleText = itemView.findViewById(R.id.a25);
            priceText = itemView.findViewById(R.id.a1d);
        }
    }
}
