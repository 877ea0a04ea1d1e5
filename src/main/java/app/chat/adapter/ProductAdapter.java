/*
 * Binds one purchasable diamond package per row: count, subtitle, an icon chosen by product id, a
 * price label and a promotion marker. Taps go through onProductClick to an optional listener along
 * with the shown price parts. The row whose layout position equals selectedPosition shows the
 * selection mark.
 */
package app.chat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;

import app.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ProductAdapter extends ItemViewBinder<WhiProductInfo, ProductAdapter.ProductViewHolder> {

    public OnProductClickListener listener;
    /**
     * Starts at -1, which matches no bound row, so nothing is marked until setSelectedPosition is
     * called.
     */
    public int selectedPosition = -1;

    @Override
    public void onBindViewHolder(ProductViewHolder holder, WhiProductInfo data) {
        holder.diamondCountView.setText(String.valueOf(data.getDiamond()));
        holder.subtitleView.setText(data.getSubTitle());
        int iconResId;
        String productId = data.getProductId();
        // Six known ids each get their own icon; any other id falls back to a default icon.
        switch (productId) {
            case "diamond_01":
                iconResId = R.mipmap.e4;
                break;
            case "diamond_02":
                iconResId = R.mipmap.e5;
                break;
            case "diamond_22":
                iconResId = R.mipmap.e6;
                break;
            case "diamond_03":
                iconResId = R.mipmap.e7;
                break;
            case "diamond_04":
                iconResId = R.mipmap.e8;
                break;
            case "diamond_05":
                iconResId = R.mipmap.e9;
                break;
            default:
                iconResId = R.mipmap.e_;
                break;
        }
        holder.iconView.setBackgroundResource(iconResId);

        String currency = AppUtils.getCurrencySymbol(data.getCurrency());

        String price = AppUtils.formatPrice(data.getCurrentPrice());

        String localPriceStr = data.getLocalPrice();
        // A non-empty local price string is shown as is. Otherwise the currency symbol and the
        // formatted price are joined by a space, so "$" and "4.99" give "$ 4.99".
        String priceText = (TextUtils.isEmpty(localPriceStr)) ? String.format("%s %s", currency, price) :
                        localPriceStr;
        holder.priceView.setText(priceText);
        holder.promotionView.setVisibility(TextUtils.isEmpty(data.getPromotion()) ? View.GONE : View.VISIBLE);
        // The listener gets the computed price and currency, not the local price string, even when
        // the label shows the local price.
        holder.itemRoot.setOnClickListener(v -> onProductClick(holder, data, price, currency, v));

        // Selection is read only at bind time, so after setSelectedPosition the caller must rebind
        // the affected rows for the mark to move.
        int position = holder.getLayoutPosition();
        holder.selectedMark.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.g8, parent, false);
        return new ProductViewHolder(itemView);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * May be null, in which case taps are ignored.
     */
    public void setListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    private void onProductClick(ProductViewHolder holder, WhiProductInfo data,
                               String price, String currency, View v) {
        OnProductClickListener listener = this.listener;
        if (listener != null) {
            // The position is read at tap time from getBindingAdapterPosition, so it reflects the
            // row's current adapter position rather than the one at bind.
            listener.onItemClick(holder.getBindingAdapterPosition(), data, price, currency);
        }
    }

    public interface OnProductClickListener {
        void onItemClick(int position, WhiProductInfo productInfo, String price, String currency);
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public ImageView iconView;
        public TextView diamondCountView;
        public TextView subtitleView;
        public TextView priceView;
        public TextView promotionView;
        public View selectedMark;

        public ProductViewHolder(View itemView) {
            super(itemView);
            // The whole inflated row is the tap target.
            itemRoot = itemView;
            iconView = itemView.findViewById(R.id.o0);
            diamondCountView = itemView.findViewById(R.id.a03);
            subtitleView = itemView.findViewById(R.id.a02);
            priceView = itemView.findViewById(R.id.a16);
            promotionView = itemView.findViewById(R.id.a1h);
            selectedMark = itemView.findViewById(R.id.a3g);
        }
    }
}
