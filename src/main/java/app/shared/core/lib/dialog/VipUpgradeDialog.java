package app.shared.core.lib.dialog;

import android.app.Activity;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;

import app.dialog.ConfirmDialog;
import app.recharge.RechargeDialog;

/**
 * Shown to a VIP member who pays for a VIP plan again: once confirmed, the plan goes to the
 * payment sheet as a subscription.
 */
public final class VipUpgradeDialog {
    private VipUpgradeDialog() {
    }

    public static void show(Activity activity, WhiProductInfo product) {
        ConfirmDialog dialog = ConfirmDialog.showMessage(activity,
                activity.getString(R.string.vip_upgrade_message, product.getTitle()),
                () -> RechargeDialog.getInstance().show(activity, product, true));
        dialog.setNegativeText(R.string.lb);
        dialog.setCancelable(true);
    }
}
