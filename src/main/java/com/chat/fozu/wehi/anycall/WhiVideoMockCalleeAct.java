/*
 * Shows a full-screen incoming video call for a WhiMockVideoMessage and either hands it to
 * WhiLoadingMockAct or ends it. launch passes the message as JSON in the intent, and onCreate
 * parses it back. onCreate then starts the ring sound, the dot animation and a 30-second no-answer
 * timer, asks for camera and microphone access (a full grant enables the buttons and starts the
 * VideoEngineManager preview) and looks up the caller profile. Accept needs a loaded callerInfo
 * and a resource URL. Hang-up and timeout both go through endCall, which reports the outcome and
 * closes after half a second.
 */
package com.chat.fozu.wehi.anycall;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.base_view.WhiVideoNotifyView;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMessageExtra;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMessageExtraResponse;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMockVideoMessage;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiVideoCallStatusMessage;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.opensource.svgaplayer.SVGAImageView;

import app.util.AppUtils;
import app.util.VideoEngineManager;
import app.util.JsonParser;
import app.util.LoopSoundPlayer;
import app.util.WehiDataStore;
import app.garrimex.AppConfig;
import app.network.AppApi;
import app.network.CallApi;
import app.cache.ChatSender;
import app.cache.MessageExtraHelper;
import app.chat.client.core.support.track.CallPageTracker;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import androidx.core.content.ContextCompat;

import java.util.concurrent.TimeUnit;

public class WhiVideoMockCalleeAct extends WehiBaseActv {

    /**
     * Kept so finish can hand it to AppUtils.release.
     */
    public PermissionBuilder permissionRequest;
    public WehiUserInfo callerInfo;
    public WhiMockVideoMessage videoMessage;
    public ImageView hangUpButton;
    public SVGAImageView acceptButton;
    public AppApi mockVideoApi;
    public boolean accepted = false;
    public boolean loadingStarted = false;
    /**
     * Call state is reset before anything starts. The message travels as a JSON string extra, and
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context rather
     * than an activity.
     */
    public static void launch(WhiMockVideoMessage video) {
        AppUtils.resetCallState();
        Intent intent = new Intent(WehiApplication.appContext, WhiVideoMockCalleeAct.class);
        intent.putExtra("videoMessage", JsonParser.getInstance().toJson(video));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WehiApplication.appContext.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fe);

        // FLAG_SECURE keeps this window out of screenshots and the recent-apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        String videoJson = getIntent().getStringExtra("videoMessage");
        // Most of the class reads videoMessage without a null check, so the activity must be
        // started with this extra, as launch does.
        videoMessage = JsonParser.getInstance().fromJson(videoJson, WhiMockVideoMessage.class);
        mockVideoApi = WhiRetrofitUtil.getRetrofit().create(AppApi.class);

        LoopSoundPlayer.getInstance().play(this);
        // A real incoming call posted on this key closes the mock screen. Observing with the
        // activity as owner ties the subscription to its lifecycle.
        LiveEventBus.get("whi_real_video_call_coming").observe(this, this::onRealCallComing);

