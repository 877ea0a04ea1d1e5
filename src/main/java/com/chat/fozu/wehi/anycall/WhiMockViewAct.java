/*
 * Plays a recorded video clip full screen as a video call with a given user, with a call timer,
 * hints, gifts, a follow button and a camera switch. onCreate parses the video message and user
 * from the intent, and initViews wires the controls and starts the player. The player's start
 * callback schedules the call-start display, and its completion or error schedules a hang-up. A
 * hang-up tap and a "whi_real_video_call_coming" bus event also go through scheduleHangup. Its
 * flag lets only the first request open WhiMockFinishAct with the elapsed time. onResume and
 * onPause post disturb-mode updates, and finish releases the player and the video engine.
 */
package com.chat.fozu.wehi.anycall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.Jzvd;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.base_view.GiftSelectorLayout;
import com.chat.fozu.wehi.base_view.WhiChronometerText;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.HiFollowEnum;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiUpdateDisturb;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMockVideoMessage;
import com.chat.fozu.wehi.wehi_model.req_params.WehiGiftParams;
import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftResource;
import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftSend;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.chat.ssr.videoplayer.widget.JZMediaExo;
import com.chat.ssr.videoplayer.widget.JzStdAssert;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.opensource.svgaplayer.SVGAImageView;

import androidx.fragment.app.FragmentTransaction;

import f.a.t;

import app.garrimex.AppConfig;
import app.blacklist.dialog.BlockUserDialog;
import app.network.AppApi;
import app.network.UserShowApi;
import app.recharge.DiamondPurchaseDialog;
import app.chat.client.core.support.track.CallPageTracker;
import app.ui.message.DiamondRechargeFragment;
import app.cache.ChatSender;
import app.util.AppUtils;
import app.util.GiftTipManager;
import app.util.VideoEngineManager;
import app.util.JsonParser;
import app.util.UserManager;
import app.util.WehiDataStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Every clickable view except hangup is routed through onClick by view ID.
 */
public class WhiMockViewAct extends WehiBaseActv implements View.OnClickListener {

    public AppApi giftService;
    public FrameLayout rootView;
    public WhiMockVideoMessage message;
    public View toggle;
    public LinearLayout llFollow;
    public ImageView ivFollow, ivMore;
    public WehiUserInfo userInfo;
    public UserShowApi userService;
    public ConstraintLayout controller;
    public WhiChronometerText chronometerText;
    public GiftSelectorLayout giftSelector;
    public ImageView hangup;
    public SVGAImageView svgaImageView;
    public ImageView ivHead;
    /**
     * Guards scheduleCallStart so the call-start display runs at most once.
     */
    public volatile boolean callStarted = false;
    /**
     * Guards scheduleHangup so the summary page is opened once, whichever source asks first.
     */
    public volatile boolean hangUpScheduled = false;

