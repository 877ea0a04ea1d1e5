/*
 * Runs a video matching screen that repeatedly asks the call API for a recommended anchor, shows
 * each one in one of two alternating result views, and slides between a waiting panel and a
 * matched panel. onCreate's restartMatch starts a 3-second timer that calls requestMatch. Its
 * result goes to onAnchorMatched or onMatchFailed, and skips, timeouts and blocks lead back to
 * requestMatch or to resetMatchUi followed by startMatching. anchorSequence picks the current
 * result view by parity and is zeroed whenever the matched panel slides out. The flags requesting,
 * adShown and navigatingToChat limit overlapping requests, start VideoEngineManager once per match
 * and decide whether it is released, while onResume and onPause start and stop the list spin, the
 * online-count ticker and the disturb-mode change.
 */
package com.chat.fozu.wehi.anycall;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.base_view.WehVideoMatchResultView;
import com.chat.fozu.wehi.base_view.WehVideoMatchSuccessView;
import com.chat.fozu.wehi.base_view.WhiMatchRandomTextView;
import com.chat.fozu.wehi.base_view.WhiSpinLayoutManger;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.HiFollowEnum;
import com.chat.fozu.wehi.wehi_model.hi_call.WehiMatchAnchorInfo;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiUpdateDisturb;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;
import com.chat.fozu.wehi.wehi_model.wehi_common.OfficialMessage;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.adapter.ResultSpinAdapter;
import app.garrimex.PrefsHelper;
import app.blacklist.dialog.BlockUserDialog;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.dialog.VipPurchaseDialog;
import app.network.CallApi;
import app.network.UserShowApi;
import app.recharge.DiamondPurchaseDialog;
import app.recharge.RechargeDialog;
import app.chat.client.core.support.track.CallPageTracker;
import app.util.CallSignalManager;
import app.util.AppUtils;
import app.util.VideoEngineManager;
import app.util.SoundEffectPlayer;
import app.util.UserManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Both result views get this activity as their callback in initView, so the overridden methods
 * below serve whichever view is current.
 */
public class WhiVideoMatchAct extends WehiBaseActv implements WehVideoMatchResultView.MatchResultHost {

    /**
     * Set only by onAnchorMatched and null until the first match; follow, profile menu, success
     * view and getAnchorInfo all read it.
     */
    public WehiMatchAnchorInfo currentAnchor;
    /**
     * Static, so the value carries over between openings of the screen; zero means not yet seeded,
     * and the next ticker tick then seeds it.
     */
    public static int onlineCount = 0;
    public View waitingPanel;
    public View matchedPanel;

    public TextView hintText;
    public TextView retryButton;
    public WhiMatchRandomTextView randomCountView;
    public ImageView backgroundImage;
    public ProgressBar progressBar;
    public RecyclerView upperList;
    public RecyclerView lowerList;
    /**
     * Restored from the MatchActClickHeartCount preference in initServices; onAccept writes it
     * back only while it is 3 or less.
     */
    public int heartClickCount;
    /**
     * Today's count restored from PrefsHelper; onVideoStart raises it, and isLoggedIn compares it
     * with 30.
     */
    public int refreshCount;

    public WehVideoMatchSuccessView successView;
    public LoadingDialog loadingDialog;
    public BlockUserDialog profileDialog;

    /**
     * Holds exactly two views, added in initView in a fixed order; index 0 and index 1 take turns
     * as the current view.
     */
    public final List<WehVideoMatchResultView> resultViews = new ArrayList<>();

    public UserShowApi userApi;
    public CallApi callApi;
    /**
     * Kept so a restart or stopScrolling can dispose the previous interval subscription.
     */
    public Disposable onlineCountTicker;

    /**
     * Running frame counter for the loading dots; startLoadingAnimation resets it to 0 on each
     * restart.
     */
    public int dotFrame = 0;
    /**
     * Number of anchors shown since the matched panel last slid out; its parity selects the
     * current result view, e.g. 1 selects index 1 and 2 selects index 0.
     */
    public volatile int anchorSequence = 0;
    /**
     * True while a recommend-video request is in flight; requestMatch returns early while it is
     * set.
     */
    public volatile boolean requesting = false;
    public final Random random = new Random();
    /**
     * Set by loadAd so the engine starts once per match; resetMatchUi clears it.
     */
    public volatile boolean adShown = false;
    /**
     * Set when a video call starts, so resetMatchUi and onDestroy leave VideoEngineManager running
     * for the chat screen.
     */
    public volatile boolean navigatingToChat = false;

