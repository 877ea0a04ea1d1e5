/*
 * Shows the VIP membership screen: the user's VIP state and expiry date, a horizontal list of VIP
 * products, and the entry to payment. onCreate builds the views from the cached user and product
 * info in UserManager. onStart then refreshes the user from the server each time the screen
 * becomes visible, writes it back to the cache and redraws the VIP section. selectedProduct and
 * isVip decide what pay() opens: RechargeDialog for a non-member, VipUpgradeDialog for a member.
 * Scrolling fades in the top bar's background.
 */
package com.chat.fozu.wehi.wehi_mainui.mypage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.base_view.WhiAppNestedScrollView;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.WhErrorCodeEnum;
import com.chat.fozu.wehi.wehi_model.weh_payment.WehiProductInfoVo;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;

import app.garrimex.AppConfig;
import app.garrimex.HelpManager;
import app.chat.client.core.support.track.CallPageTracker;
import app.util.AppUtils;
import app.util.UserManager;
import app.dialog.ConfirmDialog;
import app.shared.core.lib.dialog.VipUpgradeDialog;
import app.network.AccountApi;
import app.recharge.RechargeDialog;
import app.ui.adapter.SelectableProductAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.MultiTypeAdapter;

import io.reactivex.observers.DisposableObserver;
import androidx.core.content.ContextCompat;

public class WehiActVipCenter extends WehiBaseActv {
    /**
     * Scroll distance over which the top bar fades in; set in initViews.
     */
    public double HEIGHT_IN_PX;
    public AccountApi vipApi;
    public View topBar;
    /**
     * True while the bar has a colour background, false once the drawable is set, so each switch
     * happens only once per crossing of the threshold.
     */
    public boolean barTransparent = true;
    public TextView expireDateTv;
    public LinearLayout vipInfoLayout;
    public RelativeLayout openVipLayout;
    /**
     * The product pay() uses; it starts as the second VIP product in the list.
     */
    public WhiProductInfo selectedProduct;
    public boolean isVip;
    /**
     * Time of the last product tap, used to tell a double tap that starts payment.
     */
    public long lastClickTime;
    public View vipBadgeView;

