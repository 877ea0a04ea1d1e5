/*
 * Shows a non-cancelable bonus notice for a diamond purchase described by an OfficialMessage.
 * onCreate finds the four text views, then looks up the message's product id in the current user's
 * diamond product list and fills the diamond count, title and bonus text from the match. Only the
 * close button dismisses it.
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

public class DiamondBonusDialog extends Dialog {

    public TextView titleText;
    public TextView bonusCountText;
    public TextView diamondCountText;
    public TextView descriptionText;
    public OfficialMessage message;

    public DiamondBonusDialog(Context context, OfficialMessage message) {
        super(context, R.style.fn);
        this.message = message;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public static void show(Activity activity, OfficialMessage message) {
        DiamondBonusDialog dialog = new DiamondBonusDialog(activity, message);
        dialog.show();
    }

    public final void setBonus(int bonus) {
        // Texts are built from the bonus: for a bonus of 50, the count view shows "+50" and 50 is
        // passed as the format argument of the description string.
        bonusCountText.setText("+" + bonus);
        descriptionText.setText(WehiApplication.appContext.getString(R.string.is, String.valueOf(bonus)));
        bonusCountText.requestLayout();
        descriptionText.requestLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.i9);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        titleText = findViewById(R.id.a26);
        bonusCountText = findViewById(R.id.a27);
        diamondCountText = findViewById(R.id.a03);
        descriptionText = findViewById(R.id.a05);

        List<WhiProductInfo> productList = UserManager.getInstance().getProductInfoVo().getDiamonds();

        // Only type 0 messages fill the views; any other type leaves the layout's own texts.
        if (message.getType().intValue() == 0) {

            // The loop does not stop at a match, so if several products share the id, the last
            // one's values remain; with no match, nothing is set.
            for (int i = 0; i < productList.size(); ++i) {
                if (message.getProductId().equals(productList.get(i).getProductId())) {
                    WhiProductInfo product = productList.get(i);
                    diamondCountText.setText(String.valueOf(product.getDiamond()));
                    titleText.setText(WehiApplication.appContext.getString(R.string.ju, product.getTitle()));

                    setBonus(message.getBonus());
                }
            }
        }

        findViewById(R.id.gm).setOnClickListener(this::onCloseClicked);
    }

}
