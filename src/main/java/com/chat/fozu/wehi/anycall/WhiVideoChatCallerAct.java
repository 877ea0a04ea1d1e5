/*
 * Runs the outgoing video call screen: it plays a looping ring, animates waiting dots, asks for
 * camera and microphone access, then asks the server for a call channel and sends the callee an
 * invitation through CallSignalManager. Callee details arrive as intent extras written by
 * startCaller, and the caller's own profile is read once when the activity is built. channelId
 * stays null until the server grants a channel, and each cancel or timeout path checks it to
 * choose between finishing at once and cancelling the invitation. Signaling callbacks are moved to
 * the UI thread. Acceptance opens the video page and keeps the engine running, while every other
 * ending reports one status message and finishes.
 */
package com.chat.fozu.wehi.anycall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.WhErrorCodeEnum;
import com.chat.fozu.wehi.wehi_model.hi_call.HiCallChannel;
import com.chat.fozu.wehi.wehi_model.hi_call.HiCallTypeEnum;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiVideoCallStatusMessage;
import com.chat.fozu.wehi.wehi_model.req_params.WehiCallParams;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.CallSignalManager;
import app.util.AppUtils;
import app.util.VideoEngineManager;
import app.util.JsonParser;
import app.util.LoopSoundPlayer;
import app.util.UserManager;
import app.util.WehiDataStore;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.network.CallApi;
import app.garrimex.AppConfig;
import app.cache.ChatSender;
import app.chat.client.core.support.track.CallPageTracker;
import app.recharge.DiamondPurchaseDialog;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;


import java.util.List;
import java.util.concurrent.TimeUnit;

public class WhiVideoChatCallerAct extends WehiBaseActv {

    public FrameLayout fullscreenLayout;
    public ImageView cancelButton;
    public LoadingDialog callingDialog;
    public CallApi apiService;

    /**
     * Null until createCall answers with error code 0. Declared volatile because the timer, click
     * and listener paths all read it to decide whether there is a server call to cancel.
     */
    public volatile Long channelId;
    public String callerToken;

    public Long calleeId;
    public int calleeAge;
    public String calleeAvatar;
    public String calleeNickName;

    /**
     * These four fields read UserManager's user info once, when the activity instance is created,
     * and are only used to fill the outgoing invitation.
     */
    public final int callerGender = UserManager.getInstance().getUserInfo().getGender();
    public final int callerAge = UserManager.getInstance().getUserInfo().getAge();
    public final String callerAvatar = UserManager.getInstance().getUserInfo().getAvatar();
    public final String callerNickName = UserManager.getInstance().getUserInfo().getNickName();