        // initViews runs before requestPermissions so the buttons exist by the time the grant
        // callback enables them.
        startDotsAnimation();
        initViews();
        requestPermissions();
        loadCallerInfo();
    }
    @Override
    public void onResume() {
        super.onResume();
        CallPageTracker.trackPage(this);
    }
    /**
     * Back is swallowed, so the screen closes only through accept, hang-up, the timeout or a real
     * call arriving.
     */
    @Override
    public void onBackPressed() {

    }
    private void onRealCallComing(Object obj) {
        finish();
    }

    /**
     * callerInfo is set only on a successful lookup, and onAcceptClick returns early while it is
     * null, leaving accept clickable.
     */
    public final void loadCallerInfo() {
        Long uid = videoMessage.getUid();
        subscribeAndTrack(mockVideoApi.searchAnchor(uid), new DisposableObserver<WeHttpBase<WehiUserInfo>>() {
            @Override
            public void onComplete() {}

            @Override
            public void onNext(WeHttpBase<WehiUserInfo> res) {
                if (res.successful()) {
                    WehiUserInfo info = res.getData();
                    // The uid from the message is written onto the returned profile, so the JSON
                    // later handed to WhiLoadingMockAct carries the caller's id.
                    info.setUid(videoMessage.getUid());
                    bindCallerInfo(info);
                } else {
                    // Only the server message is shown, and no retry is made.
                    AppUtils.showToast(res.getMsg());
                }
            }
            @Override
            public void onError(Throwable t) {}
        });
    }

    /**
     * Both dialogs reuse the same title and button strings. The reason dialog adds a third string
     * for its negative button.
     */
    public final void requestPermissions() {
        PermissionBuilder requester = PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        requester.onExplainRequestReason((context, perms) -> {
            context.showRequestReasonDialog(perms, getString(R.string.lq), getString(R.string.hb), getString(R.string.h_));
        });
        requester.onForwardToSettings((context, perms) -> {
            context.showForwardToSettingsDialog(perms, getString(R.string.lq), getString(R.string.hb));
        });
        // Stored before request is issued, so finish can release it even while a dialog is still
        // open.
        permissionRequest = requester;
        // On a full grant, both buttons become usable and the engine is initialised, attached to
        // the il container and started, in that order. On any denial the whole request is rebuilt
        // and issued again, replacing permissionRequest.
        requester.request((allGranted, granted, denied) -> {
            if (allGranted) {
                hangUpButton.setEnabled(true);
                acceptButton.setEnabled(true);
                FrameLayout container = findViewById(R.id.il);
                VideoEngineManager.getInstance().init();
                VideoEngineManager.getInstance().attach(this, container);
                VideoEngineManager.getInstance().start();
            } else {
                // Ask again until everything is granted
                requestPermissions();
            }
        });
    }

    /**
     * Lets the reply logic in reportVideoStatus run at most once per screen, whichever of hang-up
     * or timeout comes first.
     */
    public volatile boolean statusReported = false;

    /**
     * Sends the numeric state the callers pass (200 accept, 201 hang-up, 202 no answer) for the
     * message's sid. A sid of zero or below sends nothing, and the result and errors are ignored.
     */
    public final void reportCallState(int state) {
        if (videoMessage.getSid() <= 0) return;
        subscribeAndTrack(
                WhiRetrofitUtil.getRetrofit().create(CallApi.class).reportMockCall(videoMessage.getSid(), state),
                new DisposableObserver<WeHttpBase<Boolean>>() {
                    @Override
                    public void onComplete() {}
                    @Override
                    public void onNext(WeHttpBase<Boolean> res) {}
                    @Override
                    public void onError(Throwable t) {}
                });
    }

    /**
     * Acts only when the extra JSON has a non-zero answerNeeded, and only for MY_HANG_UP. It posts
     * a response built from answerItem2, replyItem2 and the caller uid, then passes msgId and sid
     * to MessageExtraHelper when both are present. A timeout still sets the flag, so a later
     * hang-up does nothing here.
     */
    public final void reportVideoStatus(WhiVideoCallStatusMessage.Status status) {
        if (statusReported) return;
        statusReported = true;
        String extra = videoMessage.getExtra();
        if (TextUtils.isEmpty(extra)) return;
        WhiMessageExtra msgExtra = JsonParser.getInstance().fromJson(extra, WhiMessageExtra.class);
        if (msgExtra.getAnswerNeeded() == 0) return;
        if (status == WhiVideoCallStatusMessage.Status.MY_HANG_UP) {
            WhiMessageExtraResponse event = new WhiMessageExtraResponse(
                    msgExtra.getAnswerItem2(), msgExtra.getReplyItem2(),
                    String.valueOf(videoMessage.getUid()), "", 0L);
            LiveEventBus.get("whi_insert_a_response_message").post(event);
            if (!TextUtils.isEmpty(msgExtra.getMsgId()) && msgExtra.getSid() != null) {
                MessageExtraHelper.handleExtra(msgExtra.getMsgId(), msgExtra.getSid(), null);
            }
        }
    }

    /**
     * Shared by hang-up (MY_HANG_UP, 201) and timeout (WHI_NOT_PICK_UP, 202). It reports to the
     * server, runs the reply logic, sends the status to the caller uid through ChatSender, toasts
     * hk for a hang-up and hd otherwise, then closes after 500 ms.
     */
    public final void endCall(WhiVideoCallStatusMessage.Status status, int callState) {
        reportCallState(callState);
        reportVideoStatus(status);
        ChatSender.sendCallStatus(
                String.valueOf(videoMessage.getUid()), status.getStatus(), "0", 0);
        AppUtils.showToast(getString(
                status == WhiVideoCallStatusMessage.Status.MY_HANG_UP
                        ? R.string.hk : R.string.hd));
        finishAfterDelay(500L);
    }

    /**
     * Shared by accept and hang-up, so a tap on either one blocks the other for one second.
     */
    public long lastClickTime;

    private void onAcceptClick(View v) {
        long now = System.currentTimeMillis();
        // Ignore repeated taps within one second
        if (now - lastClickTime < 1000) return;
        lastClickTime = now;
        // Turned off at once so a second tap cannot open a second loading screen. It is made
        // clickable again only when the profile has not loaded yet.
        acceptButton.setClickable(false);
        WhiVideoNotifyView.onAnswer();
        // With no resource URL, or with accepted already set, the screen simply closes without
        // reporting any state.
        if (!accepted && videoMessage != null
                && !TextUtils.isEmpty(videoMessage.getResUrl())) {
            if (callerInfo == null) {
                acceptButton.setClickable(true);
                return;
            }
            // State 200 is reported before switching screens.
            reportCallState(200);
            String callerJson = JsonParser.getInstance().toJson(callerInfo);
            // Set before finishing so that finish leaves VideoEngineManager and the ringing sound
            // running while WhiLoadingMockAct opens.
            loadingStarted = true;
            WhiLoadingMockAct.start(videoMessage, callerJson);
            finishAfterDelay(500L);
        } else {
            finishAfterDelay(500L);
        }
    }

    private void onHangUpClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) return;
        lastClickTime = now;
        WhiVideoNotifyView.onHangUp();
        hangUpButton.setEnabled(false);
        endCall(WhiVideoCallStatusMessage.Status.MY_HANG_UP, 201);
        // The sound is paused immediately rather than waiting for finish after the delay.
        LoopSoundPlayer.getInstance().pause();
        finishAfterDelay(500L);
    }
    public int dotIndex = 0;

    /**
     * Every 800 ms the text cycles through one, two and three dots and then empty. For example,
     * dotIndex 0 to 3 gives ".", "..", "..." and "", and 4 wraps back to "." through the modulo.
     */
    public final void startDotsAnimation() {
        dotIndex = 0;
        String[] texts = {".", "..", "...", ""};
        TextView dots = findViewById(R.id.zd);

        Observable<Long> dotsTimer = Observable.interval(800L, 800L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
        disposables.add(dotsTimer.subscribe(tick -> {
            dots.setText(texts[dotIndex++ % texts.length]);
        }));

        // Treat the call as not picked up after 30 seconds
        Observable<Long> timeout = Observable.timer(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread());
        // Two toasts follow: hk here, then hd from endCall, because WHI_NOT_PICK_UP is not
        // MY_HANG_UP.
        disposables.add(timeout.subscribe(tick -> {
            AppUtils.showToast(getString(R.string.hk));
            endCall(WhiVideoCallStatusMessage.Status.WHI_NOT_PICK_UP, 202);
        }));
    }
    /**
     * Accept starts disabled and becomes usable only through the permission grant callback.
     */
    public final void initViews() {
        acceptButton = findViewById(R.id.n4);
        acceptButton.setEnabled(false);
        acceptButton.setOnClickListener(v -> onAcceptClick(v));

        hangUpButton = findViewById(R.id.oi);
        hangUpButton.setOnClickListener(v -> onHangUpClick(v));

        ImageView patternView = findViewById(R.id.p2);
        WehiImageLoad.loadResource(this, patternView, R.mipmap.p);
    }

    /**
     * The profile is stored first, which is what lets accept proceed. Nickname and avatar are then
     * cached under the caller uid and shown. The avatar is requested at twice
     * AppConfig.getDefaultPx, while the gender icon and label background are fixed resources
     * whatever the profile holds.
     */
    public final void bindCallerInfo(WehiUserInfo info) {
        this.callerInfo = info;
        WehiDataStore.saveUserProfile(String.valueOf(videoMessage.getUid()), info.getNickName(), info.getAvatar());
        int size = AppConfig.getDefaultPx(this) * 2;
        ImageView avatar = findViewById(R.id.n6);
        WehiImageLoad.loadImage(this, AppUtils.getAvatarUrl(info.getAvatar(), size), avatar);

        TextView name = findViewById(R.id.a11);
        name.setText(info.getNickName());
        LinearLayout labelLayout = findViewById(R.id.pl);
        ImageView genderIcon = findViewById(R.id.a2l);
        TextView ageText = findViewById(R.id.a2k);
        int resId = R.mipmap.cg;
        ageText.setText(String.valueOf(info.getAge()));
        genderIcon.setImageDrawable(ContextCompat.getDrawable(this, resId));
        labelLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.mi));
    }

    /**
     * Always releases the permission request. VideoEngineManager and the ringing sound are left running
     * only when the loading screen was started.
     */
    @Override
    public void finish() {
        super.finish();
        AppUtils.release(permissionRequest);
        if (!loadingStarted) {
            VideoEngineManager.getInstance().release();
            LoopSoundPlayer.getInstance().pause();
        }
    }
}
