/*
 * Shows the incoming video call screen for the callee, built from the caller and channel extras
 * that start() puts in the intent. It plays a looping sound and asks for camera and microphone.
 * The accept button is enabled only when both permissions are granted, and that same grant starts
 * the video engine preview. Accepting checks the balance and sends an accept signal; the
 * CallSignalManager onAccepted callback then calls the accept API and, on success, opens
 * WhiLoadingVideoAct. Declining calls the reject API. finish() always clears the signal listener,
 * and it releases the video engine and pauses the sound only when the call was not accepted.
 */
package com.chat.fozu.wehi.anycall;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import app.garrimex.AppConfig;
import app.dialog.ConfirmDialog;
import app.network.CallApi;
import app.recharge.DiamondPurchaseDialog;
import app.chat.client.core.support.track.CallPageTracker;
import app.util.CallSignalManager;
import app.util.AppUtils;
import app.util.VideoEngineManager;
import app.util.LoopSoundPlayer;
import app.util.WehiDataStore;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.base_view.WhiVideoNotifyView;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.WhErrorCodeEnum;
import com.chat.fozu.wehi.wehi_model.hi_call.HiCallChannel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.opensource.svgaplayer.SVGAImageView;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.List;

import io.reactivex.observers.DisposableObserver;

public class WhiVideoChatCalleeAct extends WehiBaseActv {
    public String callerAvatar;
    public String callerNickName;
    public int callerAge;
    public Long callerId;
    public Long channelId;
    public String calleeToken;
    public SVGAImageView acceptButton;
    public ImageView declineButton;
    /**
     * Read by finish() to choose whether to release the video engine and pause the sound; set to
     * true only after the accept API returns success with data true.
     */
    public boolean accepted  = false;
    /**
     * Shared by the accept and decline handlers, so a click on either is ignored within 1000 ms of
     * the last counted click on either; decline at t=0 makes an accept at t=800 do nothing.
     */
    public long lastClickTime;
    /**
     * Kept so finish() can hand the permission request to AppUtils.release.
     */
    public PermissionBuilder request;
    public CallApi callApi;

