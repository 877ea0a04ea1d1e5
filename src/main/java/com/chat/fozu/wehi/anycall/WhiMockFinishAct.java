package com.chat.fozu.wehi.anycall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.chat.fozu.wehi.wehi_model.base.enums.HiFollowEnum;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMessageExtra;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMessageExtraResponse;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiVideoCallStatusMessage;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.garrimex.AppConfig;
import app.blacklist.dialog.BlockUserDialog;
import app.network.UserShowApi;
import app.ui.adapter.SelectableProductAdapter;
import app.recharge.RechargeDialog;
import app.chat.client.core.support.track.CallPageTracker;
import app.cache.ChatSender;
import app.cache.MessageExtraHelper;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.JsonParser;
import app.util.UserManager;

import java.util.ArrayList;
import java.util.List;

import l.a.a.h_2;

public class WhiMockFinishAct extends WehiBaseActv {

    public h_2 productAdapter;
    //地区相关价格
    public final List<WhiProductInfo> productList = new ArrayList<>();

    public String extraJson;
    public WehiUserInfo userInfo;
    public long timeCount;
    public TextView durationView;
    public SelectableProductAdapter productSelector;
    public ImageView ivFollow, ivMore;
    public volatile boolean answerEnd = false;


    public static void launch(String userJson, String extraJson, long timeCount) {
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WhiMockFinishAct.class)
                .putExtra("userDetailBean", userJson)
                .putExtra("extra", extraJson)
                .putExtra("timeCount", timeCount)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public UserShowApi userService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i1);
        extraJson = getIntent().getStringExtra("extra");
        timeCount = getIntent().getLongExtra("timeCount", 0);
        try {
            userInfo = JsonParser.getInstance().fromJson(getIntent().getStringExtra("userDetailBean"), WehiUserInfo.class);
            if (userInfo == null || TextUtils.isEmpty(userInfo.getAvatar())) {
                finishAfterDelay(502L);
                return;
            }
        } catch (Exception e) {
            finishAfterDelay(502L);
            return;
        }
        userService = WhiRetrofitUtil.getRetrofit().create(UserShowApi.class);
        int size = AppConfig.getDefaultPx(this);
        WehiImageLoad.loadImage(this, AppUtils.getAvatarUrl(userInfo.getAvatar(), size), findViewById(R.id.n6));
        ((TextView) findViewById(R.id.a11)).setText(userInfo.getNickName());
        ((TextView) findViewById(R.id.a0l)).setText("ID: " + userInfo.getUid());
        ((TextView) findViewById(R.id.z4)).setText(String.valueOf(UserManager.getInstance().getUserInfo().getBalance()));
        ivMore = findViewById(R.id.ok);
        ivMore.setOnClickListener(this::onProfileClicked);
        ivFollow = findViewById(R.id.gq);
        ivFollow.setOnClickListener(this::onFollowClicked);
        durationView = findViewById(R.id.a2a);
        durationView.setText(DateUtils.formatDuration(timeCount));
        initProducts();
        loadFollowStatus();
        sendPickUpStatus();
        sendAnswerMessage();
        findViewById(R.id.gy).setOnClickListener(this::purchaseDiamonds);
        findViewById(R.id.gm).setOnClickListener(this::onBackClicked);
    }

    /**
     * 更多菜单
     */
    private void onProfileClicked(View v) {
        BlockUserDialog.showBlockDialog(this, userInfo.getUid(), false, null);
    }

    /**
     * 处理关注/取消关注
     */
    private void onFollowClicked(View v) {
        requestFollow();
    }

    /**
     * 去充值
     */
    private void purchaseDiamonds(View view) {
        if (productSelector == null) {
            return;
        }
        if (productSelector.getSelectedIndex() < 0 || productSelector.getSelectedIndex() > productList.size() - 1) {
            return;
        }
        RechargeDialog.getInstance().show(this, productList.get(productSelector.getSelectedIndex()), false);
    }

    /**
     * 处理返回
     */
    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * 关注该用户
     */
    public final void requestFollow() {
        subscribeAndTrack(
                userService.followUser(userInfo.getUid(), HiFollowEnum.FOLLOW.getValue()),
                new h.b.p.a<WeHttpBase<Boolean>>() {
                    @Override
                    public void e(WeHttpBase<Boolean> wehttpBase) {
                        String msg;
                        if (wehttpBase.successful()) {
                            msg = WhiMockFinishAct.this.getString(R.string.iq);
                            setFollowIcon(1);
                        } else {
                            msg = wehttpBase.getMsg();
                        }
                        AppUtils.showToast(msg);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 设置关注图标
     *
     * @param followState 0：未关注；1：已关注
     */
    public final void setFollowIcon(final Integer followState) {
        ivFollow.setBackground(getDrawable(followState == 0 ? R.mipmap.cb : R.mipmap.ce));
    }

    //按地区加载商品
    public final void initProducts() {
        String countryCode = UserManager.getInstance().getCountryInfo().getRegion();
        List<WhiProductInfo> originProductList = UserManager.getInstance().getProductInfoVo().getDiamonds();
        if (TextUtils.equals(countryCode, "ar")) {
            productList.add(originProductList.get(1));
            productList.add(originProductList.get(5));
            productList.add(originProductList.get(6));
        } else {
            productList.add(originProductList.get(0));
            productList.add(originProductList.get(1));
            productList.add(originProductList.get(4));
        }
        productAdapter = new h_2(productList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        productSelector = new SelectableProductAdapter(this::onProductSelected, 1);
        productAdapter.f(WhiProductInfo.class, productSelector);
        RecyclerView productsRV = findViewById(R.id.a38);
        productsRV.setAdapter(productAdapter);
        productsRV.setLayoutManager(layoutManager);
    }

    private void onProductSelected(int location) {
        productSelector.setSelectedPosition(location);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * 加载关注状态
     */
    public final void loadFollowStatus() {
        subscribeAndTrack(
                userService.getFollowStatus(userInfo.getUid()),
                new h.b.p.a<WeHttpBase<Integer>>() {
                    @Override
                    public void e(WeHttpBase<Integer> wehttpBase) {
                        if (wehttpBase.successful()) {
                            setFollowIcon(wehttpBase.getData());
                        } else {
                            AppUtils.showToast(wehttpBase.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 发送接通的消息
     */
    public final void sendPickUpStatus() {
        ChatSender.sendCallStatus(
                String.valueOf(userInfo.getUid()), WhiVideoCallStatusMessage.Status.WHI_PICK_UP.getStatus(),
                durationView.getText().toString(), 1);
    }

    /**
     * 发送一个回答消息
     */
    public final void sendAnswerMessage() {
        if (answerEnd) {
            return;
        }
        answerEnd = true;
        if (TextUtils.isEmpty(extraJson)) {
            return;
        }
        WhiMessageExtra extra;
        try {
            extra = JsonParser.getInstance().fromJson(extraJson, WhiMessageExtra.class);
            if (extra == null) return;
            if (extra.getAnswerNeeded() == 0) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        WhiMessageExtraResponse message = new WhiMessageExtraResponse(
                extra.getAnswerItem1(), extra.getReplyItem1(),
                String.valueOf(userInfo.getUid()), "", 0L);
        LiveEventBus
                .get("whi_insert_a_response_message")
                .post(message);
        //移除关联
        if (!TextUtils.isEmpty(extra.getMsgId())) {
            if (extra.getSid() == null) {
                return;
            }
            MessageExtraHelper.handleExtra(extra.getMsgId(), extra.getSid(), null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CallPageTracker.trackPage(this);
    }

}
