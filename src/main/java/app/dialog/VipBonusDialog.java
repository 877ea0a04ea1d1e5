/*
 * Shows a non-cancelable bonus notice for a VIP purchase described by an OfficialMessage. onCreate
 * finds four text views and looks up the message's product id in the current user's VIP product
 * list, filling the name, title and bonus text from the match. Only the close button dismisses it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;
import com.chat.fozu.wehi.wehi_model.wehi_common.OfficialMessage;

import app.util.UserManager;

import java.util.List;

public class VipBonusDialog extends Dialog {

    public TextView titleText;
    public TextView bonusCountText;
    public TextView nameText;
    public TextView descriptionText;
    public OfficialMessage message;

    public VipBonusDialog(Context context, OfficialMessage message) {
        super(context, R.style.fn);
        this.message = message;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public static void show(Activity activity, OfficialMessage message) {
        VipBonusDialog dialog = new VipBonusDialog(activity, message);
        dialog.show();
    }

    public final void setBonus(int bonus) {
        // For a bonus of 30, the count view shows "+30" and 30 is the format argument of the
        // description string; requestLayout lets the views resize to the new text.
        bonusCountText.setText("+" + bonus);
        descriptionText.setText(WehiApplication.appContext.getString(R.string.is, String.valueOf(bonus)));
        bonusCountText.requestLayout();
        descriptionText.requestLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.i_);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        titleText = findViewById(R.id.a26);
        bonusCountText = findViewById(R.id.a27);
        nameText = findViewById(R.id.a03);
        descriptionText = findViewById(R.id.a05);

        List<WhiProductInfo> productList = UserManager.getInstance().getProductInfoVo().getVipMembers();

        // Only type 1 messages fill the views; other types keep the layout's texts.
        if (message.getType().intValue() == 1) {
            // Every product with a matching id is applied in turn, so a later duplicate wins; with
            // no match, nothing changes.
            for (int i = 0; i < productList.size(); ++i) {
                if (message.getProductId().equals(productList.get(i).getProductId())) {

                    WhiProductInfo product = productList.get(i);
                    nameText.setText(product.getTitle());
                    titleText.setText(product.getShortTitle());

                    // The title ends as the formatted string with the product title as its
                    // argument.
                    titleText.setText(WehiApplication.appContext.getString(R.string.ju, product.getTitle()));

                    setBonus(message.getBonus());
                }
            }
        }

        findViewById(R.id.gm).setOnClickListener(this::onCloseClicked);
    }

}
