/*
 * Shows the recharge center: the user's avatar, current balance and a two-column grid of diamond
 * products taken from UserManager. The balance is first shown from the cached user info. Each
 * onStart then fetches fresh user info, stores it back in UserManager and redraws the balance. The
 * title bar offers back and a button that launches WehiActDiamondFlow, and another view opens the
 * HelpManager conversation when that manager is initialized.
 */
package com.chat.fozu.wehi.wehi_mainui.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.WhErrorCodeEnum;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiPlaceholderView;

import app.garrimex.AppConfig;
import app.garrimex.HelpManager;
import app.dialog.ConfirmDialog;
import app.network.AccountApi;
import app.ui.adapter.ProductAdapter;
import app.util.AppUtils;
import app.util.UserManager;
import app.beltebex.ui.adapter.PlaceholderAdapter;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import io.reactivex.observers.DisposableObserver;

public class WehiRechargeCenterAct extends WehiBaseActv {

    public ImageView avatarView;
    /**
     * Created in initViews during onCreate; fetchUserInfo relies on it being set before onStart
     * runs.
     */
    public AccountApi userApi;

    /** start */
    public static void start() {
        // Uses the application context, hence FLAG_ACTIVITY_NEW_TASK.
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WehiRechargeCenterAct.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g.n.a.e.c.j(getWindow());
        setContentView(R.layout.ff);
        // The product grid is built before the title bar, API setup and balance. The avatar view
        // is looked up before loadAvatar uses it.
        initProductList();
        initViews();
        WehiUserInfo userInfo = UserManager.getInstance().getUserInfo();
        avatarView = findViewById(R.id.n6);
        loadAvatar(userInfo.getAvatar());
    }

    public final void initViews() {
        initTitleBar();
        userApi = WhiRetrofitUtil.getRetrofit().create(AccountApi.class);
        findViewById(R.id.n5).setOnClickListener(v -> {
            // Opens the help conversation only once HelpManager reports it is initialized; before
            // that, tapping only shows the ig toast.
            if (HelpManager.getInstance().isInitialized()) {
                HelpManager.getInstance().showConversation();
            } else {
                AppUtils.showToast(R.string.ig);
            }
        });
        // Shows the cached balance right away; fetchUserInfo in onStart replaces it with the
        // server value.
        showBalance(UserManager.getInstance().getUserInfo().getBalance());
    }

    public final void initTitleBar() {
        // 返回
        findViewById(R.id.o4).setVisibility(View.VISIBLE);
        findViewById(R.id.o4).setOnClickListener(this::onBackClick);
        findViewById(R.id.a0o).setVisibility(View.GONE);
        // 标题
        findViewById(R.id.hh).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.hh)).setText(R.string.k7);
        findViewById(R.id.ox).setVisibility(View.GONE);
        findViewById(R.id.a1u).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.a1u)).setText(R.string.jy);
        // The title bar's right button, relabelled with jy, opens WehiActDiamondFlow.
        findViewById(R.id.a1u).setOnClickListener(v -> WehiActDiamondFlow.launch());
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    public final GridLayoutManager createGridLayoutManager() {
        // Two columns, and every item takes one span, so products fill rows two at a time; five
        // products give three rows with the last holding one.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                return 1;
            }
        });
        return layoutManager;
    }

    /** 载入头像 */
    public final void loadAvatar(String url) {
        // Passes the raw avatar URL through AppUtils.getAvatarUrl with the default pixel size from
        // AppConfig before loading it into avatarView.
        WehiImageLoad.loadImage(this, AppUtils.getAvatarUrl(url,
                AppConfig.getDefaultPx(this)), avatarView);
    }

    /**
     * Formats the balance into the hg string resource as a format argument.
     */
    public final void showBalance(long balance) {
        ((TextView)findViewById(R.id.a03)).setText(getString(R.string.hg, balance));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes on every onStart, so returning from another screen such as the diamond flow
        // reloads the balance.
        fetchUserInfo();
    }

    public final void fetchUserInfo() {
        subscribeAndTrack(userApi.getUserInfo(), new DisposableObserver<WeHttpBase<WehiUserInfo>>() {
            @Override
            public void onNext(WeHttpBase<WehiUserInfo> baseInfo) {
                if (baseInfo.successful()) {
                    WehiUserInfo user = baseInfo.getData();
                    // A successful response with no data leaves both the cached user info and the
                    // displayed balance untouched.
                    if (user == null) return;
                    // Replaces the shared cached user info, so other screens reading UserManager
                    // see the refreshed balance too.
                    UserManager.getInstance().setUserInfo(user);
                    showBalance(user.getBalance());
                } else {
                    // An invalid token shows the token dialog; any other failure code shows the
                    // server's message as a toast.
                    if (baseInfo.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        ConfirmDialog.showTokenInvalid(WehiRechargeCenterAct.this);
                    } else {
                        AppUtils.showToast(baseInfo.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) { }

            @Override
            public void onComplete() { }
        });
    }

    public final void initProductList() {
        // Reads the diamond products already cached in UserManager; this screen makes no request
        // for them.
        List<WhiProductInfo> diamonds = UserManager.getInstance().getProductInfoVo().getDiamonds();
        // 创建适配器
        MultiTypeAdapter adapter = new MultiTypeAdapter(diamonds);
        // Registers item binders for both WehiPlaceholderView and WhiProductInfo, so either class
        // can be rendered in the list.
        adapter.register(WehiPlaceholderView.class, new PlaceholderAdapter());
        adapter.register(WhiProductInfo.class, new ProductAdapter());
        // 创建布局
        RecyclerView list = findViewById(R.id.v5);
        list.setLayoutManager(createGridLayoutManager());
        list.setAdapter(adapter);
    }

}
