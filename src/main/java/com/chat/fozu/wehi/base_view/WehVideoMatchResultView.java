package com.chat.fozu.wehi.base_view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.Jzvd;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_model.hi_call.WehiMatchAnchorInfo;
import com.chat.ssr.videoplayer.widget.JZMediaExo;
import com.chat.ssr.videoplayer.widget.JzStdAssert;

import f.a.t;

import app.garrimex.AppConfig;
import app.util.AppUtils;
import app.util.UserManager;
import app.core.media.video.cache.proxy.VideoCache;

import h.b.f_2;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Shows one matched anchor with a preview video. Call bindCallback before any other method, since
 * initViews and every handler read callback. liked and acceptRequested together mark a completed
 * match.
 */
public class WehVideoMatchResultView extends ConstraintLayout {
    public JzStdAssert videoPlayer;
    public h.b.l.b timeoutDisposable;
    public MatchResultHost callback;
    public boolean liked = false;
    public boolean acceptRequested = false;
    public final Random random = new Random();
    public TextView nicknameText;
    public TextView ageText;
    public TextView skipText;
    public ImageView likeButton;
    public ImageView backgroundImage;
    public ImageView firstAvatar;
    public ImageView secondAvatar;
    public View rightPanel;
    public View leftPanel;
    public ImageView avatarView;
    public View skipLayout;
    public TextView statusText;
    public TextView hintText;
    public ImageView vipBadge;
    public ImageView followButton;
    public int avatarSize;

