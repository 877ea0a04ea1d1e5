/*
 * Offers the cached diamond products as a tappable list and reports the one picked. show() reads
 * the products from UserManager, builds the dialog and shows it. onCreate then inflates one row
 * per product, and a tap dismisses the dialog before passing that product to the listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.weh_payment.WehiProductInfoVo;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;

import app.util.AppUtils;
import app.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the diamond products from the cached product info, one row each (diamonds, bonus, price).
 * Tapping a row closes the dialog and hands that product to the listener.
 */
public class ProductPickerDialog extends Dialog {
    public final List<WhiProductInfo> products;
    public final OnProductPicked listener;

    public interface OnProductPicked {
        void onPicked(WhiProductInfo product);
    }

    public ProductPickerDialog(Activity activity, List<WhiProductInfo> products, OnProductPicked listener) {
        super(activity, R.style.fm);
        this.products = products;
        this.listener = listener;
    }

    /**
     * With no cached product info, or info without diamonds, the dialog still opens, but its list
     * is empty.
     */
    public static ProductPickerDialog show(Activity activity, OnProductPicked listener) {
        WehiProductInfoVo info = UserManager.getInstance().getProductInfoVo();
        List<WhiProductInfo> diamonds = info == null || info.getDiamonds() == null
                ? new ArrayList<>() : info.getDiamonds();
        ProductPickerDialog dialog = new ProductPickerDialog(activity, diamonds, listener);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_picker);
        LinearLayout list = findViewById(R.id.product_picker_list);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Rows keep the list's order. A null bonus is shown as 0, and the price is the currency
        // symbol plus the cents formatted, so "USD" and 499 give "$4.99".
        for (WhiProductInfo product : products) {
            // Passing the list as parent with attach set to false gives the row the list's layout
            // params without adding it, so the addView below adds it exactly once.
            View row = inflater.inflate(R.layout.item_product_pick, list, false);
            ((TextView) row.findViewById(R.id.product_pick_diamonds)).setText(getContext().getString(
                    R.string.product_pick_diamonds, product.getDiamond(), product.getBonus() == null ? 0 : product.getBonus()));
            ((TextView) row.findViewById(R.id.product_pick_price)).setText(
                    AppUtils.getCurrencySymbol(product.getCurrency()) + AppUtils.formatPrice(product.getCurrentPrice()));
            row.setOnClickListener(v -> onProductClick(product));
            list.addView(row);
        }
    }

    /**
     * Dismissing first lets the listener open its next screen or dialog without this one on top. A
     * null listener makes the tap only close the dialog.
     */
    private void onProductClick(WhiProductInfo product) {
        dismiss();
        if (listener != null) {
            listener.onPicked(product);
        }
    }
}
