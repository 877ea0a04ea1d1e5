/*
 * Shows a centered dialog offering the first two diamond products from UserManager's product info,
 * each with its price, diamond count and bonus. Tapping a plan hands it to RechargeDialog with the
 * stored activity and then closes this dialog. Tapping close runs the optional callback and then
 * closes. dismiss clears the activity and callback references, so anything that needs them must
 * run before dismiss is called.
 */
package app.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.weh_payment.WehiProductInfoVo;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;

import app.dialog.ConfirmDialog;
import app.util.AppUtils;
import app.util.UserManager;

import java.util.List;

public class DiamondPurchaseDialog extends Dialog {
    public Activity activity;
    public ConfirmDialog.UiCallback callback;
    public final int titleRes;
    /**
     * Only a positive value makes the bonus view visible and fills its text; otherwise the
     * layout's own visibility is kept.
     */
    public final int bonusCount;

    public DiamondPurchaseDialog(Activity context,
                                 int title,
                                 int bonus, ConfirmDialog.UiCallback callback) {
        super(context, R.style.fl);
        this.titleRes = title;
        this.activity = context;
        this.callback = callback;
        this.bonusCount = bonus;
    }

    /**
     * Same as showWithCallback with no callback, so the close button only dismisses.
     */
    public static void showDialog(Activity activity, int title, int bonus) {
        showWithCallback(activity, title, bonus, null);
    }

    public static void showWithCallback(Activity activity, int title,
                                        int bonus, ConfirmDialog.UiCallback callback) {
        DiamondPurchaseDialog diamondPurchaseD = new DiamondPurchaseDialog(activity, title, bonus,
                callback);
        diamondPurchaseD.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releasing these stops the dialog object from holding them after it closes; the click
        // handlers pass activity on before calling this.
        activity = null;
        callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h6);

        if (this.bonusCount > 0) {
            findViewById(R.id.qb).setVisibility(View.VISIBLE);
            TextView bonusText = findViewById(R.id.zb);
            // The count is put directly in front of the resource text, with no separator added.
            bonusText.setText(bonusCount + activity.getString(R.string.jk));
        }

        TextView title = findViewById(R.id.a00);
        title.setText(titleRes);

        WehiProductInfoVo infoVo = UserManager.getInstance().getProductInfoVo();
        List<WhiProductInfo> diamondList = infoVo.getDiamonds();

        // The diamond list must hold at least two products; a shorter list makes get(1) throw
        // IndexOutOfBoundsException.
        WhiProductInfo plan1 = diamondList.get(0);
        // The currency symbol of the first plan is used for both fallback prices.
        String currencySymbol = AppUtils.getCurrencySymbol(plan1.getCurrency());
        String currentPrice1 = AppUtils.formatPrice(plan1.getCurrentPrice());
        WhiProductInfo plan2 = diamondList.get(1);
        String currentPrice2 = AppUtils.formatPrice(plan2.getCurrentPrice());

        // Local prices are the ones queryProductDetails in BillingManager sets after a connection.
        // When one is null or empty, its title falls back to the symbol and formatted price, so a
        // symbol $ and a price of 4.99 give "$ 4.99".
        final String googlePrice1 = plan1.getLocalPrice();
        final String googlePrice2 = plan2.getLocalPrice();

        TextView goldTitle1 = findViewById(R.id.a1e);
        goldTitle1.setText(TextUtils.isEmpty(googlePrice1) ? String.format("%s %s", currencySymbol, currentPrice1) : googlePrice1);

        TextView goldText1 = findViewById(R.id.a2d);
        TextView vipText1 = findViewById(R.id.a05);
        goldText1.setText(String.valueOf(plan1.getDiamond()));
        vipText1.setText("+" + plan1.getBonus());

        TextView goldText2 = findViewById(R.id.a2e);
        TextView vipText2 = findViewById(R.id.a06);
        goldText2.setText(String.valueOf(plan2.getDiamond()));
        vipText2.setText("+" + plan2.getBonus());

        TextView goldTitle2 = findViewById(R.id.a1f);
        goldTitle2.setText(TextUtils.isEmpty(googlePrice2) ? String.format("%s %s", currencySymbol, currentPrice2) : googlePrice2);

        View buyPlan2Btn = findViewById(R.id.r2);
        buyPlan2Btn.setOnClickListener(v -> purchaseSecondPlan(plan2, v));

        View closeBtn = findViewById(R.id.nf);
        closeBtn.setOnClickListener(this::onCloseClick);

        View buyPlan1Btn = findViewById(R.id.r1);
        buyPlan1Btn.setOnClickListener(v -> purchaseFirstPlan(plan1, v));

        // center the dialog in the window
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // Outside taps don't close the dialog. The back key still can, and that path dismisses
        // without running the callback.
        this.setCanceledOnTouchOutside(false);
    }

    private void purchaseSecondPlan(WhiProductInfo plan2, View v) {
        RechargeDialog.getInstance()
                .show(activity, plan2, false);
        // Called after RechargeDialog.show because dismiss clears activity.
        dismiss();
    }

    private void onCloseClick(View v) {
        ConfirmDialog.UiCallback uiCallback = this.callback;
        if (uiCallback != null) {
            // The callback fires first because dismiss() clears it. Callers pass a lambda, which is
            // its onConfirm.
            uiCallback.onConfirm();
        }
        dismiss();
    }

    private void purchaseFirstPlan(WhiProductInfo plan1, View v) {
        RechargeDialog.getInstance()
                .show(activity, plan1, false);
        // As with the second plan, the activity is used before dismiss clears it.
        dismiss();
    }
}
