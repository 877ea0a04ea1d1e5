package com.chat.fozu.wehi;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.billingclient.api.Purchase;
import com.chat.fozu.wehi.anycall.WhiVideoMockCalleeAct;
import com.chat.fozu.wehi.background.WhiDownloadService;
import com.chat.fozu.wehi.background.WhiHeartService;
import com.chat.fozu.wehi.background.WhiLangChangeReceiver;
import com.chat.fozu.wehi.base_view.WhiFeedBackImageView;
import com.chat.fozu.wehi.base_view.WhiVideoNotifyView;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiUpdateDisturb;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMessageExtraResponse;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMockVideoMessage;
import com.chat.fozu.wehi.wehi_model.req_params.WehiGlReceiptParams;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiGooglePaymentOrder;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.chat.fozu.wehi.wehi_model.wehi_common.OfficialMessage;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import androidx.fragment.app.FragmentTransaction;

import g.a.a.a.i_2;
import app.garrimex.HelpManager;
import module.chat.main.core.account.LoginSession;
import app.network.AccountApi;
import app.network.CallApi;
import app.network.OrderApi;
import app.recharge.BillingManager;
import module.chat.main.core.notify.NotificationHelper;
import module.chat.main.core.notify.NotificationSettings;
import module.chat.main.core.support.manager.CallStateManager;
import module.chat.main.core.support.manager.CommonUtils;
import app.beltebex.core.main.common.upload.ImageUploader;
import app.popup.AudioPlayer;
import app.util.SoundEffectPlayer;
import app.util.WehiDataStore;
import app.util.AppUtils;
import app.util.UserManager;
import module.chat.main.core.support.style.StatusBarStyle;
import app.discover.DiscoverTabsFragment;
import app.home.adapter.ProductTabFragment;
import app.ui.message.ConversationPagerFragment;
import module.chat.main.core.ui.message.im.ImClient;
import app.mypage.MyPageFragment;
import app.dialog.ConfirmDialog;
import app.dialog.DiamondBonusDialog;
import app.dialog.VipBonusDialog;
import module.chat.main.core.widget.PopupState;
import module.chat.main.core.widget.StartupChecker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WeMainHiActivity extends WehiBaseActv implements i_2 {
    public BottomNavigationView bottomNavigation;
    public WhiFeedBackImageView feedbackView;
    public WhiLangChangeReceiver langChangeReceiver;
    public ProductTabFragment homeFragment;
    public DiscoverTabsFragment discoverFragment;
    public MyPageFragment mineFragment;
    public ConversationPagerFragment messageFragment;
    public int currentTab;
    public BadgeDrawable messageBadge;
    public Disposable soundDisposable;
    public long lastBackPressedTime = 0;
    public OrderApi orderService;

    public boolean needSelectHome = false;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc);
        Window window = getWindow();
        // FLAG_SECURE keeps this window out of screenshots and screen recordings, and off displays
        // that are not marked secure.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        orderService = WhiRetrofitUtil.getRetrofit().create(OrderApi.class);
        // Without a logged-in user, no setup runs. The session is cleared and the activity
        // finishes when the message is confirmed. onDestroy still runs every release call, and it
        // checks langChangeReceiver and soundDisposable for null because they stay unset on this
        // path.
        if (UserManager.getInstance().getUserInfo() == null) {
            LoginSession.clear();
            ConfirmDialog.showMessage(this, R.string.h6, this::finish);
            return;
        }

        PopupState.shown = false;
        WehiApplication.mainStartTime = System.currentTimeMillis();
        HelpManager.getInstance().updateUserInfo();

        // The observers are bound to this activity's lifecycle, so they stop at destroy and need
        // no manual removal.
        observeEvents();

        bottomNavigation = findViewById(R.id.g_);
        bottomNavigation.setItemIconTintList(null);
        bottomNavigation.setOnNavigationItemSelectedListener(this::onNavigationItemSelected);

        messageBadge = bottomNavigation.getOrCreateBadge(R.id.b7);
        messageBadge.setBadgeTextColor(getResources().getColor(R.color.c4));
        messageBadge.setBackgroundColor(getResources().getColor(R.color.b4));
        messageBadge.setMaxCharacterCount(3);
        // The badge starts hidden. refreshUnreadCount shows it only for a positive unread count.
        messageBadge.setVisible(false);

        feedbackView = findViewById(R.id.n5);
        feedbackView.setOnClickListener(view -> {
            if (HelpManager.getInstance().isInitialized()) {
                HelpManager.getInstance().showConversation();
            } else {
                AppUtils.showToast(R.string.ig);
            }
        });
        // Selecting b6 here fires onNavigationItemSelected and builds the home fragment. It must
        // run after feedbackView is assigned, because that handler changes its visibility.
        bottomNavigation.setSelectedItemId(R.id.b6);

        ImClient.connect();
        CallStateManager.getInstance().start();
        BillingManager.getInstance().initialize(this, this);

        if (SoundEffectPlayer.getInstance().soundId != 0) {
            SoundEffectPlayer.getInstance().play(this);
        } else {
            // 提示音未加载完成时，每2秒检查一次，最多5次
            soundDisposable = Observable.interval(2, 2, TimeUnit.SECONDS)
                    .take(5)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSoundCheckTick);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        langChangeReceiver = new WhiLangChangeReceiver();
        // This receiver is unregistered in onDestroy.
        registerReceiver(langChangeReceiver, filter);
        StartupChecker.check(this);
        CommonUtils.initialize(this, false);

        reportLocalReceipts();

        WhiVideoNotifyView whiVideoNotifyView = findViewById(R.id.ta);
        whiVideoNotifyView.bind();

        // The prompt to enable notifications is skipped in review mode and when notifications are
        // already enabled.
        if (!UserManager.getInstance().getBasicData().isAppReviewMode() && !NotificationHelper.areEnabled(this)) {
            ConfirmDialog confirmDialog = ConfirmDialog.create(this);
            confirmDialog.setTitle(R.string.od);
            confirmDialog.setMessage(R.string.h_);
            confirmDialog.setPositiveText(R.string.lb);
            confirmDialog.show(this::openNotificationSettings);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationHelper.cancelAll();
        ImClient.disconnect();
        BillingManager.getInstance().endConnection();
        SoundEffectPlayer.getInstance().release();
        AudioPlayer.getInstance().stop();
        CallStateManager.getInstance().stop();
        g.k.a.r_2.d().pauseAll();
        ImageUploader.getInstance().release();
        // This pairs with startService in onResume.
        stopService(new Intent(this, WhiHeartService.class));
        // unregisterReceiver throws if the receiver is not registered. The catch keeps the
        // remaining teardown running.
        try {
            if (langChangeReceiver != null) {
                unregisterReceiver(langChangeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (soundDisposable != null) {
            soundDisposable.dispose();
        }
    }

    @Override
    public void onNewIntent(Intent i) {
        super.onNewIntent(i);
        // setIntent makes getIntent return the new intent. The flag is read here and acted on in
        // the next onResume.
        setIntent(i);
        needSelectHome = getIntent().getBooleanExtra("isNeedSelectedHomeFragment", false);
    }

    /**
     * Nothing is written to outState, not even the fragment manager's state. A recreated activity
     * therefore starts from onCreate with no restored tab fragments, and switchTab builds them
     * again.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    @Override
    public void onResume() {
        super.onResume();
        StatusBarStyle.prepare(this);
        BillingManager.getInstance().restorePurchases();
        // Tab 3 (mine) uses the alternate status bar style. Reapplying it here keeps the bar
        // matched to the visible tab after returning to the activity.
        if (currentTab != 3) {
            StatusBarStyle.applyDefault(this);
        } else {
            StatusBarStyle.applyAlternate(this);
        }
        // The heartbeat service is started only while this process is foreground or visible. Newer
        // Android versions reject background service starts.
        if (isAppInForeground()) {
            startService(new Intent(this, WhiHeartService.class));
        }

        if (needSelectHome) {
            needSelectHome = false;
            // post defers the tab switch until the navigation view has finished its current pass.
            bottomNavigation.post(() -> selectHomeTab());
        }
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // A second back press within 2200 ms of the first leaves. Otherwise only the toast shows
        // and the press time is recorded.
        if (now - lastBackPressedTime < 2200) {
            super.onBackPressed();
        } else {
            AppUtils.showToast(R.string.ie);
            lastBackPressedTime = now;
        }
    }


    private void selectHomeTab() {
        bottomNavigation.setSelectedItemId(R.id.b6);
    }

    /**
     * b6 maps to tab 0, b7 to 1, b5 to 2 and b8 to 3. The feedback button is visible only on tabs
     * 1 and 3. Tabs 0 and 2 break out to hide it. Unknown ids return without switching.
     */
    private boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.b5:
                switchTab(2);
                break;
            case R.id.b6:
                switchTab(0);
                break;
            case R.id.b7:
                switchTab(1);
                feedbackView.setVisibility(View.VISIBLE);
                return true;
            case R.id.b8:
                switchTab(3);
                feedbackView.setVisibility(View.VISIBLE);
                return true;
            default:
                return true;
        }
        feedbackView.setVisibility(View.GONE);
        return true;
    }

    /**
     * Every existing tab fragment is hidden before the chosen one is shown or added. A
     * fragment is created only on its first visit and kept in its field, so later visits reuse the
     * same instance. currentTab is set before styling because onResume reads it.
     */
    public final void switchTab(int type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (homeFragment != null) transaction.hide(homeFragment);
        if (discoverFragment != null) transaction.hide(discoverFragment);
        if (mineFragment != null) transaction.hide(mineFragment);
        if (messageFragment != null) transaction.hide(messageFragment);
        currentTab = type;
        switch (type) {
            case 0:
                StatusBarStyle.applyDefault(this);
                if (homeFragment != null) {
                    transaction.show(homeFragment);
                } else {
                    homeFragment = ProductTabFragment.newInstance();
                    transaction.add(R.id.ij, homeFragment, ProductTabFragment.class.getName());
                }
                break;
            case 1:
                StatusBarStyle.applyDefault(this);
                if (messageFragment != null) {
                    transaction.show(messageFragment);
                } else {
                    messageFragment = ConversationPagerFragment.newInstance();
                    transaction.add(R.id.ij, messageFragment, ConversationPagerFragment.class.getName());
                }
                break;
            case 2:
                StatusBarStyle.applyDefault(this);
                if (discoverFragment != null) {
                    transaction.show(discoverFragment);
                } else {
                    discoverFragment = DiscoverTabsFragment.newInstance();
                    transaction.add(R.id.ij, discoverFragment, DiscoverTabsFragment.class.getName());
                }
                break;
            case 3:
                StatusBarStyle.applyAlternate(this);
                if (mineFragment != null) {
                    transaction.show(mineFragment);
                } else {
                    mineFragment = MyPageFragment.newInstance();
                    transaction.add(R.id.ij, mineFragment, MyPageFragment.class.getName());
                }
                break;
        }
        transaction.commit();
    }

    private void onMessageClearStatus(Object object) {
        refreshUnreadCount();
    }


    private void onMessageInserted(Object object) {
        refreshUnreadCount();
    }

    private void onDisturbModeChange(WehiUpdateDisturb disturb) {
        updateDisturbMode(disturb.getType(), disturb.getStatus());
    }


    /**
     * The API takes status first and targetId second. All results and errors are ignored.
     */
    public final void updateDisturbMode(int targetId, int status) {
        subscribeAndTrack(WhiRetrofitUtil.getRetrofit()
                        .create(CallApi.class)
                        .setDoNotDisturb(status, targetId),
                new DisposableObserver<WeHttpBase<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(WeHttpBase<Boolean> response) {

                    }
                });
    }

    private void onResponseMessageInsert(Object object) {
        if (!(object instanceof WhiMessageExtraResponse)) {
            return;
        }
        scheduleAutoReply((WhiMessageExtraResponse) object);
    }

    private void onMessageInsertedRefresh(Object object) {
        refreshUnreadCount();
    }

    /**
     * The session is cleared before the splash relaunch, so the new launch starts logged out.
     */
    private void onReLogin(Object object) {
        HelpManager.getInstance().resetUserInfo();
        LoginSession.clear();
        WeSplashHiActivity.launchSplash();
        ImClient.disconnect();
        finish();
    }

    private void onRongLoginSuccess(Object object) {
        refreshUnreadCount();
    }

    /**
     * Returns true only when this package's process has FOREGROUND or VISIBLE importance. It
     * returns false when the process list is empty or the package is not found.
     */
    public final boolean isAppInForeground() {
        boolean foreground = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null && !AppUtils.isEmpty(activityManager.getRunningAppProcesses())) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.processName.equals(getPackageName())) {
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        foreground = false;
                    } else {
                        foreground = true;
                    }
                    break;
                }
            }
        }
        return foreground;
    }

    private void onBillingReconnect(Object object) {
        BillingManager.getInstance().initialize(this, this);
    }

    private void onConsumeSuccess(Object object) {
        reportLocalReceipts();
    }

    private void onAgoraLoginFailure(Boolean failed) {
        ConfirmDialog.showMessage(this, R.string.h6, this::finish);
    }

    private void reportAfId(Long afId) {
        subscribeAndTrack(orderService.reportTrade(afId), new DisposableObserver<WeHttpBase<Boolean>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(WeHttpBase<Boolean> response) {

            }
        });
    }


    /**
     * The event payload is cast without a check. Type 0 opens the message dialog, type 1 the
     * notice dialog, and other types none. User info is refetched in every case.
     */
    private void onUserAccountInfoUpdate(Object object) {
        OfficialMessage officialMessage = (OfficialMessage) object;
        if (officialMessage.getType() == 0) {
            DiamondBonusDialog.show(this, officialMessage);
        } else if (officialMessage.getType() == 1) {
            VipBonusDialog.show(this, officialMessage);
        }
        subscribeAndTrack(WhiRetrofitUtil.getRetrofit().create(AccountApi.class).getUserInfo(),
                new DisposableObserver<WeHttpBase<WehiUserInfo>>() {
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(WeHttpBase<WehiUserInfo> res) {
                        if (res.successful()) {
                            WehiUserInfo wehiUserInfo = res.getData();
                            // A successful response with no data leaves the stored user unchanged.
                            if (wehiUserInfo == null) return;
                            UserManager.getInstance().setUserInfo(wehiUserInfo);
                            CommonUtils.applyUserInfo(WeMainHiActivity.this, null);
                            LiveEventBus.get("whi_update_user_vip_member").post("update user info via msg");
                        }
                    }
                });
    }

    /**
     * Orders already reported are dropped only once they are older than 30 minutes (30 * 60 * 1000
     * = 1,800,000 ms). Until then they stay stored and are skipped.
     */
    private void reportGoogleOrders(Object object) {
        List<WhiGooglePaymentOrder> whiGooglePaymentOrderList = WehiDataStore.getGooglePaymentOrders();
        if (AppUtils.isEmpty(whiGooglePaymentOrderList)) {
            return;
        }
        // The delayed consume event triggers reportLocalReceipts 2300 ms later, so pending
        // receipts are retried too.
        LiveEventBus.get("whi_consume_success").postDelay("report consume success", 2300L);
        for (WhiGooglePaymentOrder whiGooglePaymentOrder : whiGooglePaymentOrderList) {
            if (whiGooglePaymentOrder.getReported() > 0) {
                if ((System.currentTimeMillis() - whiGooglePaymentOrder.getCreatedTime()) > 30 * 60 * 1000) {
                    WehiDataStore.updateGooglePaymentOrder(whiGooglePaymentOrder);
                }
                continue;
            }
            subscribeAndTrack(orderService.reportGoogleOrder(whiGooglePaymentOrder), new DisposableObserver<WeHttpBase<Boolean>>() {
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onNext(WeHttpBase<Boolean> response) {
                    // Any delivered response marks the order reported, with no check of
                    // successful(). An error leaves it unreported for the next event.
                    whiGooglePaymentOrder.setReported(1);
                    WehiDataStore.saveGooglePaymentOrder(whiGooglePaymentOrder);
                }
            });
        }
    }


    /**
     * The badge shows the unread count when it is above zero. It is hidden for zero and on error.
     */
    public final void refreshUnreadCount() {
        ImClient.getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                if (count > 0) {
                    messageBadge.setVisible(true);
                    messageBadge.setNumber(count);
                } else {
                    messageBadge.setVisible(false);

                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                messageBadge.setVisible(false);
            }
        });
    }

    private void openNotificationSettings() {
        NotificationSettings.open(this);
    }


    public final void observeEvents() {
        LiveEventBus.get("whi_message_clear_status_success").observe(this, o -> onMessageClearStatus(o));
        LiveEventBus.get("whi_message_insert_receive_success").observe(this, o -> onMessageInserted(o));
        LiveEventBus.get("whi_change_disturb_mode", WehiUpdateDisturb.class).observe(this, disturb -> onDisturbModeChange(disturb));
        LiveEventBus.get("whi_insert_a_response_message").observe(this, o -> onResponseMessageInsert(o));
        LiveEventBus.get("whi_message_insert_receive_success").observe(this, o -> onMessageInsertedRefresh(o));
        LiveEventBus.get("whi_message_download_virtual_video_success", WhiMockVideoMessage.class).observe(this, message -> {
            if (message == null || message.getResUrl() == null) {
                return;
            }
            if (CommonUtils.canShowMockCall()) {
                WhiVideoMockCalleeAct.launch(message);
            }
        });
        LiveEventBus.get("whi_message_receive", Message.class).observe(this, message -> onMessageReceived(message));
        LiveEventBus.get("whi_re_login_event").observe(this, o -> onReLogin(o));
        LiveEventBus.get("whi_rongyun_login_success").observe(this, o -> onRongLoginSuccess(o));
        LiveEventBus.get("whi_gplay_reconnect_msg").observe(this, o -> onBillingReconnect(o));
        LiveEventBus.get("whi_consume_success").observe(this, o -> onConsumeSuccess(o));
        LiveEventBus.get("whi_agora_login_failure", Boolean.class).observe(this, failed -> onAgoraLoginFailure(failed));
        LiveEventBus.get("whi_af_reported_id", Long.class).observe(this, afId -> reportAfId(afId));
        LiveEventBus.get("whi_update_user_account_info").observe(this, o -> onUserAccountInfoUpdate(o));
        LiveEventBus.get("whi_after_update_user_account_info").observe(this, o -> startService(new Intent(this, WhiDownloadService.class)));
        LiveEventBus.get("whi_google_order_reported").observe(this, o -> reportGoogleOrders(o));
        LiveEventBus.get("whi_notification_state_change", Boolean.class).observe(this, enable -> NotificationHelper.setEnabled(enable));
    }

    /**
     * A response code of 0 is the Play Billing OK result. Other codes and empty purchase lists are
     * ignored.
     */
    @Override
    public void s(g.a.a.a.f_2 billingResult, List<Purchase> list) {
        if (billingResult.a() == 0) {
            if (AppUtils.isEmpty(list)) {
                return;
            }
            for (Purchase purchase : list) {
                BillingManager.getInstance().handlePurchase(purchase);
            }
        }
    }

    /**
     * Once the sound is loaded, it plays and the subscription is disposed so no further ticks
     * arrive. Otherwise loading is requested again for the next tick.
     */
    private void onSoundCheckTick(Long tick) throws Exception {
        if (SoundEffectPlayer.getInstance().soundId != 0) {
            SoundEffectPlayer.getInstance().play(this);
            soundDisposable.dispose();
        } else {
            SoundEffectPlayer.getInstance().loadSound(this, R.raw.a);
        }
    }

    /**
     * 补报本地记录的未上报成功的交易，上报成功后删除本地记录
     */
    public final void reportLocalReceipts() {
        // A receipt is removed only on a successful response. Failed uploads stay stored and are
        // retried on the next call, from onCreate or a consume success event.
        List<WehiGlReceiptParams> receiptParamsList = WehiDataStore.getGlReceiptParams();
        if (AppUtils.isEmpty(receiptParamsList)) {
            return;
        }
        OrderApi orderApi = WhiRetrofitUtil.getRetrofit().create(OrderApi.class);
        for (WehiGlReceiptParams param : receiptParamsList) {
            subscribeAndTrack(
                    orderApi.submitGoogleReceipt(param),
                    new DisposableObserver<WeHttpBase<Boolean>>() {
                        @Override
                        public void onError(Throwable t) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(WeHttpBase<Boolean> res) {
                            if (res.successful()) {
                                WehiDataStore.updateGlReceiptParams(param);
                            }

                        }
                    }
            );
        }
    }

    private void onMessageReceived(Message message) {
        refreshUnreadCount();
        // The application context is passed to the notification helper rather than this activity.
        NotificationHelper.show(WehiApplication.appContext, message);
    }
}
