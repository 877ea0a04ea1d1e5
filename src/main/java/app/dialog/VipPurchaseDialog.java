/*
 * Offers the first VIP product in a non-cancelable dialog with a benefits banner, a price, links
 * to the terms and privacy pages, and buy and close buttons. onCreate builds the banner, binds the
 * views and agreement links, then fills the price from the user's product info; the buy handler
 * later passes the chosen product, price and currency to the listener. A static flag marks whether
 * an instance is open: onCreate sets it and dismiss() clears it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;
import com.chat.fozu.wehi.wehi_model.wehi_common.WhiVipBannerData;
import com.chat.fozu.wehi.wother.WhWebAct;
import com.youth.banner.Banner;

import app.banner.VipBannerAdapter;
import app.util.AppUtils;
import app.util.UserManager;
import app.garrimex.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class VipPurchaseDialog extends Dialog {

    public TextView priceText;
    public TextView agreementText;
    public TextView buyButton;
    public ImageView closeButton;
    public PurchaseListener listener;
    public String currency = "";
    public String price = "";
    public WhiProductInfo selectedProduct = null;
    /**
     * Shared by all instances; it is true between an instance's onCreate and its dismiss(), and
     * any dismissal sets it false, even if another instance was shown later.
     */
    public static boolean isShowing;
    public final Context context;
    /**
     * Parallel arrays: setupBanner pairs entry i of each, so both need the same length, five here.
     */
    public final int[] bannerImages = { R.mipmap.fz, R.mipmap.fx,
            R.mipmap.fv, R.mipmap.fw, R.mipmap.fy };
    public final int[] bannerTitles = { R.string.kf, R.string.kj,
            R.string.kh, R.string.kg, R.string.ki, };
    /**
     * Index of the banner page shown first.
     */
    public int bannerIndex;

    public VipPurchaseDialog(Context context, int bannerIndex) {
        super(context, R.style.tw);
        this.context = context;
        this.bannerIndex = bannerIndex;
    }

    private void onBuyClicked(View view) {
        dismiss();

        // Runs after dismiss() and passes the fields filled by setupPrice. With no VIP product
        // there is nothing to buy.
        if (selectedProduct != null) {
            listener.onPurchase(selectedProduct, price, currency);
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * The listener is read only when buy is clicked, so setting it after show() still reaches
     * onBuyClicked.
     */
    public static void show(Activity activity, PurchaseListener purchaseListener, int bannerIndex) {
        VipPurchaseDialog dialog = new VipPurchaseDialog(activity, bannerIndex);
        dialog.show();
        dialog.setListener(purchaseListener);
    }

    public final void setupAgreementText() {

        final String term = context.getString(R.string.j2);
        final String policy = context.getString(R.string.j3);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        stringBuilder.append(term);
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WhWebAct.start(term, AppConfig.TERMS_CONDITIONS_URL);
            }
        }, 0, term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        stringBuilder.append(context.getString(R.string.h0));

        stringBuilder.append(policy);
        // The policy span is placed by counting back from the end after appending: with a term of
        // 5 chars, a separator of 5 and a policy of 6, the text is 16 long and the span covers 10
        // to 16.
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WhWebAct.start(policy, AppConfig.PRIVACY_POLICY_URL);
            }
        }, stringBuilder.length() - policy.length(), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the clickable spans would not receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(stringBuilder);
    }

    public final void setupBanner() {
        List<WhiVipBannerData> dataList = new ArrayList<>();
        for (int i = 0; i < this.bannerImages.length; i++) {
            WhiVipBannerData bannerData = new WhiVipBannerData();
            bannerData.setImage(this.bannerImages[i]);
            bannerData.setTitle(this.bannerTitles[i]);
            dataList.add(bannerData);
        }

        Banner banner = findViewById(R.id.fs);
        VipBannerAdapter bannerAdapter = new VipBannerAdapter(dataList);
        banner.setAdapter(bannerAdapter);
        banner.setCurrentItem(bannerIndex);
    }

    public final void setupPrice() {
        List<WhiProductInfo> vipProductList = UserManager.getInstance().getProductInfoVo().getVipMembers();
        if (vipProductList != null && vipProductList.size() > 0) {

            // Only the first VIP product is offered; if the list is null or empty, selectedProduct
            // stays null and currency and price stay empty.
            selectedProduct = vipProductList.get(0);

            currency = AppUtils.getCurrencySymbol(selectedProduct.getCurrency());
            price = AppUtils.formatPrice(selectedProduct.getCurrentPrice());
        }

        String localPrice = selectedProduct == null ? null : selectedProduct.getLocalPrice();

        // A local price from the product is preferred; otherwise the text is currency then price,
        // so with a symbol "$" and a formatted price "9.99" it reads "$9.99". With no product,
        // both are empty and the view shows an empty string.
        if (TextUtils.isEmpty(localPrice)) {
            localPrice = currency + price;
        }

        priceText.setText(localPrice);

        buyButton.setOnClickListener(this::onBuyClicked);
    }

    public final void bindViews() {
        priceText = findViewById(R.id.a1g);
        buyButton = findViewById(R.id.gz);
        agreementText = findViewById(R.id.a1b);
        closeButton = findViewById(R.id.nf);

        setupAgreementText();
    }

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        isShowing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.h1);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setupBanner();
        // bindViews must precede setupPrice and the close-button listener, which use the views it
        // looks up.
        bindViews();

        setupPrice();

        closeButton.setOnClickListener(this::onCloseClicked);

        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        isShowing = true;
    }

    public interface PurchaseListener {
        void onPurchase(WhiProductInfo product, String price, String currency);
    }
}