    public WehVideoMatchResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WehVideoMatchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.hw, this);
    }

    /**
     * Runs only from bindCallback, after callback is set. avatarSize is used as the target size
     * for resized avatar URLs in bindAnchor.
     */
    public final void initViews() {
        avatarSize = AppConfig.getDefaultPx(callback.getActivity());

        skipText = findViewById(R.id.a22);
        likeButton = findViewById(R.id.nz);
        backgroundImage = findViewById(R.id.fi);
        firstAvatar = findViewById(R.id.fk);
        secondAvatar = findViewById(R.id.fl);
        nicknameText = findViewById(R.id.a11);
        ageText = findViewById(R.id.a2k);
        avatarView = findViewById(R.id.f7);
        videoPlayer = findViewById(R.id.p7);
        vipBadge = findViewById(R.id.i1);
        rightPanel = findViewById(R.id.a2p);
        leftPanel = findViewById(R.id.p1);
        skipLayout = findViewById(R.id.a0t);
        statusText = findViewById(R.id.a0v);
        hintText = findViewById(R.id.a0u);
        followButton = findViewById(R.id.gq);

        skipText.setOnClickListener(this::onSkipClick);
        findViewById(R.id.ok).setOnClickListener(this::onProfileMenuClick);
        findViewById(R.id.h0).setOnClickListener(this::onPlayClick);
        likeButton.setOnClickListener(this::onLikeClick);
        followButton.setOnClickListener(this::onFollowClick);

        WehiImageLoad.loadResource(callback.getActivity(), (ImageView) findViewById(R.id.o5), R.mipmap.bc);
        WehiImageLoad.loadResource(callback.getActivity(), avatarView, R.mipmap.aa);
        if (callback.isVip()) {
            WehiImageLoad.loadResource(callback.getActivity(), vipBadge, R.mipmap.b7);
        }

        // Pulses likeButton between 100% and 90% around its centre. 1000 ms each way with REVERSE
        // and INFINITE makes a 2 s cycle that never stops on its own.
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(
                        1f,
                        0.9f,
                        1f,
                        0.9f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);
        scaleAnimation.setDuration(1000L);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        likeButton.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    public WehVideoMatchResultView bindCallback(MatchResultHost callback) {
        this.callback = callback;
        initViews();
        return this;
    }

    public void hideViews() {
        rightPanel.setVisibility(View.GONE);
        leftPanel.setVisibility(View.GONE);
    }

    public boolean isMatched() {
        return liked && acceptRequested;
    }

    /**
     * playVideo and scheduleTimeout read callback.getAnchorInfo(), not this argument, so the host
     * must already return this anchor.
     */
    public void bindAnchor(WehiMatchAnchorInfo anchorInfo) {
        // Follow state 1 hides followButton, but only when the host's current anchor has this uid and
        // the host is not closing.
        updateFollowVisibility(anchorInfo.getUid(), 1);
        callback.dismissProfileDialog();

        // Both flags are cleared before refreshState so a reused view starts in the default state.
        acceptRequested = false;
        liked = false;
        refreshState();

        if (callback.isVip()) {
            vipBadge.setVisibility(VISIBLE);
        } else {
            vipBadge.setVisibility(INVISIBLE);
        }

        nicknameText.setText(anchorInfo.getNickName());
        ageText.setText(String.valueOf(anchorInfo.getAge()));
        WehiImageLoad.loadImage(
                callback.getActivity(),
                AppUtils.getAvatarUrl(anchorInfo.getAvatar(), avatarSize),
                firstAvatar);
        WehiImageLoad.loadAvatar(
                callback.getActivity(),
                AppUtils.getAvatarUrl(anchorInfo.getAvatar(), avatarSize),
                secondAvatar);
        WehiImageLoad.loadBackground(
                callback.getActivity(),
                AppUtils.getAvatarUrl(anchorInfo.getAvatar(), WehiApplication.screenWidth),
                backgroundImage);
        playVideo();
        scheduleTimeout();
    }

    /**
     * Ignored unless otherUid is the host's current anchor, so a setting for another user never
     * changes the button.
     */
    public void updateFollowVisibility(long otherUid, int followState) {
        if (callback.isClosing()
                || callback.getAnchorInfo() == null
                || callback.getAnchorInfo().getUid().longValue() != otherUid) {
            return;
        }
        // followState 为0时显示，否则隐藏
        followButton.setVisibility(followState == 0 ? VISIBLE : GONE);
    }

    public final void scheduleTimeout() {
        // About one call in five returns here without a new task, and timeoutDisposable keeps its
        // previous value.
        double probability = Math.random();
        if (probability < 0.2) {
            return;
        }
        // Fires after 30%–80% of the video length (in seconds)
        int duration = callback.getAnchorInfo().getDuration();
        // Example: duration 20 gives 6 + nextInt(10), so a delay of 6 to 15 seconds. nextInt needs
        // a bound of at least 1, so a duration below 2 (or a missing one) gets a delay of 0.
        timeoutDisposable =
                f_2
                        .t(
                                (long)
                                        (duration * 0.3
                                                + random.nextInt(Math.max(1, (int) (duration * 0.5)))),
                                TimeUnit.SECONDS)
                        .g(h.b.k.b.a.a())
                        .m(this::onDelayTick);
    }

    /**
     * leftPanel always appears. rightPanel stays hidden while hintText is visible, so it does not
     * cover the status hint.
     */
    public final void showSkipButton() {
        leftPanel.setVisibility(View.VISIBLE);
        if (hintText.getVisibility() == View.VISIBLE) {
            return;
        }
        rightPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Without login no video is loaded and only the panels are shown. bindAnchor still schedules
     * the timeout.
     */
    public final void playVideo() {
        Jzvd.F();
        firstAvatar.setVisibility(VISIBLE);
        avatarView.setVisibility(VISIBLE);
        callback.onVideoStart();

        if (!callback.isLoggedIn()) {
            showSkipButton();
            return;
        }

        // Looked up again here rather than relying on the field set in initViews.
        videoPlayer = findViewById(R.id.p7);
        videoPlayer.setStateCallBack(
                new JzStdAssert.StateCallBack() {

                    @Override
                    public void onStart() {
                        videoPlayer.W();
                        callback.startProgress(
                                callback.getAnchorInfo().getDuration());
                        // The cover stays visible until playback reports started, so a slow load
                        // shows the avatar, not a blank player.
                        hideCover();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError() {

                    }
                }
        );

        String url =
                VideoCache.get(callback.getActivity())
                        .getProxyUrl(callback.getAnchorInfo().getVideoUrl());
        t source = new t(url, "");
        videoPlayer.L(source, 0, JZMediaExo.class);
        Jzvd.setVideoImageDisplayType(2);
        videoPlayer.d.e = false;
        videoPlayer.setEnabled(false);
        // Run on the player's handler after the host-supplied delay in milliseconds.
        videoPlayer.postDelayed(this::onPlaybackDelay, callback.getDelayMillis());
    }

    public final void hideCover() {
        Animation animation = AnimationUtils.loadAnimation(callback.getActivity(), R.anim.ay);
        // The same Animation instance drives both views, which are hidden right after it is
        // attached.
        avatarView.setAnimation(animation);
        firstAvatar.setAnimation(animation);
        avatarView.setVisibility(INVISIBLE);
        firstAvatar.setVisibility(INVISIBLE);
    }

    public final void refreshState() {
        if (rightPanel.getVisibility() == VISIBLE) {
            rightPanel.setVisibility(INVISIBLE);
        }
        // Both flags set means a match: the host is told, and after 2000 ms it shows the match
        // success.
        if (liked && acceptRequested) {
            callback.resetProgress();
            likeButton.setImageResource(R.mipmap.b_);
            callback.vibrate();
            likeButton.postDelayed(this::showMatchSuccess, 2000L);
            return;
        }
        // Exactly one flag is set here, because the case with both returned above. Each flag has
        // its own texts and likeButton image.
        if (liked || acceptRequested) {
            skipLayout.setVisibility(VISIBLE);
            statusText.setVisibility(VISIBLE);
            hintText.setVisibility(VISIBLE);
            if (liked) {
                statusText.setText(
                        WehVideoMatchSuccessView.highlightText(
                                callback.getActivity(),
                                R.string.mv,
                                callback.getAnchorInfo().getNickName()));
                hintText.setText(callback.getActivity().getString(R.string.mu));
                likeButton.setImageResource(R.mipmap.bb);
            }
            if (acceptRequested) {
                statusText.setText(
                        WehVideoMatchSuccessView.highlightText(
                                callback.getActivity(),
                                R.string.mq,
                                callback.getAnchorInfo().getNickName()));
                hintText.setText(callback.getActivity().getString(R.string.mp));
                likeButton.setImageResource(R.mipmap.b9);
            }
            return;
        }
        skipLayout.setVisibility(INVISIBLE);
        statusText.setVisibility(INVISIBLE);
        hintText.setVisibility(INVISIBLE);
        likeButton.setImageResource(R.mipmap.ba);
    }

    private void onFollowClick(View view) {
        callback.onFollow();
    }

    private void onLikeClick(View view) {
        onAcceptMatch();
    }

    private void onPlayClick(View view) {
        if (leftPanel.getVisibility() != VISIBLE) {
            return;
        }
        callback.onHide();
    }

    private void onProfileMenuClick(View view) {
        callback.showProfileMenu();
    }

    /**
     * Clicks are ignored once matched. Users who are not logged in are sent to onHide instead of
     * the skip action.
     */
    private void onSkipClick(View view) {
        if (isMatched()) {
            return;
        }
        if (!callback.isLoggedIn()) {
            callback.onHide();
            return;
        }
        callback.onSkipAction();
    }

    private void showMatchSuccess() {
        callback.showMatchSuccess();
    }

    /**
     * Does nothing while the host is requesting the next anchor. Setting liked can complete the match
     * if markAcceptRequested already ran.
     */
    public final void onAcceptMatch() {
        if (callback.isRequesting()) {
            return;
        }
        if (!callback.isLoggedIn()) {
            callback.onHide();
            return;
        }
        callback.onAccept();
        vipBadge.setVisibility(INVISIBLE);
        liked = true;
        refreshState();
        // Uses the same balance threshold of 60 as WehVideoMatchSuccessView.bindMatch.
        if (UserManager.getInstance().getUserInfo().getBalance() >= 60L) {
            callback.onCostCoins();
        }
    }

    private void onDelayTick(Long ignored) throws Exception {
        markAcceptRequested();
    }

    /**
     * Sets the other half of the match, driven by the delay from scheduleTimeout. It is ignored
     * while the host is requesting the next anchor.
     */
    public void markAcceptRequested() {
        if (callback.isRequesting()) {
            return;
        }
        acceptRequested = true;
        refreshState();
    }

    public void setSkipClickable(boolean canClick) {
        skipText.setClickable(canClick);
    }

    /**
     * Nulled after use, so repeated calls and calls before any schedule are harmless.
     */
    public void cancelTimeout() {
        if (timeoutDisposable != null) {
            timeoutDisposable.b();
            timeoutDisposable = null;
        }
    }

    private void onPlaybackDelay() {
        videoPlayer.S();
    }

    public interface MatchResultHost {
        void vibrate();

        Activity getActivity();

        WehiMatchAnchorInfo getAnchorInfo();

        int getDelayMillis();

        void onSkipAction();

        void onHide();

        boolean isVip();

        void showProfileMenu();

        void dismissProfileDialog();

        void onVideoStart();

        boolean isLoggedIn();

        void onAccept();

        void startProgress(long seconds);

        boolean isClosing();

        void resetProgress();

        boolean isRequesting();

        void showMatchSuccess();

        void onFollow();

        void onCostCoins();
    }
}