    public static void start() {
        Intent intent = new Intent(WehiApplication.appContext, WehiActVipCenter.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WehiApplication.appContext.startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        CallPageTracker.trackPage(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg);
        CallPageTracker.trackPage(this);
        initViews();
        setView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the VIP state is refreshed when the user comes back, e.g.
        // after paying.
        loadData();
    }

    public final void loadData() {
        this.subscribeAndTrack(vipApi.getUserInfo(), new DisposableObserver<WeHttpBase<WehiUserInfo>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(WeHttpBase<WehiUserInfo> info) {
                if (info.successful()) {
                    WehiUserInfo userInfo = info.getData();
                    // A successful response without data leaves the cache and the views unchanged.
                    if (userInfo == null) return;
                    // The cache is updated before the views, so other screens read the same VIP
                    // state.
                    UserManager.getInstance().setUserInfo(userInfo);
                    updateVipDate(userInfo.getVipMember(), userInfo.getVipExpiredDate());
                } else {
                    if (info.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        ConfirmDialog.showTokenInvalid(WehiActVipCenter.this);
                    } else {
                        AppUtils.showToast(info.getMsg());
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void setView() {
        WehiProductInfoVo weHttpProductInfoVo = UserManager.getInstance().getProductInfoVo();
        // Needs at least two VIP products, because the second one is selected by default.
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(weHttpProductInfoVo.getVipMembers());
        selectedProduct = weHttpProductInfoVo.getVipMembers().get(1);
        SelectableProductAdapter binder = new SelectableProductAdapter();
        binder.setListener((info, position) -> {
            long time = System.currentTimeMillis();
            // a second tap on the already selected product within 1.5s starts the payment
            if (time - lastClickTime < 1500 && selectedProduct.getProductId() == info.getProductId()) {
                pay();
                lastClickTime = time;
                return;
            }
            lastClickTime = time;
            selectedProduct = info;
            binder.setSelectedPosition(position);
            // Refreshes the whole adapter so the old and new selection highlights are both
            // redrawn.
            multiTypeAdapter.notifyDataSetChanged();

        });
        multiTypeAdapter.register(WhiProductInfo.class, binder);
        RecyclerView recyclerView = findViewById(R.id.vg);
        // Nested scrolling is turned off, so the horizontal list does not take part in nested
        // scrolling with the surrounding scroll view.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(multiTypeAdapter);
        WehiUserInfo userInfo = UserManager.getInstance().getUserInfo();
        TextView nickNameTv = findViewById(R.id.a11);
        nickNameTv.setText(userInfo.getNickName());
        TextView uidTv = findViewById(R.id.a2m);
        String uidStr = "ID：" + UserManager.getInstance().getUserInfo().getUid();
        uidTv.setText(uidStr);
        ImageView avatarImv = findViewById(R.id.n6);
        WehiImageLoad.loadAvatar(this, AppUtils.getAvatarUrl(userInfo.getAvatar(), AppConfig.getDefaultPx(this)), avatarImv);
    }

    public final void initViews() {
        vipApi = WhiRetrofitUtil.getRetrofit().create(AccountApi.class);
        HEIGHT_IN_PX = g.n.a.f.a.b(this, 180f);
        View backImv = findViewById(R.id.o4);
        backImv.setOnClickListener(this::onBackClick);
        topBar = findViewById(R.id.yf);
        expireDateTv = findViewById(R.id.zy);
        vipInfoLayout = findViewById(R.id.ql);
        openVipLayout = findViewById(R.id.v_);
        vipBadgeView = findViewById(R.id.a3t);
        boolean vip = UserManager.getInstance().getUserInfo().getVipMember();
        this.isVip = vip;
        // The badge starts from the cached flag; updateVipDate sets it again after the server
        // reply.
        vipBadgeView.setBackgroundResource(vip ? R.mipmap.f9 : R.mipmap.f8);
        WhiAppNestedScrollView scrollView = findViewById(R.id.vp);
        // fades the top bar in while scrolling down to HEIGHT_IN_PX
        scrollView.setScrollListener((scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY <= HEIGHT_IN_PX) {
                // The fraction of HEIGHT_IN_PX scrolled becomes an alpha from 0 to 255. With
                // HEIGHT_IN_PX 540 and scrollY 270, alpha is 127, hex "7F", and the colour
                // "#7Fffffff" is half-opaque white; alpha 2 gives hex "2", padded to "#02ffffff".
                int alpha = (int) (scrollY / HEIGHT_IN_PX * 255);
                if (alpha > 255 || alpha < 0) {
                    return;
                }
                String hex = Integer.toString(alpha, 16).toUpperCase();
                String color = "#" + (hex.length() == 1 ? "0" + hex : hex) + "ffffff";
                // On the first scroll event back within range after the drawable background was
                // set, the bar is reset to fully transparent and the flag restored, before the
                // computed colour is applied.
                if (!barTransparent) {
                    topBar.setBackgroundColor(Color.parseColor("#00000000"));
                    barTransparent = true;
                }
                topBar.setBackgroundColor(Color.parseColor(color));
            } else {
                // Past the threshold the drawable is set once, not on every scroll event.
                if (barTransparent) {
                    topBar.setBackground(ContextCompat.getDrawable(this, R.drawable.l0));
                    barTransparent = false;
                }
            }
        });
        View helpImv = findViewById(R.id.n5);
        helpImv.setOnClickListener(v -> {
            // Opens the help conversation only when HelpManager reports it is initialized;
            // otherwise it shows a toast.
            if (HelpManager.getInstance().isInitialized()) {
                HelpManager.getInstance().showConversation();
            } else {
                AppUtils.showToast(R.string.ig);
            }
        });
        findViewById(R.id.za).setOnClickListener(this::onPayClick);
    }

    /**
     * A member sees the expiry date as dd/MM/yyyy in the US locale and the member layout; a
     * non-member sees the open-VIP layout. The badge follows the flag either way.
     */
    public final void updateVipDate(boolean isVip, Date date) {
        this.isVip = isVip;
        if (isVip) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            expireDateTv.setText(dateFormat.format(date));
            openVipLayout.setVisibility(View.GONE);
            vipInfoLayout.setVisibility(View.VISIBLE);
            vipBadgeView.setBackgroundResource(R.mipmap.f9);
        } else {
            openVipLayout.setVisibility(View.VISIBLE);
            vipInfoLayout.setVisibility(View.GONE);
            vipBadgeView.setBackgroundResource(R.mipmap.f8);
        }
    }

    private void onPayClick(View view) {
        pay();
    }

    /**
     * Uses whatever isVip holds at tap time, from the cache or from the latest server refresh.
     */
    public final void pay() {

        if (!isVip) {
            //非会员
            openPayment(selectedProduct);
        } else {
            //已经是会员了，升级
            VipUpgradeDialog.show(this, selectedProduct);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    public void openPayment(WhiProductInfo productInfo) {
        // The trailing true is passed straight through to RechargeDialog.show together with the
        // chosen product.
        RechargeDialog.getInstance().show(this, productInfo, true);
    }
}
