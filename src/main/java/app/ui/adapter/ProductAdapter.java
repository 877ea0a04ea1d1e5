/*
 * Binds recharge products as cards. Each card shows the diamond count, a subtitle taken from
 * ProductInfoHelper by product id, a promotion badge, a price and an icon picked from the product
 * id. The price text is the local price when that is non-empty. Otherwise it is the currency
 * symbol followed directly by the formatted price. Long price strings are drawn in a smaller text
 * size. The buy button opens RechargeDialog for the bound product.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;

import app.garrimex.ProductInfoHelper;
import app.recharge.RechargeDialog;
import app.util.AppUtils;
import me.drakeet.multitype.ItemViewBinder;

public class ProductAdapter extends ItemViewBinder<WhiProductInfo, ProductAdapter.ProductHolder> {

    @Override
    public void onBindViewHolder(ProductHolder holder, WhiProductInfo product) {
        Context ctx = holder.itemView.getContext();
        String priceString = AppUtils.formatPrice(product.getCurrentPrice());
        String currency = AppUtils.getCurrencySymbol(product.getCurrency());
        holder.diamondText.setText(String.valueOf(product.getDiamond()));
        holder.nameText.setText(ProductInfoHelper.getDiamondSubTitle(product.getProductId()));
        //有促销价
        if (product.getPromotion() != null) {
            holder.promotionBadge.setVisibility(View.VISIBLE);
        } else {
            holder.promotionBadge.setVisibility(View.INVISIBLE);
        }
        String localPrice = product.getLocalPrice();
        final String finalPriceString = TextUtils.isEmpty(localPrice) ?
                currency + priceString
                : localPrice;
        holder.priceText.setText(finalPriceString);
        // Text of twelve characters or fewer uses 18sp and longer text uses 15sp. For example,
        // "$9.99" (five characters) gets 18sp, and a thirteen-character local price gets 15sp.
        if (finalPriceString.length() <= 12) {
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        } else {
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        }
        holder.iconView.setImageResource(productIconRes(product.getProductId()));
        // The row's context is cast to Activity, so the list must be inflated from an Activity
        // context, or the click throws ClassCastException.
        holder.buyButton.setOnClickListener(v -> RechargeDialog.getInstance().show(
                ((Activity)ctx), product, false));
    }

    /**
     * Maps six known product ids to their own icons, and any other id gets the default icon. A
     * null id throws NullPointerException, because a switch on a String calls its hashCode.
     */
    public static int productIconRes(final String productId) {
        int iconRes;
        switch (productId) {
            case "diamond_01":
                iconRes = R.mipmap.e4;
                break;
            case "diamond_02":
                iconRes = R.mipmap.e5;
                break;
            case "diamond_22":
                iconRes = R.mipmap.e6;
                break;
            case "diamond_03":
                iconRes = R.mipmap.e7;
                break;
            case "diamond_04":
                iconRes = R.mipmap.e8;
                break;
            case "diamond_05":
                iconRes = R.mipmap.e9;
                break;
            default:
                iconRes = R.mipmap.e_;
                break;
        }
        return iconRes;
    }

    @Override
    public ProductHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The row is not attached here; RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.hq, parent,false);
        return new ProductHolder(view);
    }

    public static class ProductHolder extends RecyclerView.ViewHolder{

        public ImageView iconView;
        public TextView diamondText;
        public TextView nameText;
        public TextView priceText;
        public TextView promotionBadge;
        public FrameLayout buyButton;

        /**
         * The views are looked up once for each inflated card and reused on every bind.
         */
        public ProductHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.oy);
            diamondText = itemView.findViewById(R.id.a2c);
            nameText = itemView.findViewById(R.id.a25);
            priceText = itemView.findViewById(R.id.a1d);
            promotionBadge = itemView.findViewById(R.id.a1j);
            buyButton = itemView.findViewById(R.id.a04);
        }
    }

}