    /**
     * Disturb mode captured on resume; a non-empty value stops loadDisturbMode from reading it
     * again until restoreDisturbMode clears it.
     */
    public String savedDisturbMode;
    /**
     * The running countdown animator, or null; resetProgress cancels it before startProgress
     * builds a new one.
     */
    public ObjectAnimator progressAnimator;

    public static void launch() {
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, since it is not an
        // activity context.
        Intent i = new Intent(WehiApplication.appContext, WhiVideoMatchAct.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WehiApplication.appContext.startActivity(i);
    }

    /**
     * Handles account-info events; the payload is cast to OfficialMessage, and only type 1 hides
     * content on both result views, while null or other types change nothing.
     */
    private void handleAccountUpdate(Object data) {
        OfficialMessage message = (OfficialMessage) data;
        if (message != null) {
            if (message.getType() == 1) {
                for (WehVideoMatchResultView resultView : resultViews) {
                    resultView.hideViews();
                }
            }
        }
    }

    @Override
    public void onAccept() {
        // The in-memory count keeps growing but is persisted only up to 3, so from the fourth
        // click on the stored value stays at 3.
        heartClickCount++;
        if (heartClickCount <= 3) {
            PrefsHelper.putInt(this, "MatchActClickHeartCount", heartClickCount);
        }
    }

    @Override
    public void dismissProfileDialog() {
        // Skipped while the activity is closing; clearing the field makes a second call do
        // nothing.
        if (profileDialog != null && !isClosing()) {
            profileDialog.dismiss();
            profileDialog = null;
        }
    }

    /**
     * Returns from the matched panel to the waiting panel. The VideoEngineManager release is checked
     * before navigatingToChat is cleared, so a reset right after a call starts keeps it. adShown
     * is cleared so the next match may call loadAd again.
     */
    public final void resetMatchUi() {
        // The timeout is cancelled first so it cannot fire once the panel has gone; disposing the
        // shared disposables stops the loading-dots interval and any pending 3-second request
        // timer from restartMatch.
        getCurrentResultView().cancelTimeout();
        disposables.dispose();
        hintText.setVisibility(View.INVISIBLE);
        backgroundImage.setImageResource(R.mipmap.b6);
        // Only takes effect while the matched panel is visible and the waiting panel is not; in
        // that case anchorSequence is also reset to 0.
        slidePanels(matchedPanel, waitingPanel);
        retryButton.setVisibility(View.VISIBLE);
        if (!navigatingToChat) {
            VideoEngineManager.getInstance().release();
        }
        resetProgress();
        navigatingToChat = false;
        adShown = false;
    }

    /**
     * Hands the current anchor to the success view and returns to the searching panel.
     */
    @Override
    public void showMatchSuccess() {
        // Same steps as resetMatchUi, except it neither releases VideoEngineManager nor clears
        // navigatingToChat or adShown, and it restarts scrolling.
        successView.bindMatch(currentAnchor);
        getCurrentResultView().cancelTimeout();
        disposables.dispose();
        hintText.setVisibility(View.INVISIBLE);
        backgroundImage.setImageResource(R.mipmap.b6);
        slidePanels(matchedPanel, waitingPanel);
        retryButton.setVisibility(View.VISIBLE);
        resetProgress();
        // Restarts the online-count ticker and the spinning lists that onAnchorMatched stopped.
        startMatching();
    }

    @Override
    public void resetProgress(){
        // Listeners are removed before cancel because an Android cancel also delivers
        // onAnimationEnd, which would otherwise trigger the auto-skip in startProgress.
        if (progressAnimator != null && progressAnimator.isStarted()) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
        progressBar.setProgress(0);
        // Nulling it lets the next resetProgress skip the cancel and makes startProgress build a
        // fresh animator.
        progressAnimator = null;
    }

    public final void slidePanels(View from, View to) {
        // Does nothing unless from is showing, to is hidden and the screen is not closing, so
        // repeated calls do not replay the slide.
        if (from.getVisibility() == View.VISIBLE
                && to.getVisibility() != View.VISIBLE
                && !isClosing()) {
            // On leaving the matched panel, view 0 is hidden and view 1 shown, because the next
            // first anchor gives sequence 1, whose current view is index 1.
            if (from == matchedPanel) {
                anchorSequence = 0;
                resultViews.get(0).setVisibility(View.GONE);
                resultViews.get(1).setVisibility(View.VISIBLE);
            }
            // The outgoing panel moves from 0 to minus the screen width over 1000 ms while the
            // incoming one moves in from plus the screen width, and both start together.
            ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(from, "translationX", 0, -WehiApplication.screenWidth);
            slideOutAnimator.setDuration(1000);
            slideOutAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Hidden only when the slide ends, then moved back to rest so a later slide-in
                    // starts from the normal position.
                    from.setVisibility(View.GONE);
                    from.setX(0);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

            ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(to, "translationX", WehiApplication.screenWidth, 0);
            slideInAnimator.setDuration(1000);
            slideInAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Made visible at animation start so it can be seen sliding in from
                    // off-screen.
                    to.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    to.setX(0);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

            slideOutAnimator.start();
            slideInAnimator.start();
        }
    }

    @Override
    public synchronized void onCostCoins() {
    }

    /**
     * Example: the first anchor after a reset gives sequence 1 and binds straight into view 1,
     * which slidePanels already showed; the second gives 2, so previous is get(1 - 0) = view 1 and
     * current is view 0, and swapPanels slides between them; the third gives 3, previous view 0,
     * current view 1.
     */
    public final void onAnchorMatched(WehiMatchAnchorInfo anchor) {
        anchorSequence += 1;
        currentAnchor = anchor;
        if (anchorSequence == 1) {
            getCurrentResultView().bindAnchor(anchor);
            getCurrentResultView().setSkipClickable(true);
        } else {
            WehVideoMatchResultView previous = resultViews.get((1 - (anchorSequence % 2)));
            WehVideoMatchResultView current = getCurrentResultView();
            swapPanels(previous, current, currentAnchor);
        }
        // The follow state is fetched per anchor, the old anchor's profile dialog is closed, and
        // the engine starts only if this match has not started it yet.
        refreshFollowState(anchor.getUid());
        dismissProfileDialog();
        loadAd();
        // Does nothing when the matched panel is already showing, as on the second and later
        // anchors; stopScrolling then halts the ticker and both lists.
        slidePanels(waitingPanel, matchedPanel);
        stopScrolling();
    }

    /**
     * requesting admits one request at a time. Both the result path and the error path clear it,
     * and isRequesting reports it.
     */
    public synchronized void requestMatch() {
        if(requesting){
            return;
        }
        requesting = true;
        // Any loading dialog is closed before the request goes out.
        dismissLoading();
        subscribeAndTrack(callApi.getRecommendVideo(false), new DisposableObserver<WeHttpBase<WehiMatchAnchorInfo>>() {
            @Override
            public void onNext(WeHttpBase<WehiMatchAnchorInfo> weHttpBase) {
                // The anchor is accepted only if data is present, the response is successful, the
                // video URL is non-empty and the uid is not blocked; the short-circuit AND keeps
                // the null check ahead of the getters, so a successful response with an empty URL
                // goes to onMatchFailed.
                WehiMatchAnchorInfo anchor = weHttpBase.getData();
                boolean available = anchor != null;
                available = available && weHttpBase.successful();
                available = available && !TextUtils.isEmpty(anchor.getVideoUrl());
                available = available && !BlockUserDialog.isBlocked(anchor.getUid());
                if (available) {
                    onAnchorMatched(anchor);
                } else {
                    onMatchFailed();
                }
                // Cleared only after the handler has run, so the flag stays set for the whole of
                // onAnchorMatched or onMatchFailed.
                requesting = false;
            }

            @Override
            public void onError(Throwable ex) {
                // A network error is treated like an unusable anchor and also clears the flag.
                onMatchFailed();
                requesting = false;
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Does nothing while closing; the incoming view is bound before the slide so it shows the new
     * anchor as it enters.
     */
    public final void swapPanels(WehVideoMatchResultView out,WehVideoMatchResultView in,WehiMatchAnchorInfo anchor) {
        if(isClosing()){
            return;
        }
        in.bindAnchor(anchor);
        ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(out, "translationX", 0, -WehiApplication.screenWidth);
        slideOutAnimator.setDuration(1000);
        slideOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The outgoing view's skip is turned back on as it hides, ready for its next turn
                // as the current view.
                out.setSkipClickable(true);
                out.setVisibility(View.GONE);
                out.setX(0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(in, "translationX", WehiApplication.screenWidth, 0);
        slideInAnimator.setDuration(1000);
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Skip is disabled during the 1000 ms slide and enabled at its end, so a skip
                // cannot start another swap mid-animation.
                in.setSkipClickable(false);
                in.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                in.setX(0);
                in.setSkipClickable(true);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        slideOutAnimator.start();
        slideInAnimator.start();
    }



    private void scrollListsToEnds() {
        // Smooth-scrolls the two lists toward opposite ends from the positions startMatching
        // jumped them to.
        upperList.smoothScrollToPosition(Integer.MAX_VALUE - 1);
        lowerList.smoothScrollToPosition(0);
    }

    public final void startOnlineCountTicker() {
        // Only one ticker subscription is kept; the previous one is cancelled first.
        stopOnlineCountTicker();
        // An initial delay of 0 makes the first tick fire at once, then one every 10 seconds on
        // the main thread.
        onlineCountTicker = Observable
                .interval(0, 10L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateOnlineCount);
    }

    public final void startMatching(){
        // Each list first jumps to the end opposite its target, and 500 ms later scrollListsToEnds
        // starts the smooth scroll.
        startOnlineCountTicker();
        upperList.scrollToPosition(0);
        lowerList.scrollToPosition(Integer.MAX_VALUE - 1);
        upperList.postDelayed(this::scrollListsToEnds, 500);
    }

    private void purchaseProduct(WhiProductInfo product, String subId, String signature) {
        // Opens the recharge dialog for the product chosen in the VIP purchase dialog.
        RechargeDialog.getInstance().show(this,product,true);
    }


    @Override
    public void vibrate() {
        Vibrator vibratorService = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrator pattern values alternate wait and on, starting with a wait: 200 ms wait, 200 ms
        // buzz, 200 ms wait, 200 ms buzz; -1 means it does not repeat.
        long[] vibrationPattern = new long[]{200, 200, 200, 200};
        vibratorService.vibrate(vibrationPattern, -1);
    }

    private void updateOnlineCount(Long value) throws Exception {
        // Each ticker tick moves the online counter one step.
        animateOnlineCount();
    }

    private void updateLoadingText(String[] dots,Long tick) throws Exception {
        // Post-increment cycles through four frames, e.g. dotFrame 5 gives index 1 and shows "..",
        // and the empty fourth frame blanks the dots.
        int dotIndex = dotFrame++ % dots.length;
        hintText.setText(getString(R.string.ja, dots[dotIndex]));
    }

    private void requestNextMatch(Long tick) throws Exception {
        // Called by the 3-second timer from restartMatch.
        requestMatch();
    }

    public final void stopScrolling() {
        // Stops the ticker and halts any running smooth scroll in both lists.
        stopOnlineCountTicker();
        upperList.stopScroll();
        lowerList.stopScroll();
    }

    public final void stopOnlineCountTicker() {
        // Reads the field once; the reference is kept after disposal, and disposing again has no
        // further effect.
        Disposable d = onlineCountTicker;
        if (d != null) {
            d.dispose();
        }
    }

    /**
     * Shows the failure message, re-enables skip and returns to the waiting panel with the spin
     * restarted; no new request is sent until retry or a skip.
     */
    public final void onMatchFailed() {
        ConfirmDialog.showMessage(this, R.string.jp);
        getCurrentResultView().setSkipClickable(true);
        resetMatchUi();
        startMatching();
    }

    public final void restartMatch() {
        // The dots animation and the delayed request both go into disposables, so resetMatchUi
        // cancels a pending retry.
        startLoadingAnimation();
        retryButton.setVisibility(View.INVISIBLE);
        Disposable dispose = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::requestNextMatch);
        disposables.add(dispose);
    }

    public final void dismissLoading() {
        // Skipped while closing; the reference is cleared after dismissal.
        if (loadingDialog != null && !isClosing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    public final void startLoadingAnimation() {
        WehiImageLoad.loadResource(this, backgroundImage, R.mipmap.bg);
        dotFrame = 0;
        String[] dots = {".", "..", "...", ""};
        hintText.setVisibility(View.VISIBLE);


        // First frame after 200 ms, then a new frame every 800 ms.
        Disposable dispose = Observable
                .interval(200, 800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((t1)->updateLoadingText(dots,t1));
        disposables.add(dispose);
    }

    public final void loadAd() {
        // adShown is set before the engine starts, so another anchor in the same match returns
        // early here.
        if (adShown) {
            return;
        }
        adShown = true;
        VideoEngineManager manager = VideoEngineManager.getInstance();
        manager.init();
        manager.attach(this, findViewById(R.id.qn));
        manager.start();
    }

    public final void loadDisturbMode() {
        // A mode already captured is not read again, so a second resume before a pause keeps the
        // original value.
        if (!TextUtils.isEmpty(savedDisturbMode)) {
            return;
        }
        savedDisturbMode = UserManager.getInstance().getBasicData().getDontDisturbMode();
        // Only the "closed" mode triggers a post; restoreDisturbMode posts the matching event with
        // the second argument 1 instead of 0 when the screen pauses.
        if (TextUtils.equals(savedDisturbMode, "closed")) {
            WehiUpdateDisturb closeDisturb = new WehiUpdateDisturb(1, 0);
            LiveEventBus.get("whi_change_disturb_mode").post(closeDisturb);
        }
    }

    public final void restoreDisturbMode() {
        if (TextUtils.equals(savedDisturbMode, "closed")) {
            WehiUpdateDisturb closeDisturb = new WehiUpdateDisturb(1, 1);
            LiveEventBus.get("whi_change_disturb_mode").post(closeDisturb);
        }
        // Clearing the saved mode lets the next onResume capture it again.
        savedDisturbMode = null;
    }

    public final WehVideoMatchResultView getCurrentResultView() {
        // Index is the sequence modulo 2, so 0 and every even count pick view 0, and odd counts
        // pick view 1.
        return resultViews.get(anchorSequence % 2);
    }

    public final void requestExit() {
        // Exit is ignored while the success view is showing; otherwise the activity finishes after
        // 500 ms.
        if (WehVideoMatchSuccessView.isShowing) {
            return;
        }

        finishAfterDelay(500);
    }

    @Override
    public int getDelayMillis() {
        return 1500;
    }

    @Override
    public boolean isLoggedIn() {
        // True for VIP members or while today's count is under 30; e.g. a non-VIP with 30 gets
        // false, so the countdown no longer auto-skips.
        boolean isVip = UserManager.getInstance().getUserInfo().getVipMember();
        return isVip || refreshCount < 30;
    }

    @Override
    public boolean isClosing(){
        // Covers both a finish in progress and a destroyed activity; callbacks use it to skip UI
        // work.
        return isFinishing() || isDestroyed();
    }

    public final void refreshFollowState(final long uid) {
        // The result is applied to whichever view is current when it arrives, with the uid passed
        // along; failed responses and errors change nothing.
        subscribeAndTrack(userApi.getFollowStatus(uid), new DisposableObserver<WeHttpBase<Integer>>() {
            @Override
            public void onNext(WeHttpBase<Integer> res) {
                if (res.successful()) {
                    getCurrentResultView().updateFollowVisibility(uid, res.getData());
                }
            }

            @Override
            public void onError(Throwable ex) {
            }

            @Override
            public void onComplete() {
            }
        });
    }


    @Override
    public boolean isVip() {
        // True while fewer than 3 heart clicks are counted; e.g. 2 gives true and 3 gives false.
        return heartClickCount < 3;
    }

    @Override
    public boolean isRequesting() {
        return requesting;
    }


    @Override
    public WehiMatchAnchorInfo getAnchorInfo() {
        return currentAnchor;
    }



    /**
     * 切视频
     */
    @Override
    public void onSkipAction() {
        // The skip control is disabled and the sound played before the closing check, so even a
        // closing screen leaves skip off.
        getCurrentResultView().setSkipClickable(false);
        SoundEffectPlayer.getInstance().play(this);
        // The sound plays and the timeout is cancelled before the closing and success-view checks.
        getCurrentResultView().cancelTimeout();
        if(isClosing()){
            return;
        }
        if (WehVideoMatchSuccessView.isShowing) {
            return;
        }
        // Cancelling the countdown first stops its end callback from causing a second skip;
        // requestMatch itself returns early if a request is already running.
        resetProgress();
        requestMatch();
    }

    private void onBackClick(View view) {
        requestExit();
    }

    private void onRetryClick(View view) {
        restartMatch();
    }

    @Override
    public void onHide() {
        // Opens the VIP purchase dialog with 4 as its last argument; a chosen product goes on to
        // purchaseProduct.
        VipPurchaseDialog.show(this, (product, subId, signature) -> {
            purchaseProduct(product, subId, signature);
        }, 4);
    }

    @Override
    public void onFollow() {
        // A snapshot is taken so the uid stays fixed even if another anchor arrives before the
        // follow response.
        WehiMatchAnchorInfo anchor = currentAnchor;
        if (anchor == null) {
            return;
        }
        final long uid = anchor.getUid();
        subscribeAndTrack(userApi.followUser(uid, HiFollowEnum.FOLLOW.getValue()), new DisposableObserver<WeHttpBase<Boolean>>() {
            @Override
            public void onNext(WeHttpBase<Boolean> weHttpBase) {
                String msg;
                if (weHttpBase.successful()) {
                    // On success the view is given follow state 1 and a fixed message is shown;
                    // otherwise the server's message is shown.
                    getCurrentResultView().updateFollowVisibility(uid, 1);
                    msg = getString(R.string.iq);
                } else {
                    msg = weHttpBase.getMsg();
                }
                AppUtils.showToast(msg);
            }

            @Override
            public void onError(Throwable ex) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void showProfileMenu() {
        WehiMatchAnchorInfo anchor = currentAnchor;
        if (anchor == null) {
            return;
        }

        // The dialog is kept so dismissProfileDialog can dismiss it when a new anchor arrives.
        profileDialog = BlockUserDialog.showBlockDialog(this, anchor.getUid(), false, new BlockUserDialog.BlockDialogCallback() {
            @Override
            public void onPrimary() {

            }

            @Override
            public void onBlock() {
                resetMatchUi();
                startMatching();
            }
        });
        profileDialog.show();
    }

    @Override
    public void onVideoStart() {
        // The counter rises on every call, but only values below 30 go to PrefsHelper, e.g. going
        // from 29 to 30 returns before writing.
        refreshCount++;
        if (refreshCount >= 30) {
            return;
        }
        PrefsHelper.incrementTodayCount(this,refreshCount);
    }



    public final void initServices(){
        // Must run before restartMatch, because requestMatch and the follow calls need these API
        // instances.
        userApi = WhiRetrofitUtil.getRetrofit().create(UserShowApi.class);
        callApi = WhiRetrofitUtil.getRetrofit().create(CallApi.class);
        heartClickCount = PrefsHelper.getInt(this, "MatchActClickHeartCount");
        refreshCount = PrefsHelper.getTodayCount(this);
        // The sound pool is set up only once, then the skip sound is loaded for this activity.
        if (!SoundEffectPlayer.getInstance().isInitialized()) {
            SoundEffectPlayer.getInstance().initSoundPool();
        }
        SoundEffectPlayer.getInstance().loadSound(this, R.raw.b);
        // The observer is tied to this activity's lifecycle.
        LiveEventBus.get("whi_update_user_account_info").observe(this, this::handleAccountUpdate);
    }

    public final void initView() {
        waitingPanel = findViewById(R.id.u4);
        matchedPanel = findViewById(R.id.ur);
        // Adding order fixes the indexes: R.id.up is index 0 and R.id.uq is index 1.
        resultViews.add(findViewById(R.id.up));
        resultViews.get(0).bindCallback(this);
        resultViews.add(findViewById(R.id.uq));
        resultViews.get(1).bindCallback(this);
        progressBar = findViewById(R.id.u6);

        initRecyclerViews();
        successView = findViewById(R.id.rn);
        successView.setCallListener(new WehVideoMatchSuccessView.MatchCallListener() {
            @Override
            public void startVideoCall(Long channelId, String token, WehiMatchAnchorInfo peer) {
                // Set before the call starts, so a later resetMatchUi or onDestroy skips releasing
                // VideoEngineManager.
                navigatingToChat = true;
                WhiVideoChatViewAct.start(channelId,token,peer.getUid(),peer.getAvatar(),peer.getNickName(),true,false,false);
            }

            @Override
            public boolean isBusy() {
                // The success view is told it is busy whenever this activity is closing.
                return isClosing();
            }

            @Override
            public void onMatchTimeout() {
                // Confirming the timeout dialog opens the diamond purchase dialog, and the screen
                // returns to the waiting panel at once, without waiting for the confirm.
                ConfirmDialog.showMessage(WhiVideoMatchAct.this, R.string.h4, new ConfirmDialog.UiCallback() {
                    @Override
                    public void onConfirm() {
                        DiamondPurchaseDialog.showDialog(WhiVideoMatchAct.this,R.string.kq,60);
                    }
                });
                resetMatchUi();
                startMatching();
            }
        });
        hintText = findViewById(R.id.a0k);
        retryButton = findViewById(R.id.a23);
        randomCountView = findViewById(R.id.z0);
        backgroundImage = findViewById(R.id.n3);
        retryButton.setOnClickListener(this::onRetryClick);
        findViewById(R.id.o4).setOnClickListener(this::onBackClick);
        backgroundImage.setImageResource(R.mipmap.b6);
        // Returning true consumes every touch on this view, so touches do not pass through it.
        findViewById(R.id.uk).setOnTouchListener((v,event)->{
            return true;
        });
    }

    public final void initRecyclerViews() {

        upperList = findViewById(R.id.ve);
        lowerList = findViewById(R.id.vf);
        upperList.setLayoutManager(new WhiSpinLayoutManger(this));
        lowerList.setLayoutManager(new WhiSpinLayoutManger(this));
        // The two adapters are built with 0 and 1, so the lists can differ.
        upperList.setAdapter(new ResultSpinAdapter(0));
        lowerList.setAdapter(new ResultSpinAdapter(1));
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.f5);
        // FLAG_SECURE stops screenshots and screen recording of this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Services must be ready before initView, and the first request is scheduled last through
        // restartMatch.
        initServices();
        initView();
        restartMatch();
    }


    @Override
    public void startProgress(long timeout) {
        resetProgress();
        // Progress runs from 0 to 1000 at a linear rate.
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 1000);
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the countdown ends, an unmatched view auto-skips only if isLoggedIn allows
                // it.
                if (getCurrentResultView().isMatched()) {
                    return;
                }
                if (!isLoggedIn()) {
                    return;
                }
                onSkipAction();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Duration is the timeout in seconds, capped at 15 s, e.g. 10 gives 10000 ms and 20 gives
        // 15000 ms.
        progressAnimator.setDuration(Math.min(15000, timeout * 1000));
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }


    @Override
    public void onBackPressed() {
        // Back goes through requestExit, so it is ignored while the success view shows and
        // otherwise finishes after a delay.
        requestExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine is kept when a video call has started, and the call listener is cleared
        // either way.
        if (!navigatingToChat) {
            VideoEngineManager.getInstance().release();
        }
        CallSignalManager.getInstance().setCallListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing returns to the waiting panel, stops the online-count ticker and lists, and undoes the
        // disturb change; onResume redoes the last two.
        resetMatchUi();
        stopScrolling();
        restoreDisturbMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDisturbMode();
        // Restarts the ticker and list spin that onPause stopped, after reapplying the disturb
        // mode.
        startMatching();
        CallPageTracker.trackPage(this);
    }

    public final void animateOnlineCount() {
        // First tick seeds a value in 400 to 799 and shows it at once without animating.
        if (onlineCount == 0) {
            onlineCount = random.nextInt(400) + 400;
            randomCountView.setText(getString(R.string.mo, onlineCount));
            return;
        }

        // Later ticks move the value by 0 to 29 up or down, e.g. 500 with offset 12 going down
        // animates 500 to 488.
        int offset = random.nextInt(30);
        int nextValue;
        if (random.nextBoolean()) {
            nextValue = onlineCount - offset;
        } else {
            nextValue = onlineCount + offset;
        }


        // Animates the view's normalAnchorCount property over 1500 ms; onlineCount takes the new
        // value only when the animation ends.
        ObjectAnimator countAnimator = ObjectAnimator.ofInt(randomCountView, "normalAnchorCount", onlineCount, (nextValue));
        countAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                onlineCount = nextValue;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        countAnimator.setDuration(1500);
        countAnimator.setInterpolator(new LinearInterpolator());
        countAnimator.start();


    }

    @Override
    public Activity getActivity() {
        // Gives the result views this activity as the Activity they need.
        return this;
    }
}