    /**
     * The empty body keeps the back key from closing the screen, so it closes only through the
     * call flow's delayed finishes.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f6);
        // FLAG_SECURE stops the window from being captured in screenshots or shown on non-secure
        // displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // A missing channelId or callerId reads as 0; start() always supplies both.
        channelId = getIntent().getLongExtra("channelId", 0L);
        callerId = getIntent().getLongExtra("callerId", 0L);
        callerAvatar = getIntent().getStringExtra("callerAvatar");
        callerNickName = getIntent().getStringExtra("callerNickName");
        // A missing age falls back to AppUtils.getDefaultAge().
        callerAge = getIntent().getIntExtra("callerAge", AppUtils.getDefaultAge());
        calleeToken = getIntent().getStringExtra("calleeToken");
        callApi = WhiRetrofitUtil.getRetrofit().create(CallApi.class);
        // finish() pauses this sound only when the call was not accepted.
        LoopSoundPlayer.getInstance().play(this);
        // Stores the caller's nickname and avatar under the caller id as a string.
        WehiDataStore.saveUserProfile(String.valueOf(callerId), callerNickName, callerAvatar);

        // Accepting takes two steps. The click sends the accept through CallSignalManager, and only
        // the onAccepted callback calls the accept API. Both callbacks are moved onto the UI
        // thread before touching views.
        CallSignalManager.getInstance().setCallListener(new CallSignalManager.CallListener() {
            @Override
            public void onAccepted() {
                runOnUiThread(() -> acceptCall(callerId));
            }

            @Override
            public void onCanceled() {
                runOnUiThread(() -> {
                    AppUtils.showToast(getString(R.string.hl));
                    // A cancel from the caller shows a toast and closes the screen 510 ms later.
                    finishAfterDelay(510L);
                });
            }
        });
        // initViews must run before requestPermissions, because onPermissionResult enables
        // declineButton and acceptButton, which initViews assigns.
        initViews();
        requestPermissions();
        playRingAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        CallPageTracker.trackPage(this);
    }

    public final void playRingAnimation() {
        View ringIcon = findViewById(R.id.s1);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.aw);
        ringIcon.setAnimation(animation);
        ringIcon.setVisibility(View.VISIBLE);
    }

    /**
     * The callerId parameter shadows the field; the onAccepted listener passes the field's value.
     */
    public final void acceptCall(Long callerId) {
        subscribeAndTrack(callApi.acceptCall(channelId), new DisposableObserver<WeHttpBase<Boolean>>() {
            @Override
            public void onNext(WeHttpBase<Boolean> result) {
                // Success with data true starts the loading screen, success with any other data
                // shows a toast, and a non-token error shows the server message. All of these
                // close after 510 ms; an invalid token shows its dialog and returns without
                // closing.
                if (result.successful()) {
                    if (!Boolean.TRUE.equals(result.getData())) {
                        AppUtils.showToast("Accept failed");
                    } else {
                        // Set before the delayed exit so finish() skips releasing VideoEngineManager and
                        // pausing the sound player for an accepted call.
                        accepted = true;
                        WhiLoadingVideoAct.start(channelId, calleeToken, callerId, callerAvatar, callerNickName,false);
                    }
                } else if (result.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    ConfirmDialog.showTokenInvalid(WhiVideoChatCalleeAct.this);
                    return;
                } else {
                    AppUtils.showToast(result.getMsg());
                }
                finishAfterDelay(510L);
            }

            // Left empty because onNext already schedules the close.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // A network or parsing error closes the screen just like a failed accept.
                AppUtils.showToast("Accept failed");
                finishAfterDelay(510L);
            }
        });
    }

    public final void rejectCall() {
        subscribeAndTrack(callApi.rejectCall(channelId), new DisposableObserver<WeHttpBase<HiCallChannel>>() {
            @Override
            public void onNext(WeHttpBase<HiCallChannel> result) {
                if (result.successful()) {
                    // Only a successful reject clears CallSignalManager state and closes the screen.
                    // On failure or error the decline button is enabled again so the user can
                    // retry.
                    CallSignalManager.getInstance().clear();
                    // Closing here ends the call without sending anything through
                    // CallSignalManager; the reject API carries the decline.
                    AppUtils.showToast(getString(R.string.hk));
                    finishAfterDelay(510L);
                } else if (result.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    ConfirmDialog.showTokenInvalid(WhiVideoChatCalleeAct.this);
                    return;
                } else {
                    declineButton.setEnabled(true);
                    AppUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void onComplete() {
                // Re-enables decline on any normal completion, which follows onNext, as well as on
                // error.
                declineButton.setEnabled(true);
            }

            @Override
            public void onError(Throwable throwable) {
                declineButton.setEnabled(true);
            }
        });
    }

    public final void initViews() {
        // Asks for an avatar URL sized at twice the screen width.
        int size = WehiApplication.screenWidth * 2;
        ImageView avatarImage = findViewById(R.id.n6);
        WehiImageLoad.loadImage(this, AppUtils.getAvatarUrl(callerAvatar, size), avatarImage);
        ((TextView) findViewById(R.id.a11)).setText(callerNickName);
        LinearLayout genderLayout = findViewById(R.id.pl);
        ImageView genderIcon = findViewById(R.id.a2l);
        TextView ageText = findViewById(R.id.a2k);
        ageText.setText(callerAge + "");
        // The gender icon and its background are fixed resources and do not depend on caller data.
        genderIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.cg));
        genderLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.mi));
        acceptButton = findViewById(R.id.n4);
        // Accept stays disabled until onPermissionResult sees that both permissions are granted.
        acceptButton.setEnabled(false);
        acceptButton.setOnClickListener(v -> onAcceptClick(v));
        declineButton = findViewById(R.id.oi);
        declineButton.setOnClickListener(v -> onDeclineClick(v));
        // Closing the recharge dialog fires this event, which closes the screen after 500 ms. The
        // observer is bound to this activity's lifecycle.
        LiveEventBus.get("whi_dialog_recharge_close").observe(this, value -> onRechargeClosed(value));
        ImageView bg = findViewById(R.id.p2);
        WehiImageLoad.loadResource(this, bg, R.mipmap.p);
    }

    private void onAcceptClick(View view) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000L) return;
        lastClickTime = now;
        WhiVideoNotifyView.onAnswer();
        // A balance of 59 opens the low-balance dialog, while 60 or more goes on to accept.
        // Confirming opens a purchase dialog for 60, and its callback closes the screen after 500
        // ms.
        if (WehiDataStore.getUserInfo().getBalance() < 60L) {
            ConfirmDialog.showMessage(this, R.string.h4, new ConfirmDialog.UiCallback() {
                @Override
                public void onConfirm() {
                    DiamondPurchaseDialog.showWithCallback(WhiVideoChatCalleeAct.this, R.string.kq, 60, () -> finishAfterDelay(500L));
                }
            });
            return;
        }
        // Disabled so a second accept can't be sent while waiting for the onAccepted callback.
        acceptButton.setEnabled(false);
        // No API call is made here; the accept API runs only when CallSignalManager reports
        // onAccepted.
        CallSignalManager.getInstance().sendAccept(callerId, channelId);
    }

    private void onDeclineClick(View view) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000L) return;
        lastClickTime = now;
        WhiVideoNotifyView.onHangUp();
        declineButton.setEnabled(false);
        rejectCall();
    }

    private void onRechargeClosed(Object value) {
        finishAfterDelay(500L);
    }

    public final void requestPermissions() {
        // PermissionX asks for both permissions together. The rationale and settings handlers
        // below supply the texts for its dialogs.
        request = PermissionX.init(this).permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        request.onExplainRequestReason((scope, deniedList) -> showCameraRationale(scope, deniedList));
        request.onForwardToSettings((scope, deniedList) -> showCameraDenied(scope, deniedList));
        request.request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
    }

    private void showCameraRationale(ExplainScope scope, List rationale) {
        // The rationale dialog uses the same message and positive button text as the settings
        // dialog, plus a negative button.
        scope.showRequestReasonDialog(rationale, getString(R.string.lq), getString(R.string.hb), getString(R.string.h_));
    }

    private void showCameraDenied(ForwardScope scope, List deniedList) {
        scope.showForwardToSettingsDialog(deniedList, getString(R.string.lq), getString(R.string.hb));
    }

    private void onPermissionResult(boolean allGranted, List grantedList, List deniedList) {
        if (allGranted) {
            // Decline is enabled here too, though it starts enabled and is disabled only while a
            // reject is in flight.
            declineButton.setEnabled(true);
            acceptButton.setEnabled(true);
            // VideoEngineManager is initialised, then bound to the local preview frame, then preview is
            // started.
            VideoEngineManager.getInstance().init();
            VideoEngineManager.getInstance().attach(this, findViewById(R.id.il));
            VideoEngineManager.getInstance().start();
        } else {
            // Any denial repeats the whole request, so the prompt comes back until both
            // permissions are granted.
            requestPermissions();
        }
    }

    @Override
    public void finish() {
        // super.finish() runs first; the cleanup after it still runs on the same call.
        super.finish();
        AppUtils.release(request);
        if (!accepted) {
            VideoEngineManager.getInstance().release();
            LoopSoundPlayer.getInstance().pause();
        }
        // Clearing the listener stops later accept or cancel signals from reaching this closed
        // screen.
        CallSignalManager.getInstance().setCallListener(null);
    }

    /**
     * Puts exactly the extras that onCreate reads, under the same keys.
     */
    public static void start(Long channelId, Long callerId, String callerAvatar, String callerNickName, String calleeToken, int callerAge) {
        // Starts the screen from the application context, which requires FLAG_ACTIVITY_NEW_TASK
        // since there is no calling activity.
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WhiVideoChatCalleeAct.class)
                .putExtra("channelId", channelId)
                .putExtra("callerId", callerId)
                .putExtra("callerAvatar", callerAvatar)
                .putExtra("callerNickName", callerNickName)
                .putExtra("calleeToken", calleeToken)
                .putExtra("callerAge", callerAge)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
