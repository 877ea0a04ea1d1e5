/*
 * Runs the screen shown after a match: it plays a looping sound, shows both users' avatars and
 * names with an animated calling status, and for users with a balance of at least 60 places a
 * video call to the anchor. bindMatch puts two timers into the shared CompositeDisposable, a
 * timeout and a 600 ms dot animation, then calls listenCallState and startCall. startCall creates
 * a channel through CallApi and sends an invitation through CallSignalManager; the signal
 * callbacks and request results then move the screen to a video call through MatchCallListener, to
 * the hang-up layout, or back to hidden through resetLayout. pendingChannelId holds the channel
 * awaiting an answer and decides what the timeout does.
 */
package com.chat.fozu.wehi.base_view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.anycall.WhiCallInvitation;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.hi_call.HiCallChannel;
import com.chat.fozu.wehi.wehi_model.hi_call.HiCallTypeEnum;
import com.chat.fozu.wehi.wehi_model.hi_call.WehiMatchAnchorInfo;
import com.chat.fozu.wehi.wehi_model.req_params.WehiCallParams;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;

import app.network.CallApi;
import app.util.CallSignalManager;
import app.util.AppUtils;
import app.util.JsonParser;
import app.util.LoopSoundPlayer;
import app.util.UserManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WehVideoMatchSuccessView extends ConstraintLayout {
    public ConstraintLayout hangUpLayout;
    public ConstraintLayout callingLayout;
    public ImageView anchorAvatar;
    public TextView statusText;
    public ImageView selfAvatar;
    /**
     * Frame counter for onDotsTick; reset to 0 by each bindMatch.
     */
    public int dotIndex = 0;
    /**
     * Holds both bindMatch timers and every request from subscribeRequest; showHangUpLayout and
     * resetLayout dispose it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Status text loaded once in initView; onDotsTick appends the current dot frame to it.
     */
    public String prefixText = "";
    /**
     * Token from the createCall response, handed to startVideoCall when the anchor accepts.
     */
    public String callerToken = "";
    /**
     * Guard for startCall so only one createCall request runs at a time; cleared in onComplete,
     * onError and resetLayout.
     */
    public volatile boolean calling = false;
    /**
     * Channel created by startCall and awaiting an answer; null when no call is pending, which
     * onCallTimeout and stopOrReset test.
     */
    public volatile Long pendingChannelId;
    public CallApi callApi;
    public WehiMatchAnchorInfo anchorInfo;
    public WehiUserInfo selfInfo;
    public MatchCallListener callListener;
    public int avatarSize;
    /**
     * Static, so every instance shares it; true from bindMatch until resetLayout.
     */
    public static volatile boolean isShowing;

    public WehVideoMatchSuccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WehVideoMatchSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.h4, this);
        // This view initializes itself in the constructor, so it sits hidden (GONE) right after
        // inflation.
        initView();
    }

    /**
     * Formats the resource with highlight as its argument and colours the first occurrence of
     * highlight. The formatted text must contain highlight, since its index is the span start;
     * e.g. "%1$s likes you" with "Ann" colours characters 0 to 3.
     */
    public static SpannableStringBuilder highlightText(Context context, int stringResId, String highlight) {
        String string = context.getString(stringResId,
                highlight);
        int indexOf = string.indexOf(highlight);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(Color.parseColor("#FFD478")), indexOf, highlight.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public final void initView() {
        // One CallApi instance per view, used for both createCall and cancelCall.
        callApi = WhiRetrofitUtil.getRetrofit().create(CallApi.class);

        hangUpLayout = findViewById(R.id.k8);
        callingLayout = findViewById(R.id.t7);
        anchorAvatar = findViewById(R.id.fh);
        statusText = findViewById(R.id.zn);
        selfAvatar = findViewById(R.id.fm);
        avatarSize = AppUtils.dpToPx(getContext(), 130);

        WehiImageLoad.loadResource(getContext(), findViewById(R.id.n2), R.mipmap.bh);
        WehiImageLoad.loadResource(getContext(), findViewById(R.id.nz), R.mipmap.bd);

        // The empty listener still makes the view clickable, so taps on it are consumed here and
        // do nothing.
        findViewById(R.id.x7).setOnClickListener(view -> {
        });
        findViewById(R.id.gx).setOnClickListener(this::onCloseClick);

        setVisibility(GONE);
        prefixText = getContext().getString(R.string.ms);
    }

    /**
     * selfInfo is set here, and showHangUpLayout depends on it. The channel id from any earlier
     * match is cleared first.
     */
    public void bindMatch(WehiMatchAnchorInfo anchor) {
        // The looping sound starts here; showHangUpLayout and resetLayout pause it.
        LoopSoundPlayer.getInstance().play(getContext());

        selfInfo = UserManager.getInstance().getUserInfo();
        anchorInfo = anchor;
        isShowing = true;
        pendingChannelId = null;

        TextView headline = findViewById(R.id.a0s);
        headline.setText(highlightText(getContext(), R.string.mr, anchor.getNickName()));

        WehiImageLoad.loadAvatar(getContext(), AppUtils.getAvatarUrl(anchor.getAvatar(), avatarSize),
                anchorAvatar);
        WehiImageLoad.loadAvatar(getContext(), AppUtils.getAvatarUrl(selfInfo.getAvatar(), avatarSize),
                selfAvatar);

        TextView anchorName = findViewById(R.id.t0);
        anchorName.setText(anchor.getNickName());

        TextView selfName = findViewById(R.id.t1);
        selfName.setText(selfInfo.getNickName());

        setVisibility(VISIBLE);

        // Balance picks the timeout: at least 60 gives 15 s for the call to be answered, below 60
        // gives 4 s and no call is placed.
        long balance = selfInfo.getBalance();
        Disposable timeoutTask =
                Observable
                        .timer(balance >= 60L ? 15L : 4L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onCallTimeout);
        disposables.add(timeoutTask);

        dotIndex = 0;
        // onDotsTick cycles through these every 600 ms, so one full ".", "..", "...", "" cycle
        // takes 2.4 s.
        String[] frames = new String[]{".", "..", "...", ""};
        timeoutTask =
                Observable
                        .interval(600L, 600L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> onDotsTick(frames, tick));
        disposables.add(timeoutTask);

        // Below 60 no listener is set and no call starts, so only the timeout or the close button
        // ends this screen.
        if (selfInfo.getBalance() < 60L) {
            return;
        }

        // The listener is set before startCall, so it is in place before any invitation is sent.
        listenCallState();
        startCall();
    }

    /**
     * Replaces the CallSignalManager listener with one bound to this view; each callback posts its
     * work to anchorAvatar so it runs on the UI thread.
     */
    public final void listenCallState() {
        CallSignalManager.getInstance()
                .setCallListener(
                        new CallSignalManager.CallListener() {

                            @Override
                            public void onRejected() {
                                // The pending id is cleared at once, before the hang-up layout is
                                // posted, so a timeout in between finds no pending call.
                                pendingChannelId = null;
                                anchorAvatar
                                        .post(
                                                () ->
                                                        showHangUp());
                            }

                            @Override
                            public void onCanceled() {
                                // Cancels the channel on the server only if one is still pending
                                // when the posted task runs.
                                anchorAvatar
                                        .post(
                                                () ->
                                                        cancelPendingChannel());
                            }

                            @Override
                            public void onAccepted() {
                                anchorAvatar
                                        .post(
                                                () ->
                                                        openVideoCall());
                            }

                            private void cancelPendingChannel() {
                                if (pendingChannelId != null) {
                                    cancelChannel(pendingChannelId);
                                }
                            }

                            private void showHangUp() {
                                showHangUpLayout();
                            }

                            // The listener gets the channel and token saved by startCall;
                            // resetLayout then hides this screen.
                            private void openVideoCall() {
                                callListener.startVideoCall(pendingChannelId, callerToken, anchorInfo);
                                resetLayout();
                            }
                        });
    }

    /**
     * synchronized plus the calling flag stop a second call from starting while a createCall
     * request is outstanding.
     */
    public synchronized void startCall() {
        if (calling) {
            return;
        }
        // Captured now so onNext can tell whether anchorInfo changed while the request was
        // running.
        long calleeUid = anchorInfo.getUid();
        calling = true;
        WehiCallParams params = new WehiCallParams();
        params.setCalleeId(anchorInfo.getUid());
        params.setCallerRole(UserManager.getInstance().getRole());
        params.setCallType(HiCallTypeEnum.VIDEO_NORMAL.getValue());
        subscribeRequest(callApi.createCall(params),
                new DisposableObserver<WeHttpBase<HiCallChannel>>() {
                    @Override
                    public void onNext(WeHttpBase<HiCallChannel> response) {
                        HiCallChannel result = response.getData();
                        // A failed response, missing data or a non-zero error code shows the
                        // hang-up layout with no pending channel.
                        if (!response.successful()
                                || result == null
                                || result.getErrorCode() != 0) {
                            pendingChannelId = null;
                            showHangUpLayout();
                            return;
                        }
                        // If the listener is busy or the anchor changed meanwhile, the channel
                        // just created is cancelled on the server instead of used.
                        if (callListener.isBusy()
                                || anchorInfo == null
                                || anchorInfo.getUid().longValue()
                                != calleeUid) {
                            pendingChannelId = null;
                            cancelChannel(result.getChannelId());
                            return;
                        }
                        // Only here does pendingChannelId become non-null; the invitation carries
                        // the caller's own profile and the callee token as JSON, addressed to the
                        // anchor's uid.
                        pendingChannelId = result.getChannelId();
                        callerToken = result.getCallerToken();
                        WehiUserInfo userInfo = UserManager.getInstance().getUserInfo();
                        WhiCallInvitation invitation = new WhiCallInvitation();
                        invitation.setAvatar(userInfo.getAvatar());
                        invitation.setAge(userInfo.getAge());
                        invitation.setNickName(userInfo.getNickName());
                        invitation.setCalleeToken(result.getCalleeToken());
                        invitation.setGender(userInfo.getGender());
                        String json = JsonParser.getInstance().toJson(invitation);
                        CallSignalManager.getInstance().sendInvitation(String.valueOf(anchorInfo.getUid()),
                                result.getChannelId(), json);
                    }

                    // calling is cleared when the request ends either way, so a later startCall
                    // can run.
                    @Override
                    public void onComplete() {
                        calling = false;
                    }

                    @Override
                    public void onError(Throwable error) {
                        calling = false;
                    }
                });
    }

    public final void cancelChannel(long channelId) {
        // Success and failure both end in resetChannel, so the pending id is cleared and the
        // hang-up layout is shown either way.
        subscribeRequest(callApi.cancelCall(channelId), new DisposableObserver<WeHttpBase<Boolean>>() {
            @Override
            public void onError(Throwable e) {
                resetChannel();
            }

            @Override
            public void onNext(WeHttpBase<Boolean> booleanWeHttpBaseSuccessResult) {
            }

            @Override
            public void onComplete() {
                resetChannel();
            }
        });
    }

    /**
     * Stops the sound and timers, then swaps the calling layout for the hang-up layout with the
     * user's own avatar and name; selfInfo must already be set by bindMatch.
     */
    public final void showHangUpLayout() {
        LoopSoundPlayer.getInstance().pause();
        disposables.dispose();
        WehiImageLoad.loadAvatar(getContext(),
                AppUtils.getAvatarUrl(selfInfo.getAvatar(), avatarSize), findViewById(R.id.fn));
        TextView tvNickname = findViewById(R.id.t2);
        tvNickname.setText(selfInfo.getNickName());
        callingLayout.setVisibility(INVISIBLE);
        hangUpLayout.setVisibility(VISIBLE);
    }

    /**
     * Every observer passed here is added to disposables.
     */
    public <T> void subscribeRequest(Observable<T> upstream, DisposableObserver<T> observer) {
        // Work runs on the io scheduler and results arrive on the main thread; retry(1)
        // resubscribes once after an error, so a request is tried at most twice before onError.
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .retry(1L).subscribe(observer);
        // Adding the observer means disposing disposables also stops a request still running.
        disposables.add(observer);
    }

    /**
     * Restores the calling layout and clears calling and isShowing so the next bindMatch starts
     * fresh.
     */
    public final void resetLayout() {
        LoopSoundPlayer.getInstance().pause();
        calling = false;
        disposables.dispose();
        setVisibility(GONE);
        isShowing = false;
        hangUpLayout.setVisibility(INVISIBLE);
        callingLayout.setVisibility(VISIBLE);
    }

    private void onDotsTick(String[] frames, Long ignored) throws Exception {
        // dotIndex modulo the frame count picks the frame; dotIndex 5 gives index 1, "..".
        int index = dotIndex++ % frames.length;
        statusText.setText(prefixText + frames[index]);
    }

    private void onCallTimeout(Long ignored) throws Exception {
        // With a pending channel the invitation is cancelled through stopOrReset; with none, the
        // listener is told of the timeout and the screen is reset.
        if (pendingChannelId != null) {
            stopOrReset();
        } else {
            callListener.onMatchTimeout();
            resetLayout();
        }
    }

    private void onCloseClick(View view) {
        resetLayout();
    }

    public final void stopOrReset() {
        if (pendingChannelId != null) {
            CallSignalManager.getInstance().cancelInvitation();
        } else {
            resetLayout();
        }
    }

    /**
     * Common end of cancelChannel: clears the pending id and shows the hang-up layout.
     */
    public final void resetChannel() {
        pendingChannelId = null;
        showHangUpLayout();
    }

    public void setCallListener(MatchCallListener callListener) {
        this.callListener = callListener;
    }

    /**
     * isBusy is checked before a created channel is used, startVideoCall gets the accepted
     * channel, and onMatchTimeout is called when the timer ends with no pending call.
     */
    public interface MatchCallListener {
        boolean isBusy();

        void startVideoCall(Long channelId, String callerToken, WehiMatchAnchorInfo anchor);

        void onMatchTimeout();
    }
}