    public PermissionBuilder permissionRequest;
    /**
     * One-shot guard for sendCallStatus, so only the first status of the call reaches the chat.
     */
    public boolean statusSent = false;
    /**
     * Must be set before finish() when handing over to the video page, so that finish() keeps the
     * VideoEngineManager session running for that page.
     */
    public boolean navigatedToVideo = false;
    /**
     * Position in the dots cycle. It is reset by startDotsAnimation and advanced on each tick.
     */
    public int dotsIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f7);
        fullscreenLayout = findViewById(R.id.il);
        fullscreenLayout.setOnClickListener(this::toggleFullscreen);

        // The ring keeps looping until finish pauses it.
        LoopSoundPlayer.getInstance().play(this);

        // Order matters: callee fields are read by initViews, and initViews assigns cancelButton,
        // which placeCall uses once permissions are granted.
        initCallData();
        registerCallListener();
        startDotsAnimation();
        startTimeouts();
        initViews();
        requestPermissions();

        // The observer is bound to this activity's lifecycle. Closing the recharge dialog ends the
        // call screen after 500 ms.
        LiveEventBus.get("whi_dialog_recharge_close").observe(this, this::onRechargeDialogClosed);
    }

    @Override
    public void onResume() {
        super.onResume();
        CallPageTracker.trackPage(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Releases the stored permission request so it no longer refers to this activity.
        AppUtils.release(permissionRequest);
        if (!navigatedToVideo) {
            VideoEngineManager.getInstance().release();
        }
        LoopSoundPlayer.getInstance().pause();
        // Clears the listener so signals that arrive after finishing no longer reach this
        // activity.
        CallSignalManager.getInstance().setCallListener(null);
    }

    /**
     * Back is swallowed, so the call can only end through the cancel button, the 20/30-second
     * timers, or server and peer events.
     */
    @Override
    public void onBackPressed() {
        // 呼叫中：禁止返回键
    }

    // ──────────────── 初始化 ────────────────

    public final void initCallData() {
        apiService = WhiRetrofitUtil.getRetrofit().create(CallApi.class);
        // When an extra is missing, calleeId falls back to 0 and age falls back to 21. The keys
        // must match those written in startCaller.
        calleeId = getIntent().getLongExtra("calleeId", 0);
        calleeAvatar = getIntent().getStringExtra("calleeAvatar");
        calleeAge = getIntent().getIntExtra("age", 21);
        calleeNickName = getIntent().getStringExtra("calleeNickName");

        // Stores the callee's name and avatar under the id as a string, so other screens can show
        // them.
        WehiDataStore.saveUserProfile(String.valueOf(calleeId), calleeNickName, calleeAvatar);
    }

    public final void registerCallListener() {
        // Each callback goes through runOnUiThread, so the handlers can touch views whatever
        // thread the signal arrives on.
        CallSignalManager.getInstance().setCallListener(new CallSignalManager.CallListener() {
            @Override
            public void onAccepted() {
                // 被叫已接听 → 跳转视频页
                runOnUiThread(() -> onCallAccepted());
            }

            @Override
            public void onRejected() {
                // 对方挂断
                runOnUiThread(() -> onPeerHangUp());
            }

            @Override
            public void onCanceled() {
                // 本地主动取消
                runOnUiThread(() -> onCanceledHangUp());
            }
        });
    }

    private void onCallAccepted() {
        // This flag has to be set before finish(), otherwise finish() would release the engine the
        // video page is about to use.
        navigatedToVideo = true;
        // Passes on the channel id and caller token that placeCall stored from the createCall
        // response.
        WhiVideoChatViewAct.start(channelId, callerToken, calleeId, calleeAvatar, calleeNickName, true, false, false);
        finish();
    }

    private void onPeerHangUp() {
        // Shows a toast and schedules the finish, reports OTHER_HANG_UP unless a status was
        // already sent, and opens the finish page.
        AppUtils.showToast(getString(R.string.hq));
        finishAfterDelay(510);
        sendCallStatus(WhiVideoCallStatusMessage.Status.OTHER_HANG_UP);
        WhiVideChatFinishAct.start("", calleeId, calleeAvatar, calleeNickName, true, false);
    }

    private void onCanceledHangUp() {
        // Without a channel the server has nothing to cancel. hangUp is reached only from here.
        if (channelId != null) {
            hangUp();
        }
    }

    // ──────────────── UI 动画 ────────────────

    public final void startTimeouts() {
        // 20秒提示
        // Both timers are added to disposables.
        Disposable disposable = Observable.timer(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRingTimeout);
        // Both timers are added to disposables, like the dots timer, so they stop together with
        // the base activity's other subscriptions.
        disposables.add(disposable);

        // 30秒超时取消呼叫
        Disposable timeout = Observable.timer(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCallTimeout);
        disposables.add(timeout);
    }

    private void onRingTimeout(Long ignore) throws Exception {
        // At 20 seconds the screen only shows a hint and the call keeps ringing.
        AppUtils.showToast(getString(R.string.hp));
    }

    private void onCallTimeout(Long ignore) throws Exception {
        // At 30 seconds, if no channel exists yet, the screen simply closes. Otherwise the
        // invitation is cancelled through signaling.
        if (channelId == null) {
            finishAfterDelay(510);
            return;
        }
        CallSignalManager.getInstance().cancelInvitation();
    }

    public final void startDotsAnimation() {
        dotsIndex = 0;
        String[] dots = new String[]{".", "..", "...", ""};
        TextView tvDots = findViewById(R.id.ze);
        // Starts its first tick after 800 ms and then ticks every 800 ms.
        Disposable dotsTimer = Observable.interval(800, 800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> animateDots(dots, tvDots, l));
        disposables.add(dotsTimer);
    }

    private void animateDots(String[] dots, TextView tv, Long ignore) throws Exception {
        // The index is taken modulo 4. Ticks 0 to 4 show ".", "..", "...", "" and then "." again.
        tv.setText(dots[dotsIndex++ % dots.length]);
    }

    // ──────────────── 按钮事件 ────────────────

    private void onCancelClicked(View v) {
        // The button is disabled right away so that repeated taps cannot start a second cancel.
        cancelButton.setEnabled(false);
        if (channelId == null) {
            finishAfterDelay(510);
        } else {
            // Keeps a reference so hangUp's onComplete or onError can dismiss the dialog once the
            // server cancel ends.
            callingDialog = new LoadingDialog(this);
            callingDialog.show();
            CallSignalManager.getInstance().cancelInvitation();
        }
    }

    private void toggleFullscreen(View v) {
        // The layout counts as not hidden when its flags are exactly LAYOUT_FULLSCREEN or VISIBLE
        // (0). Tapping then sets FULLSCREEN, and any other value switches back to
        // LAYOUT_FULLSCREEN.
        boolean isFullScreen = fullscreenLayout.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                || fullscreenLayout.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE;
        fullscreenLayout.setSystemUiVisibility(isFullScreen
                ? View.SYSTEM_UI_FLAG_FULLSCREEN
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    // ──────────────── 权限请求 ────────────────

    public final void requestPermissions() {
        PermissionBuilder req = PermissionX.init(this)
                .permissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        req.onExplainRequestReason(this::showPermissionRationale);
        req.onForwardToSettings(this::showPermissionDenied);
        // Stored so that finish() can release it.
        this.permissionRequest = req;
        req.request(this::onPermissionResult);
    }

    private void showPermissionDenied(ForwardScope scope, List<String> missing) {
        scope.showForwardToSettingsDialog(missing, getString(R.string.lq), getString(R.string.hb));
    }

    private void showPermissionRationale(ExplainScope scope, List<String> missing) {
        scope.showRequestReasonDialog(missing, getString(R.string.lq),
                getString(R.string.hb), getString(R.string.h_));
    }

    private void onPermissionResult(boolean allGranted, List<String> granted, List<String> denied) {
        // The call is only placed once both camera and audio are granted. Any denial starts the
        // same request again.
        if (allGranted) {
            placeCall(calleeId);
        } else {
            requestPermissions();
        }
    }

    // ──────────────── 发起呼叫（核心逻辑） ────────────────

    public final void placeCall(Long calleeId) {
        // The video engine is set up and started on fullscreenLayout before the server is asked
        // for a channel.
        VideoEngineManager.getInstance().init();
        VideoEngineManager.getInstance().attach(this, fullscreenLayout);
        VideoEngineManager.getInstance().start();

        WehiCallParams params = new WehiCallParams();
        params.setCalleeId(calleeId);
        params.setCallerRole(UserManager.getInstance().getRole());
        params.setCallType(HiCallTypeEnum.VIDEO_NORMAL.getValue());

        // subscribeAndTrack comes from the base activity. Every branch below runs inside onNext.
        subscribeAndTrack(apiService.createCall(params), new DisposableObserver<WeHttpBase<HiCallChannel>>() {
            @Override
            public void onNext(WeHttpBase<HiCallChannel> response) {
                if (response.successful()) {
                    HiCallChannel channelData = response.getData();
                    // A successful response with no data is treated as a failed call: a toast, a
                    // delayed finish and WHI_NOT_PICK_UP.
                    if (channelData == null) {
                        AppUtils.showToast(getString(R.string.hn));
                        finishAfterDelay(510);
                        sendCallStatus(WhiVideoCallStatusMessage.Status.WHI_NOT_PICK_UP);
                        return;
                    }

                    if (channelData.getErrorCode() == 0) {
                        // The channel id and caller token are kept for cancelling and for the
                        // video page.
                        channelId = channelData.getChannelId();
                        callerToken = channelData.getCallerToken();

                        WhiCallInvitation invitation = new WhiCallInvitation();
                        invitation.setAvatar(callerAvatar);
                        invitation.setAge(callerAge);
                        invitation.setNickName(callerNickName);
                        // The invitation carries the caller's own profile plus the callee token
                        // issued by the server. It is sent as JSON to the callee id as a string,
                        // together with the channel id.
                        invitation.setCalleeToken(channelData.getCalleeToken());
                        invitation.setGender(callerGender);
                        String json = JsonParser.getInstance().toJson(invitation);

                        CallSignalManager.getInstance().sendInvitation(String.valueOf(calleeId), channelId, json);
                        cancelButton.setEnabled(true);
                    } else if (channelData.getErrorCode() == WhErrorCodeEnum.CALL_USER_BUSY_NOW.getCode()
                            || channelData.getErrorCode() == WhErrorCodeEnum.CALL_RECORD_REPEAT_ERROR.getCode()
                            || channelData.getErrorCode() == WhErrorCodeEnum.CALL_NOT_SUPPORT_COMMON_COMMON.getCode()) {
                        // Busy, repeated-record and not-supported codes wait 2 seconds before
                        // opening the finish page. The delay is posted through the button's view.
                        cancelButton.postDelayed(() -> openFinishPage(calleeId), 2000);
                    } else if (channelData.getErrorCode() == WhErrorCodeEnum.BALANCE_NOT_ENOUGH.getCode()) {
                        cancelButton.setEnabled(true);
                        // On low balance the purchase dialog is shown, and its callback finishes
                        // the screen after 510 ms.
                        DiamondPurchaseDialog.showWithCallback(WhiVideoChatCallerAct.this, R.string.kq, 60, () -> {
                            finishAfterDelay(510);
                        });
                    } else {
                        // Every other non-zero error code ends the call as not picked up.
                        sendCallStatus(WhiVideoCallStatusMessage.Status.WHI_NOT_PICK_UP);
                        finishAfterDelay(510);
                    }
                } else {
                    if (response.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        // An invalid token shows its dialog and returns, without sending a status
                        // or finishing.
                        ConfirmDialog.showTokenInvalid(WhiVideoChatCallerAct.this);
                        return;
                    }
                    AppUtils.showToast(response.getMsg());
                    sendCallStatus(WhiVideoCallStatusMessage.Status.WHI_NOT_PICK_UP);
                    finishAfterDelay(510);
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

    private void openFinishPage(Long calleeId) {
        // The 2-second delay means the activity may already be closing, so the page is only opened
        // while it is still alive.
        if (WhiVideoChatCallerAct.this.isFinishing() || WhiVideoChatCallerAct.this.isDestroyed())
            return;
        WhiVideChatFinishAct.start("", calleeId, calleeAvatar, calleeNickName, true, false);
        finish();
    }

    private void onRechargeDialogClosed(Object value) {
        finishAfterDelay(500);
    }

    // ──────────────── 挂断 ────────────────

    public final void hangUp() {
        // MY_HANG_UP is sent before the server request. Because of statusSent, it is dropped if
        // another status went out first.
        sendCallStatus(WhiVideoCallStatusMessage.Status.MY_HANG_UP);

        subscribeAndTrack(apiService.cancelCall(channelId), new DisposableObserver<WeHttpBase<Boolean>>() {
            @Override
            public void onNext(WeHttpBase<Boolean> response) {
                if (response.successful()) {
                    AppUtils.showToast(getString(R.string.hd));
                } else {
                    if (response.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        ConfirmDialog.showTokenInvalid(WhiVideoChatCallerAct.this);
                        return;
                    }
                    AppUtils.showToast(response.getMsg());
                }
                // Both a success and an ordinary failure finish the screen after 510 ms. Only the
                // invalid-token branch returns before this.
                finishAfterDelay(510);
            }

            @Override
            public void onComplete() {
                // The loading dialog is shown only by onCancelClicked, so it may be null here.
                if (callingDialog != null && callingDialog.isShowing()) {
                    callingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable error) {
                // Dismisses the loading dialog on failure as well, using the same null check as
                // onComplete.
                if (callingDialog != null && callingDialog.isShowing()) {
                    callingDialog.dismiss();
                }
            }
        });
    }

    public final synchronized void sendCallStatus(WhiVideoCallStatusMessage.Status status) {
        // Checking and setting the flag inside a synchronized method lets only the first caller
        // send, even when two paths race.
        if (statusSent) return;
        statusSent = true;
        // A call that never connected is reported with a duration of "00:00" and 0.
        ChatSender.sendCallStatus(String.valueOf(calleeId), status.getStatus(), "00:00", 0);
    }

    // ──────────────── 入口 ────────────────

    public static boolean startCaller(Context ctx, int callType, Long calleeId, String avatar, String nickName, int age) {
        // Returns false and opens nothing when AppUtils.canStartCall refuses.
        if (!AppUtils.canStartCall(ctx, calleeId, callType)) return false;
        // Starting an activity from the application context, which is not an activity, requires
        // FLAG_ACTIVITY_NEW_TASK.
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WhiVideoChatCallerAct.class)
                .putExtra("age", age)
                .putExtra("calleeAvatar", avatar)
                .putExtra("calleeNickName", nickName)
                .putExtra("calleeId", calleeId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    public final void initViews() {
        int defaultPx = AppConfig.getDefaultPx(this);
        ImageView ivAvatar = findViewById(R.id.n6);
        // The avatar URL is built for the default pixel size from AppConfig.
        WehiImageLoad.loadImage(this, AppUtils.getAvatarUrl(calleeAvatar, defaultPx), ivAvatar);

        ((TextView) findViewById(R.id.a11)).setText(calleeNickName);
        LinearLayout llWrapper = findViewById(R.id.pl);
        ImageView ivGender = findViewById(R.id.a2l);
        ((TextView) findViewById(R.id.a2k)).setText(String.valueOf(calleeAge));
        // The gender icon and the wrapper background are fixed drawables and do not depend on the
        // callee's data.
        ivGender.setImageDrawable(getDrawable(R.mipmap.cg));
        llWrapper.setBackground(getDrawable(R.drawable.mi));

        // cancelButton is assigned here and must exist before placeCall's response handlers use
        // it.
        cancelButton = findViewById(R.id.na);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }
}
