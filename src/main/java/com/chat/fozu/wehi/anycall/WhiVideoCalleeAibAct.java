/*
 * Runs the incoming video-call screen for the caller described in the JSON extra
 * "videoNotifyInfo". On create it marks the window secure, starts the looping ringtone, saves the
 * caller's profile, closes itself on a "whi_real_video_call_coming" event, binds the views, starts
 * a 15-second no-answer timer and requests camera and microphone access. The answer button works
 * only after both permissions are granted, which also starts the VideoEngineManager preview.
 * Answering hands off to WhiLoadingVideoAibAct and keeps the engine and ringtone running. Hanging
 * up or timing out sends a call status and closes the screen. The shared ended flag stops a second
 * answer or hang-up status from being sent.
 */
package com.chat.fozu.wehi.anycall;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.base_view.WhiVideoNotifyView;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiVideoCallStatusMessage;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiVideoNotifyInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.opensource.svgaplayer.SVGAImageView;

import app.util.LoopSoundPlayer;
import app.util.AppUtils;
import app.util.JsonParser;
import app.util.WehiDataStore;
import app.util.VideoEngineManager;
import app.chat.client.core.support.track.CallPageTracker;
import app.cache.ChatSender;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WhiVideoCalleeAibAct extends WehiBaseActv {

    public WehiVideoNotifyInfo notifyInfo;
    public ImageView hangUpView;
    public SVGAImageView answerView;
    public PermissionBuilder permissionRequest;
    public long lastClickTime;
    /**
     * Set by an answer or by hangUp. hangUp is synchronized and checks it first, so the timer and
     * the button cannot both send a status.
     */
    public volatile boolean ended = false;
    /**
     * When true, finish leaves the ringtone and VideoEngineManager running for the next screen.
     */
    public boolean accepted = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f6);
        // FLAG_SECURE blocks screenshots and hides the window's content on non-secure displays and
        // in the recents view.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);

        // notifyInfo is dereferenced right away and in bindViews, so the extra must be valid JSON.
        // launch always provides it.
        notifyInfo = JsonParser.getInstance().fromJson(getIntent().getStringExtra("videoNotifyInfo"), WehiVideoNotifyInfo.class);

        LoopSoundPlayer.getInstance().play(this);
        WehiDataStore.saveUserProfile(String.valueOf(notifyInfo.getUid()), notifyInfo.getNickName(), notifyInfo.getAvatar());
        // The observer is bound to this screen's lifecycle. Any event finishes the screen, and
        // because accepted is still false, finish releases the engine and pauses the ringtone.
        LiveEventBus.get("whi_real_video_call_coming").observe(this, event -> onRealCallComing(event));

        bindViews();
        requestPermissions();
        showPickupAnimation();
    }

    private void onRealCallComing(Object event) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        CallPageTracker.trackPage(this);
    }

    public final void bindViews() {

        // The background avatar is requested at twice the screen width.
        int px = 2*WehiApplication.screenWidth;

        ImageView backgroundView = findViewById(R.id.n6);
        WehiImageLoad.loadImage(this, AppUtils.getAvatarUrl(notifyInfo.getAvatar(), px), backgroundView);
        ((TextView)findViewById(R.id.a11)).setText( notifyInfo.getNickName());
        LinearLayout genderLayout=findViewById(R.id.pl);
        ImageView genderView=findViewById(R.id.a2l);
        ((TextView)findViewById(R.id.a2k)).setText( String.valueOf(notifyInfo.getAge()));
        genderView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.cg));
        genderLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.mi));

        hangUpView = findViewById(R.id.oi);
        hangUpView.setOnClickListener(v -> onHangUpClick(v));

        answerView = findViewById(R.id.n4);
        // Starts disabled and is only enabled in onPermissionResult once camera and microphone are
        // both granted.
        answerView.setEnabled(false);
        answerView.setOnClickListener(v -> onAnswerClick(v));

        // Hang up automatically when the call is not answered in time
        final Disposable d = Observable.timer(15, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> onTimeout(l));
        disposables.add(d);
    }

    /**
     * The tick is unused. A timeout reports MY_HANG_UP, so it shows the same toast as a manual
     * hang-up, and it does nothing if the call has already ended.
     */
    private void onTimeout(Long tick) throws Exception {
        hangUp(WhiVideoCallStatusMessage.Status.MY_HANG_UP);
    }

    public final void showPickupAnimation() {
        View ringIcon = findViewById(R.id.s1);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.aw);
        ringIcon.setAnimation(animation);
        ringIcon.setVisibility(View.VISIBLE);
        ImageView patternView = findViewById(R.id.p2);
        WehiImageLoad.loadResource(this, patternView, R.mipmap.p);
    }

    /**
     * ended is set before the one-second debounce check. lastClickTime is shared with the hang-up
     * button, so a tap within 1000 ms of any earlier tap on either button returns here.
     */
    private void onAnswerClick(View view) {
        if (!AppUtils.checkCallAvailable()) {
            return;
        }
        if (ended) {
            return;
        }
        ended = true;
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return;
        }
        lastClickTime = now;

        WhiVideoNotifyView.onAnswer();

        // Must be set before finish so that finish leaves the engine and ringtone running for the
        // loading screen.
        accepted = true;

        answerView.setEnabled(false);

        WhiLoadingVideoAibAct.start(notifyInfo);

        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The stored permission request is released on every exit, answered or not.
        AppUtils.release(permissionRequest);
        if (!accepted) {
            VideoEngineManager.getInstance().release();
            LoopSoundPlayer.getInstance().pause();
        }
    }

    /**
     * The ringtone is paused here and again in hangUp. When the call has already ended, hangUp
     * returns early, so only this pause takes effect.
     */
    private void onHangUpClick(View view) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return;
        }
        lastClickTime = now;

        WhiVideoNotifyView.onHangUp();

        hangUpView.setEnabled(false);
        hangUp(WhiVideoCallStatusMessage.Status.MY_HANG_UP);
        LoopSoundPlayer.getInstance().pause();
    }

    public final synchronized void hangUp(WhiVideoCallStatusMessage.Status status) {
        if (ended) {
            return;
        }
        ended = true;

        String userId = String.valueOf(notifyInfo.getUid());
        // A hang-up sends "0" as the duration and 0 as the last argument, while the finish
        // screen's pick-up status sends the formatted duration and 1.
        ChatSender.sendCallStatus(userId, status.getStatus(), "0", 0);

        // MY_HANG_UP shows string hk. Any other status shows hd.
        AppUtils.showToast(getString(status == WhiVideoCallStatusMessage.Status.MY_HANG_UP ? R.string.hk : R.string.hd));

        LoopSoundPlayer.getInstance().pause();
        // The screen does not close right away: it finishes through finishAfterDelay with a 500 ms
        // delay, after the toast is shown.
        finishAfterDelay(500L);
    }

    /**
     * Asks for camera and microphone access. A rationale dialog appears when the system suggests
     * explaining, and a settings dialog appears once a permission is permanently denied.
     */
    public final void requestPermissions() {
        PermissionBuilder request = PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        request.onExplainRequestReason(((rationale, permissions) -> {
            showRationale(rationale, permissions);
        }));
        request.onForwardToSettings((denied, permissions) -> {
            onPermissionDenied(denied, permissions);
        });
        // Stored before request() is called, so finish can release it even if the screen
        // closes while the request is open.
        permissionRequest = request;
        request.request((allGranted, grantedList, deniedList) -> {
            onPermissionResult(allGranted, grantedList, deniedList);
        });
    }

    private void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        // Granting both enables the buttons and starts the video engine in view il. Any denial
        // starts a new request, so the request repeats until both are granted or the screen
        // closes.
        if (allGranted) {
            hangUpView.setEnabled(true);
            answerView.setEnabled(true);
            VideoEngineManager.getInstance().init();
            VideoEngineManager.getInstance().attach(WhiVideoCalleeAibAct.this, findViewById(R.id.il));
            VideoEngineManager.getInstance().start();
        } else {
            requestPermissions();
        }
    }

    private void onPermissionDenied(ForwardScope denied, List<String> permissions) {
        denied.showForwardToSettingsDialog(permissions, getString(R.string.lq), getString(R.string.hb));
    }

    private void showRationale(ExplainScope rationale, List<String> permissions) {
        rationale.showRequestReasonDialog(permissions, getString(R.string.lq), getString(R.string.hb), getString(R.string.h_));
    }

    /**
     * Calls AppUtils.onIncomingCall first, then passes notifyInfo as JSON. It starts from the
     * application context, which requires FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch(WehiVideoNotifyInfo videoNotifyInfo) {
        AppUtils.onIncomingCall();
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WhiVideoCalleeAibAct.class)
                .putExtra("videoNotifyInfo", JsonParser.getInstance().toJson(videoNotifyInfo))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Back does nothing, so the screen only closes by answering, hanging up, timing out or the
     * real-call event.
     */
    @Override
    public void onBackPressed() {
    }
}