    /**
     * The video message JSON goes under the "userDetailBean" key and the user JSON under
     * "videoMsg", matching the keys onCreate reads.
     */
    public static void launch(String videoMessageJson, String userJson) {
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WhiMockViewAct.class)
                .putExtra("userDetailBean", videoMessageJson)
                .putExtra("videoMsg", userJson)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The back key does nothing, so the page can be left only through the hang-up paths, which
     * open the summary first.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i2);
        // Keeps the display on while the clip plays and sets FLAG_SECURE, which excludes the
        // window from screenshots and screen recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        message = JsonParser.getInstance().fromJson(getIntent().getStringExtra("userDetailBean"), WhiMockVideoMessage.class);
        userInfo = JsonParser.getInstance().fromJson(getIntent().getStringExtra("videoMsg"), WehiUserInfo.class);
        userService = WhiRetrofitUtil.getRetrofit().create(UserShowApi.class);//初始化我们的用户服务
        giftService = WhiRetrofitUtil.getRetrofit().create(AppApi.class);
        initViews();
        // The observer is bound to this activity's lifecycle; any event on this channel hangs up
        // the current call.
        LiveEventBus.get("whi_real_video_call_coming").observe(this, this::onRealVideoCallComing);
    }

    /**
     * Must run after onCreate has parsed message and userInfo, since the avatar, name and video
     * URL are read from them.
     */
    public final void initViews() {
        //用户控制
        toggle = findViewById(R.id.fo);
        llFollow = findViewById(R.id.mc);
        //我们应该显示什么
        int size = AppConfig.getDefaultPx(this);
        WehiImageLoad.loadImage(this, AppUtils.getAvatarUrl(userInfo.getAvatar(), size), findViewById(R.id.n6));
        ((TextView) findViewById(R.id.a11)).setText(userInfo.getNickName());
        rootView = findViewById(R.id.ik);
        ivFollow = findViewById(R.id.gq);
        ivMore = findViewById(R.id.ok);
        giftSelector = findViewById(R.id.lz);
        svgaImageView = findViewById(R.id.gr);
        hangup = findViewById(R.id.ny);
        chronometerText = findViewById(R.id.zc);
        controller = findViewById(R.id.pe);
        ivHead = findViewById(R.id.f7);
        WehiImageLoad.loadResource(this, ivHead, R.mipmap.aa);
        ivMore.setOnClickListener(this);
        svgaImageView.setOnClickListener(this);
        toggle.setOnClickListener(this);
        llFollow.setOnClickListener(this);
        findViewById(R.id.og).setOnClickListener(this);
        findViewById(R.id.ou).setOnClickListener(this);
        hangup.setOnClickListener(this::onHangupClicked);
        giftSelector.setiGridViewClickListener(new GiftSelectorLayout.IGridViewClickListener() {
            @Override
            public void onRechargeClick(int containerId) {
                FragmentTransaction fragmentTransaction =
                        getSupportFragmentManager().beginTransaction();
                // If a recharge fragment with this tag is already attached, the method returns
                // without committing, so repeated taps don't stack fragments.
                if (getSupportFragmentManager().findFragmentByTag("rechagerTag") != null) {
                    return;
                }
                //弹出充值。
                fragmentTransaction.add(containerId, DiamondRechargeFragment.newInstance(), "rechagerTag");
                fragmentTransaction.commit();
            }

            @Override
            public int getChargedSeconds() {
                // Always reports 0 charged seconds to the gift selector.
                return 0;
            }

            @Override
            public void onGiftClick(WehiGiftResource info) {
                if (info == null) return;
                // Gifts always go to the user shown on this page.
                sendGift(info, userInfo.getUid());
            }
        });
        loadFollowStatus();
        JzStdAssert videoPlayer = findViewById(R.id.p7);
        //为了兼容数据缓存我们应该先走代理
        String url = app.core.media.video.cache.proxy.VideoCache.get(this).getProxyUrl(message.getResUrl());
        videoPlayer.L(new t(url, ""),
                0, JZMediaExo.class);
        Jzvd.setVideoImageDisplayType(2);// 视频填充模式
        // Sets a player field directly, together with disabling the view so touches don't control
        // playback.
        videoPlayer.d.e = false;
        videoPlayer.setEnabled(false);//别  让他point事件
        //我们应该显示什么,然后应该隐藏什么。
        videoPlayer.setStateCallBack(new JzStdAssert.StateCallBack() {
            @Override
            public void onStart() {
                // Every start first schedules the call-start display; the callStarted flag makes
                // later starts a no-op for that step.
                scheduleCallStart();
                // For clips with playVoice 0, the player's W() is called and the connecting
                // overlay is shown.
                if (message.getPlayVoice() == 0) {
                    videoPlayer.W();
                    showConnectingOverlay();
                }
            }

            @Override
            public void onComplete() {
                // Completion and error are handled the same way: stop the timer and hang up after
                // 1.5 s.
                onPlaybackEnded();
            }

            @Override
            public void onError() {
                onPlaybackEnded();
            }
        });
        // Posted so the call runs on a later main-thread pass, after initViews returns and the
        // state callback above is in place.
        videoPlayer.post(
                () -> videoPlayer.S());
        //消息list...把它加进去啊
        VideoEngineManager.getInstance().attach(this, rootView);
    }

    /**
     * 保持免打扰
     */
    public final void sendDisturbModeOn() {
        // Posted from onResume; onPause posts the (0, 1) counterpart, so the mode follows whether
        // this page is in the foreground.
        WehiUpdateDisturb update = new WehiUpdateDisturb(0, 0);
        LiveEventBus
                .get("whi_change_disturb_mode")
                .post(update);
    }

    /**
     * 关闭免打扰
     */
    public final void sendDisturbModeOff() {
        WehiUpdateDisturb update = new WehiUpdateDisturb(0, 1);
        LiveEventBus
                .get("whi_change_disturb_mode")
                .post(update);
    }


    /**
     * 切换控制器显不显示
     */
    public final void toggleControls() {
        // The gift panel is closed on every toggle, whichever way the controls go.
        giftSelector.hide();
        // controller.isShown() alone decides the direction; the follow button and more button
        // follow it. INVISIBLE keeps their layout space so nothing shifts.
        if (controller.isShown()) {
            Animation ani = AnimationUtils.loadAnimation(this, R.anim.ay);
            controller.setAnimation(ani);
            llFollow.setAnimation(ani);
            ivMore.setAnimation(ani);
            controller.setVisibility(View.INVISIBLE);
            llFollow.setVisibility(View.INVISIBLE);
            ivMore.setVisibility(View.INVISIBLE);
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            Animation ani = AnimationUtils.loadAnimation(this, R.anim.au);
            controller.setAnimation(ani);
            llFollow.setAnimation(ani);
            ivMore.setAnimation(ani);
            controller.setVisibility(View.VISIBLE);
            llFollow.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.VISIBLE);
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 挂断电话
     */
    private void onHangupClicked(View v) {
        // Disabled first so repeat taps can't fire; scheduleHangup's flag guards against other
        // sources too.
        hangup.setEnabled(false);//先不可点
        scheduleHangup(500);
    }

    /**
     * 关注该用户
     */
    public final void requestFollow() {
        // Always sends FOLLOW. On success setFollowState also disables the follow button. A server
        // refusal shows the server's message, and transport errors are ignored.
        subscribeAndTrack(
                userService.followUser(userInfo.getUid(), HiFollowEnum.FOLLOW.getValue()),
                new DisposableObserver<WeHttpBase<Boolean>>() {
                    @Override
                    public void onNext(WeHttpBase<Boolean> wehttpBase) {
                        String msg;
                        if (wehttpBase.successful()) {
                            msg = WhiMockViewAct.this.getString(R.string.iq);
                            setFollowState(1);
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
     * Synchronized check-and-set, so the first caller wins and later calls return. Example: if
     * playback ends (1500 ms) and hang-up is then tapped (500 ms), only the first request toasts
     * and schedules goToFinishAct.
     */
    public final synchronized void scheduleHangup(long delayMillis) {
        if (hangUpScheduled) {
            return;
        }
        hangUpScheduled = true;
        //提示用户已经挂断
        AppUtils.showToast(getString(R.string.hk));
        // Runs on the main thread through the view's handler after the given delay.
        ivMore.postDelayed(this::goToFinishAct, delayMillis);
    }

    public final synchronized void scheduleCallStart() {
        if (callStarted) {
            return;
        }
        callStarted = true;
        // The 500 ms delay comes before the timer starts and the head image is hidden.
        ivHead.postDelayed(this::showCallStarted, 500);
    }

    /**
     * 跳转到总结页面
     */
    private void goToFinishAct() {
        // With a null userInfo no summary opens, but the page still finishes.
        if (userInfo != null) {
            String userString = JsonParser.getInstance().toJson(userInfo);
            // Hands the chronometer's elapsed time and the message's extra JSON to the summary
            // page, which uses them as timeCount and extraJson.
            WhiMockFinishAct.launch(userString, message.getExtra(), chronometerText.getTimeCount());
        }
        finish();//结束当前页面
    }

    /**
     * 发送礼物
     */
    public final void sendGift(final WehiGiftResource info, final long anchorId) {
        // Checked before any request: with a balance of 50 and a 60-diamond gift, the purchase
        // dialog opens and nothing is sent.
        if (WehiDataStore.getUserInfo().getBalance() < info.getDiamond().intValue()) {
            DiamondPurchaseDialog.showDialog(
                    this, R.string.kp, 0);
            return;
        }
        final WehiGiftParams params = new WehiGiftParams();
        params.setGiftId(info.getGiftId());
        params.setRecvId(anchorId);
        // The signature hashes the recipient and gift IDs joined by "*yame*", e.g. anchorId 123
        // with giftId 7 hashes "123*yame*7".
        params.setSign(AppUtils.hash(anchorId + "*yame*" + info.getGiftId()));
        subscribeAndTrack(
                giftService.sendGift(params),
                new DisposableObserver<WeHttpBase<WehiGiftSend>>() {
                    @Override
                    public void onNext(WeHttpBase<WehiGiftSend> wehttpBase) {
                        if (!wehttpBase.successful()) {
                            AppUtils.showToast(wehttpBase.getMsg());
                        } else {
                            final WehiGiftSend giftSend = wehttpBase.getData();
                            // On success the diamonds are deducted locally and the selector's
                            // balance is refreshed. A side tip is shown and a gift chat message
                            // goes to the user with the server's gift ID and anchor income.
                            // Failures only show a toast, and errors are ignored.
                            UserManager.getInstance().consumeDiamond(info.getDiamond().intValue());
                            //重新加载礼物
                            giftSelector.refreshBalance();
                            //发送侧拉消息
                            GiftTipManager.getInstance().showGiftTip(WhiMockViewAct.this, info.getName());
                            //发送发送礼物成功消息
                            ChatSender.sendGiftMessage(
                                    String.valueOf(userInfo.getUid()),
                                    giftSend.getGiftId(),
                                    info.getIconUrl(),
                                    giftSend.getAnchorIncome(),
                                    info.getName());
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
     * 播放结束之后的回调
     */
    public final void onPlaybackEnded() {
        //停止话单计时器
        chronometerText.stop();
        //1.5秒钟之后干掉自己
        scheduleHangup(1500);
    }


    /**
     * 收到真实视频来电
     */
    private void onRealVideoCallComing(Object object) {
        //在这里自动触发页面跳转
        scheduleHangup(100);
    }

    /**
     * 视频开始播放后的处理
     */
    private void showCallStarted() {
        //随机显示话术
        showRandomHint();
        //开始计时
        chronometerText.start();
        //隐藏头像
        ivHead.setVisibility(View.INVISIBLE);
    }

    /**
     * Each case matches a view registered in initViews; hangup is not here because it has its own
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fo:
                toggleControls();
                break;
            case R.id.gr:
                giftSelector.show(this);
                break;
            case R.id.mc:
                // Has no effect once setFollowState has disabled llFollow.
                requestFollow();
                break;
            case R.id.og:
                //点击充值钻石。
                DiamondPurchaseDialog.showDialog(
                        this, R.string.kq, 60);
                break;
            case R.id.ok:
                //更多菜单
                BlockUserDialog.showBlockDialog(this, userInfo.getUid(), false, null);
                break;
            case R.id.ou:
                // Goes to VideoEngineManager, which was attached to rootView in initViews.
                VideoEngineManager.getInstance().switchCamera();
                break;
        }
    }

    /**
     * 加载关注状态
     */
    public final void loadFollowStatus() {
        // Called once from initViews. On success the server's integer sets both the icon and
        // whether the follow button is enabled.
        subscribeAndTrack(
                userService.getFollowStatus(userInfo.getUid()),
                new DisposableObserver<WeHttpBase<Integer>>() {
                    @Override
                    public void onNext(WeHttpBase<Integer> wehttpBase) {
                        if (wehttpBase.successful()) {
                            setFollowState(wehttpBase.getData());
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
     * 设置关注图标
     *
     * @param followState 0：未关注；1：已关注
     */
    public final void setFollowState(final Integer followState) {
        // Only 0 counts as not followed, and only then is the follow button enabled. Any other
        // value shows the followed icon and blocks further follow taps.
        ivFollow.setBackground(getDrawable(followState == 0 ? R.mipmap.cb : R.mipmap.ce));
        llFollow.setEnabled(followState == 0);
    }

    /**
     * 显示提示语。
     */
    public final void showRandomHint() {
        // Skipped while finishing or destroyed, since the 500 ms delayed call can arrive after the
        // page is closing.
        if (isFinishing() || isDestroyed()) return;
        Random random = new Random();
        // Clips with playVoice 1 use array f, and all others use array g. nextInt(length) picks an
        // index from 0 to length-1.
        String[] hint = message.getPlayVoice() == 1 ? getResources().getStringArray(R.array.f)
                : getResources().getStringArray(R.array.g);
        ((TextView) findViewById(R.id.yc)).setText(hint[random.nextInt(hint.length)]);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.au);
        //自动消息.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the fade-in ends, scheduleHideHint hides the hint 5 s later.
                scheduleHideHint();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        View content = findViewById(R.id.yc);
        content.setAnimation(animation);
        content.setVisibility(View.VISIBLE);
    }

    /**
     * 显示正在连接中弹窗
     */
    public final void showConnectingOverlay() {
        if (isFinishing() || isDestroyed()) return;
        TextView textView = findViewById(R.id.a1q);
        textView.setText(getResources().getString(R.string.of));
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.au);
        //自动消息.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the fade-in ends, scheduleHideConnecting hides the overlay 3 s later.
                scheduleHideConnecting();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        View content = findViewById(R.id.a1q);
        content.setAnimation(animation);
        content.setVisibility(View.VISIBLE);
    }

    /**
     * 延迟消失
     */
    public final void scheduleHideConnecting() {
        // The timer emits once after 3 s and is observed on the main thread so hideConnecting can
        // touch views. The disposable is kept in the inherited disposables container.
        Disposable disposable = Observable.timer(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> hideConnecting(aLong));
        disposables.add(disposable);
    }

    /**
     * 隐藏正在连接中弹窗
     */
    private void hideConnecting(Long tick) throws Exception {
        // The timer can fire after the page starts closing, so view work is skipped then.
        if (isDestroyed() || isFinishing()) return;
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.ay);
        View view = findViewById(R.id.a1q);
        view.setAnimation(ani);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * 延迟消失
     */
    public final void scheduleHideHint() {
        // Same pattern as scheduleHideConnecting, but with a 5 s delay and the hint view.
        Disposable disposable = Observable.timer(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> hideHintAfterDelay(aLong));
        disposables.add(disposable);
    }

    /**
     * 隐藏提示弹窗
     */
    private void hideHintAfterDelay(Long tick) throws Exception {
        // The tick value is ignored; this only adapts the timer callback to hideHint.
        hideHint();
    }

    /**
     * 隐藏提示弹窗
     */
    public final void hideHint() {
        // Skipped while finishing or destroyed, since the timer can fire late.
        if (isDestroyed() || isFinishing()) return;
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.ay);
        View view = findViewById(R.id.yc);
        view.setAnimation(ani);
        view.setVisibility(View.INVISIBLE);
    }


    @Override
    public void finish() {
        // Every exit runs through finish, so the player and video engine are released on each
        // path, including after goToFinishAct.
        super.finish();
        Jzvd.F();
        VideoEngineManager.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-posted on every resume, paired with the off update in onPause.
        sendDisturbModeOn();
        CallPageTracker.trackPage(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        sendDisturbModeOff();
    }
}
