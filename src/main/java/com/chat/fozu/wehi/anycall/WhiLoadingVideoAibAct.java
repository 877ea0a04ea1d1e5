/*
 * Places an outgoing video call and shows the waiting screen until the callee answers, refuses or
 * the attempt ends. onCreate builds the CallApi client, registers callbacks with CallSignalManager
 * and calls requestCall, whose server response supplies channelId and callerToken and sends the
 * invitation. An accepted call opens WhiVideoChatViewAct. A refusal, server error, cancel or 15
 * second timeout ends in either a delayed finish or hangUpCall, which swaps to a hang-up layout
 * and sends a hang-up status. channelId shows whether a server channel still needs cancelling, and
 * callState picks the ending.
 */
package com.chat.fozu.wehi.anycall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiVideoNotifyInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.ConfirmDialog;
import app.cache.ChatSender;
import app.chat.client.core.support.track.CallPageTracker;
import app.util.CallSignalManager;
import app.util.AppUtils;
import app.util.VideoEngineManager;
import app.util.JsonParser;
import app.util.LoopSoundPlayer;
import app.util.UserManager;
import app.network.CallApi;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class WhiLoadingVideoAibAct extends WehiBaseActv {

    public CallApi callService;
    public ImageView peerAvatarView;
    public ImageView selfAvatarView;
    public TextView dotsView;
    public TextView cancelButton;
    public ConstraintLayout hangUpLayout;
    public ConstraintLayout callingLayout;

    /**
     * Set only in onAccepted; finish checks it to decide whether to release the video engine.
     */
    public boolean accepted = false;

    public WehiVideoNotifyInfo notifyInfo;
    public final WehiUserInfo selfUserInfo = UserManager.getInstance().getUserInfo();
    /**
     * Null until createCall succeeds, and reset to null on rejection. The cancel and timeout paths
     * skip the server-side cancel while it is null.
     */
    public Long channelId;
    public String callerToken;
    public int avatarSize;
    // 1: cancelled by the user, 2: timed out
    public int callState = 0;
    public String dotsPrefix = "";
    public int dotIndex = 0;

    public static void start(WehiVideoNotifyInfo info) {
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WhiLoadingVideoAibAct.class)
                .putExtra("videoNotifyInfo", JsonParser.getInstance().toJson(info))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); }

    /**
     * Clears the dots ticker along with this timer. It keeps callState 1 if the user already
     * cancelled, and otherwise marks a timeout. Without a channel it ends at once; with one it
     * asks CallSignalManager to cancel the invitation.
     */
    private void onCallTimeout(Long tick) throws Exception { disposables.clear(); if (callState == 0) callState = 2;
        if (channelId == null) { onCallFinished(); return; } CallSignalManager.getInstance().cancelInvitation(); }

    private void updateDots(String[] dots, Long ignored) throws Exception { int index = dotIndex++ % dots.length; dotsView.setText(dotsPrefix + dots[index]); }

    private void showCancelButton() { cancelButton.setVisibility(View.VISIBLE); }

    private void onHangUpClicked(View view) { finishAfterDelay(500L); }

    /**
     * Disabling the button blocks duplicate taps, and cancelCall's onComplete or onError enables
     * it again. With no channel yet, the screen simply closes after 502 ms.
     */
    private void onCancelClicked(View view) { cancelButton.setClickable(false); callState = 1;
        if (channelId == null) { finishAfterDelay(502L); return; } CallSignalManager.getInstance().cancelInvitation(); }

    private void onVideoCallComing(Object event) { finish(); }

    /**
     * Asks the server to cancel the channel. An invalid token shows the token-invalid dialog and
     * stops there; any other result, and any network error, goes to onCallFinished.
     */
    public final void cancelCall() { DisposableObserver<WeHttpBase<Boolean>> onResult = new DisposableObserver<WeHttpBase<Boolean>>() {
    @Override
    public void onComplete() { cancelButton.setClickable(true); } @Override
    public void onError(Throwable e) { cancelButton.setClickable(true); onCallFinished(); } @Override
    public void onNext(WeHttpBase<Boolean> result) {
    if (result.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) { ConfirmDialog.showTokenInvalid(WhiLoadingVideoAibAct.this);
        return; } onCallFinished(); } };
    subscribeAndTrack(callService.cancelCall(channelId), onResult); }

    /**
     * Posted on a view rather than held in disposables, so clearing disposables does not cancel
     * it.
     */
    public final void scheduleHangUp() { peerAvatarView.postDelayed(() -> hangUpCall(), 3000); }

    /**
     * Each callback switches to the UI thread with runOnUiThread before touching fields or views.
     */
    public final void listenCallState() { CallSignalManager.getInstance().setCallListener(new CallSignalManager.CallListener() {
    @Override
    public void onRejected() {
        runOnUiThread(() -> {
        // With channelId cleared, a later cancel or timeout does not try to cancel this channel on
        // the server.
        channelId = null;
        scheduleHangUp(); }); } @Override
    public void onAccepted() {
        runOnUiThread(() -> {
        // Set before finish, so finish skips releasing the video engine once the chat screen has
        // been started.
        accepted = true;

        WhiVideoChatViewAct.start(channelId, callerToken, notifyInfo.getUid(), notifyInfo.getAvatar(),
                notifyInfo.getNickName(), true, false, true);

        finish(); }); } @Override
    public void onCanceled() {
        runOnUiThread(() -> {
        if (channelId != null)
        cancelCall(); }); } }); }

    public final void initViews() { hangUpLayout = findViewById(R.id.k8); callingLayout = findViewById(R.id.t7);

        peerAvatarView = findViewById(R.id.fh); selfAvatarView = findViewById(R.id.fm);

        avatarSize = AppUtils.dpToPx(this, 130);
        WehiImageLoad.load(this, AppUtils.getAvatarUrl(notifyInfo.getAvatar(), avatarSize), peerAvatarView);
        WehiImageLoad.load(this, AppUtils.getAvatarUrl(selfUserInfo.getAvatar(), avatarSize), selfAvatarView);

        ((TextView) findViewById(R.id.t0)).setText(notifyInfo.getNickName());
        ((TextView) findViewById(R.id.t1)).setText(selfUserInfo.getNickName());

        // Gives the callee 15 seconds to answer. The timer is held in disposables, so hangUpCall's
        // clear cancels it.
        disposables.add(Observable.timer(15, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> onCallTimeout(tick)));

        dotsView = findViewById(R.id.zn); dotIndex = 0; String[] dots = { ".", "..", "...", "" }; dotsPrefix = getString(R.string.ms);

        disposables.add(Observable.interval(600, 600, java.util.concurrent.TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> updateDots(dots, tick)));

        cancelButton = findViewById(R.id.gl); peerAvatarView.postDelayed(() -> showCancelButton(), 4500);

        findViewById(R.id.gx).setOnClickListener(v -> onHangUpClicked(v)); cancelButton.setOnClickListener(v -> onCancelClicked(v)); }

    @Override
    public void onBackPressed() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i3);

        // notifyInfo supplies the callee's uid, avatar and nickname for every later step, so it
        // must be parsed before initViews and requestCall.
        notifyInfo = JsonParser.getInstance().fromJson(getIntent().getStringExtra("videoNotifyInfo"), WehiVideoNotifyInfo.class);

        callService = WhiRetrofitUtil.getRetrofit().create(CallApi.class);

        LiveEventBus.get("whi_real_video_call_coming").observe(this, event -> onVideoCallComing(event));

        initViews();

        // Registered before requestCall, so the callbacks are in place by the time an invitation
        // goes out.
        listenCallState();

        requestCall(notifyInfo.getUid());
    }

    @Override
    public void onResume() {
        super.onResume();
        CallPageTracker.trackPage(this);
    }

    /**
     * After a user cancel, callState is 1 and the screen just closes after 500 ms. On a timeout
     * (2) or with no cancel (0), it shows the hang-up screen instead.
     */
    public final void onCallFinished() { if (callState == 1) finishAfterDelay(500); else hangUpCall(); }

    /**
     * Clears every pending timer in disposables and switches from the calling layout to the
     * hang-up layout showing the user's own avatar and nickname. It then sends a MY_HANG_UP status
     * to the callee's uid through ChatSender.
     */
    public final void hangUpCall() { LoopSoundPlayer.getInstance().pause();

        disposables.clear();

        WehiImageLoad.load(this, AppUtils.getAvatarUrl(selfUserInfo.getAvatar(), avatarSize), (ImageView) findViewById(R.id.fn));
        callingLayout.setVisibility(View.INVISIBLE);
        hangUpLayout.setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.t2)).setText(selfUserInfo.getNickName());
        findViewById(R.id.yb).setVisibility(View.VISIBLE);

        ChatSender.sendCallStatus(String.valueOf(notifyInfo.getUid()),
                WhiVideoCallStatusMessage.Status.MY_HANG_UP.getStatus(), "0", 0);
    }

    /**
     * Requests a normal video call to uid with the user's role. On success with error code 0, it
     * stores channelId and callerToken and sends an invitation with the user's own avatar, age,
     * nickname and gender plus the callee token. A nonzero error code, missing data or another
     * failure schedules the hang-up; an invalid token shows the dialog instead. A network error is
     * only printed, which leaves the 15 second timeout to end the wait.
     */
    public final void requestCall(Long uid) { WehiCallParams params = new WehiCallParams();
        params.setCalleeId(uid); params.setCallerRole(UserManager.getInstance().getRole()); params.setCallType(HiCallTypeEnum.VIDEO_NORMAL.getValue());
        DisposableObserver<WeHttpBase<HiCallChannel>> onResult = new DisposableObserver<WeHttpBase<HiCallChannel>>() {
    @Override
    public void onComplete() { } @Override
    public void onError(Throwable e) { e.printStackTrace(); } @Override
    public void onNext(WeHttpBase<HiCallChannel> result) { HiCallChannel channel;
    if (result.successful()) { channel = result.getData(); if (channel != null) {
    if (channel.getErrorCode() != 0) { scheduleHangUp(); } else { channelId = channel.getChannelId(); callerToken = channel.getCallerToken();

        WhiCallInvitation invitation = new WhiCallInvitation(); invitation.setAvatar(selfUserInfo.getAvatar());
        invitation.setAge(selfUserInfo.getAge()); invitation.setNickName(selfUserInfo.getNickName());
        invitation.setCalleeToken(channel.getCalleeToken()); invitation.setGender(selfUserInfo.getGender());
        String invitationJson = JsonParser.getInstance().toJson(invitation);

        CallSignalManager.getInstance().sendInvitation(String.valueOf(uid), channelId, invitationJson); } } else { scheduleHangUp(); } } else if (result.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) { ConfirmDialog.showTokenInvalid(WhiLoadingVideoAibAct.this); return; } else { scheduleHangUp(); } } };
        subscribeAndTrack(callService.createCall(params), onResult); }

    @Override
    public void finish() { super.finish(); LoopSoundPlayer.getInstance().pause(); if (!accepted) { VideoEngineManager.getInstance().release(); }

        CallSignalManager.getInstance().setCallListener(null); } }
