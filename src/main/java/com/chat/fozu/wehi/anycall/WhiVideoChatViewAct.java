/*
 * Runs one side of a video call with a single peer. start packs channel, token, peer and flags
 * into an Intent; onCreate binds views, installs the video engine listener and a chat message
 * observer, joins the channel and loads follow status. When the engine reports the call connected,
 * the call timer starts and the channel token is renewed at once and then every 60 seconds; a
 * renewal whose expiry is 120 or less starts an on-screen countdown with recharge prompts. Ending
 * the call, by tap or engine event, stops the engine, reports completion and opens the finish
 * screen with the returned detail.
 */
package com.chat.fozu.wehi.anycall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.base_view.GiftSelectorLayout;
import com.chat.fozu.wehi.base_view.WhiChronometerText;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.HiFollowEnum;
import com.chat.fozu.wehi.wehi_model.hi_call.HiCallDetail;
import com.chat.fozu.wehi.wehi_model.hi_call.HiCallToken;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiGiftMessage;
import com.chat.fozu.wehi.wehi_model.req_params.WehiGiftParams;
import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftResource;
import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftSend;
import com.chat.fozu.wehi.wehi_model.wehi_common.OfficialMessage;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.opensource.svgaplayer.SVGAImageView;

import androidx.fragment.app.FragmentTransaction;

import app.util.GiftTipManager;
import app.util.LoopSoundPlayer;
import app.util.UserManager;
import app.util.JsonParser;
import app.util.AppUtils;
import app.util.VideoEngineManager;
import app.chat.client.core.support.track.CallPageTracker;
import app.network.CallApi;
import app.network.UserShowApi;
import app.network.AppApi;
import app.garrimex.AppConfig;
import app.ui.message.DiamondRechargeFragment;
import app.cache.ChatSender;
import app.cache.ChatHelper;
import app.blacklist.dialog.BlockUserDialog;
import app.dialog.ImageDialog;
import app.dialog.AutoDismissDialog;
import app.recharge.DiamondPurchaseDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.concurrent.TimeUnit;

/**
 * Views registered in setClickListeners all route to onClick; the fields below are filled in
 * loadIntentAndViews and reached from the anonymous listeners through the static helpers at the
 * end of the class.
 */
public class WhiVideoChatViewAct extends WehiBaseActv implements View.OnClickListener {

    /**
     * Retrofit services created in loadIntentAndViews: callService renews tokens and completes the
     * call, userService reads and sets follow status, giftService sends gifts.
     */
    public CallApi callService;
    public UserShowApi userService;
    public AppApi giftService;

    public String avatar;
    public String nickName;
    /**
     * Read once when the activity object is built, so UserManager must already hold user info; it
     * is the local uid passed to joinChannel and, for endings caused on this side, to
     * completeCall.
     */
    public final Long userId = UserManager.getInstance().getUserInfo().getUid();
    /**
     * channelId and viewedId default to 0 when the Intent lacks the extra.
     */
    public Long channelId;
    public Long viewedId;
    public boolean isCaller = false;
    /**
     * Set to true only inside endCall after a successful completion response; from then on the
     * end-call button finishes the screen instead of asking for confirmation, and later completion
     * responses are ignored.
     */
    public boolean callStarted = false;
    /**
     * True while a low-expiry renewal may still start a countdown; refreshCallToken clears it when
     * a countdown starts and an official type 0 message sets it back.
     */
    public boolean expiryWarningPending = true;

    public WhiChronometerText callTimer;
    public FrameLayout localViewContainer;
    public FrameLayout remoteViewContainer;
    public ImageView endCallButton;
    public ImageView followIcon;
    public LinearLayout followLayout;
    public ImageView profileButton;
    public ConstraintLayout controlsLayout;
    public LinearLayout hintLayout;
    public GiftSelectorLayout giftSelector;
    public TextView countdownText;
    /**
     * Kept so onDestroy, endCall and the official message handler can cancel the countdown ticker
     * and the 60 second refresh loop; each holds only the latest subscription handed to it.
     */
    public Disposable countdownDisposable;
    public Disposable tokenRefreshDisposable;
    public boolean fromAib;
    public SVGAImageView giftAnimationView;
    /**
     * Last value computed by the countdown ticker: the start value minus the ticks elapsed.
     */
    public int remainingSeconds;

    /**
     * Starts from the application context, which has no task of its own, so FLAG_ACTIVITY_NEW_TASK
     * is needed for startActivity to succeed. The token extra is read once, in onCreate, to join
     * the channel.
     */
    public static void start(Long channelId, String token, Long viewedId, String avatar, String nickName, boolean isCaller, boolean isMatch, boolean isFromAib) {
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WhiVideoChatViewAct.class)
                .putExtra("channelId", channelId)
                .putExtra("token", token)
                .putExtra("viewedId", viewedId)
                .putExtra("avatar", avatar)
                .putExtra("nickName", nickName)
                .putExtra("isCaller", isCaller)
                .putExtra("isMatch", isMatch)
                .putExtra("isFromAib", isFromAib)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Overriding without calling super makes the back key do nothing, so the screen is left
     * through the end-call flow.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f9);
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays;
        // FLAG_KEEP_SCREEN_ON stops the screen from sleeping during the call.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LoopSoundPlayer.getInstance().pause();
        // The call listener is installed before joinChannel below so the join callback is not
        // missed; its handlers reach views through getters only when they fire, so it can be set
        // before views are bound.
        this.registerListeners();
        // Must run before setClickListeners, attach, joinChannel and the follow request below,
        // which use the bound views, channelId, viewedId and the services it creates.
        this.loadIntentAndViews();
        this.setClickListeners();
        
        // Send local video stream
        VideoEngineManager.getInstance().attach(this, localViewContainer);

        // Join the audio-video channel
        VideoEngineManager.getInstance().joinChannel(getIntent().getStringExtra("token"), channelId, userId);

        // Fetch follow status
        this.subscribeAndTrack(
                userService.getFollowStatus(viewedId),
                new DisposableObserver<WeHttpBase<Integer>>() {
                    @Override
                    public void onNext(WeHttpBase<Integer> response) {
                        // Follow status goes to updateFollowView, where 0 means not yet followed;
                        // network errors are dropped without feedback.
                        if (response.successful()) {
                            updateFollowView(response.getData());
                        } else {
                            AppUtils.showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup order: release the gift selector, leave the channel and clear the engine
        // listener so later callbacks no longer reach this activity, then stop the refresh loop
        // and countdown ticker if they were started.
        giftSelector.release();

        // Leave the audio-video channel
        VideoEngineManager.getInstance().leaveChannel();
        VideoEngineManager.getInstance().setCallListener(null);
        if (tokenRefreshDisposable != null) {
            tokenRefreshDisposable.dispose();
        }
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CallPageTracker.trackPage(this);
    }

    @Override
    public void onClick(View view) {
        // Ids match views bound in loadIntentAndViews and setClickListeners: ny is the end-call
        // button, gr the gift animation view, ik the remote video container (a tap toggles the
        // controls), mc the follow layout, ok the profile button; og and ou are bound only as
        // click targets.
        switch (view.getId()) {
            case R.id.ny:
                this.onEndCallClicked();
                break;
            case R.id.gr:
                this.giftSelector.show(this);
                break;
            case R.id.ik:
                this.toggleControls();
                break;
            case R.id.mc:
                this.onFollowClicked();
                break;
            case R.id.ok:
                BlockUserDialog.showBlockDialog(this, viewedId, false, null);
                break;
            case R.id.og:
                // Same purchase dialog and arguments that the countdown shows when 30 seconds
                // remain.
                DiamondPurchaseDialog.showDialog(this, R.string.kq, 60);
                break;
            case R.id.ou:
                VideoEngineManager.getInstance().switchCamera();
                break;

            default:
                break;
        }
    }

    public final void loadIntentAndViews() {
        avatar = getIntent().getStringExtra("avatar");
        nickName = getIntent().getStringExtra("nickName");
        // Missing boolean extras default to false.
        isCaller = getIntent().getBooleanExtra("isCaller", false);
        boolean isMatch = getIntent().getBooleanExtra("isMatch", false);
        fromAib = getIntent().getBooleanExtra("isFromAib", false);
        channelId = getIntent().getLongExtra("channelId", 0);
        viewedId = getIntent().getLongExtra("viewedId", 0);

        // Each service is created from the shared Retrofit instance; they must exist before
        // onCreate sends the follow-status request.
        callService = WhiRetrofitUtil.getRetrofit().create(CallApi.class);
        userService = WhiRetrofitUtil.getRetrofit().create(UserShowApi.class);
        giftService = WhiRetrofitUtil.getRetrofit().create(AppApi.class);

        callTimer = this.findViewById(R.id.zc);
        localViewContainer = this.findViewById(R.id.im);
        remoteViewContainer = this.findViewById(R.id.ik);
        controlsLayout = this.findViewById(R.id.pe);
        endCallButton = this.findViewById(R.id.ny);
        followIcon = this.findViewById(R.id.gq);
        followLayout = this.findViewById(R.id.mc);
        countdownText = this.findViewById(R.id.a1p);
        hintLayout = this.findViewById(R.id.r7);
        giftSelector = this.findViewById(R.id.lz);

        ((TextView) findViewById(R.id.a11)).setText(nickName);
        profileButton = this.findViewById(R.id.ok);

        // The avatar URL is built for AppConfig's default pixel size before being loaded into the
        // header image.
        int px = AppConfig.getDefaultPx(this);
        ImageView imageView = this.findViewById(R.id.n6);
        WehiImageLoad.load(this, AppUtils.getAvatarUrl(avatar, px), imageView);
    }

    public final void registerListeners() {
        // Listen for call channel events
        VideoEngineManager.getInstance().setCallListener(new VideoEngineManager.CallListener() {
            @Override
            public void onJoinChannelSuccess() {
                // Delay after joining the channel
                Disposable disposable = Observable.timer(25L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> this.onRefreshDelayElapsed(tick));
                getCompositeDisposable(WhiVideoChatViewAct.this).add(disposable);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onRemoteUserLeft() {
                // Engine callbacks move onto the main thread with runOnUiThread before touching
                // views or ending the call.
                runOnUiThread(() -> this.handleRemoteLeft());
            }

            @Override
            public void onRemoteUserJoined(int uid) {
                runOnUiThread(() -> this.addRemoteView(uid));
            }

            @Override
            public void onCallConnected() {
                runOnUiThread(() -> this.handleCallConnected());
            }

            @Override
            public void onConnectionLost() {
                runOnUiThread(() -> this.handleConnectionLost());
            }

            @Override
            public void onTokenExpired() {
                runOnUiThread(() -> this.handleTokenExpired());
            }

            private void handleConnectionLost() {
                WhiVideoChatViewAct act = WhiVideoChatViewAct.this;
                // Connection loss and token expiry count as endings on this side, so completeCall
                // gets the local userId; when the peer leaves, viewedId is passed instead.
                endCallWithMessage(act, act.getString(R.string.hj), getUserId(WhiVideoChatViewAct.this));
            }

            private void addRemoteView(int uid) {
                // Ensure view insertion only executes once
                synchronized (WhiVideoChatViewAct.this) {
                    if (getRemoteViewContainer(WhiVideoChatViewAct.this).getChildCount() > 0) {
                        return;
                    }
                    VideoEngineManager.getInstance().setupRemoteVideo(WhiVideoChatViewAct.this,
                            getRemoteViewContainer(WhiVideoChatViewAct.this), (long) uid);
                }
            }

            private void handleTokenExpired() {
                WhiVideoChatViewAct act = WhiVideoChatViewAct.this;
                endCallWithMessage(act, act.getString(R.string.hk), getUserId(WhiVideoChatViewAct.this));
            }

            private void onRefreshDelayElapsed(Long tick) throws Exception {
                triggerTokenRefresh(WhiVideoChatViewAct.this);
            }

            // Order on connect: vibrate, renew the token at once, start the 60 second loop whose
            // first tick comes 60 seconds later, start the call timer that gift charging reads,
            // then show an AutoDismissDialog from layout hu with argument 3.
            private void handleCallConnected() {
                triggerVibrate(WhiVideoChatViewAct.this);

                // Regenerate the audio-video token
                triggerTokenRefresh(WhiVideoChatViewAct.this);

                // Start scheduled token refresh
                forwardStartTokenRefresh(WhiVideoChatViewAct.this);

                getCallTimer(WhiVideoChatViewAct.this).start();

                new AutoDismissDialog(WhiVideoChatViewAct.this, R.layout.hu, 3).show();
            }

            private void handleRemoteLeft() {
                triggerVibrate(WhiVideoChatViewAct.this);
                WhiVideoChatViewAct act = WhiVideoChatViewAct.this;
                endCallWithMessage(act, act.getString(R.string.hl), getViewedId(WhiVideoChatViewAct.this));
            }
        });

        // Listen for incoming messages
        LiveEventBus.get("whi_message_receive", Message.class).observe(this, new Observer<Message>() {
            @Override
            public void onChanged(Message message) {
                // Messages without a target are ignored; otherwise the target is mapped to a uid
                // and compared with the peer's id.
                if (message == null || message.getTargetId() == null) {
                    return;
                }
                if (String.valueOf(getViewedId(WhiVideoChatViewAct.this))
                        .equals(ChatHelper.toUid(message.getTargetId()))) {
                    // For the peer's conversation, clearUnread is called with the peer's id; a
                    // gift message adds its diamond value to the local balance through addDiamond
                    // and passes the gift name to GiftTipManager.
                    ChatHelper.clearUnread("" + getViewedId(WhiVideoChatViewAct.this));
                    if (message.getContent() instanceof WehiGiftMessage) {
                        WehiGiftMessage giftMessage = (WehiGiftMessage) message.getContent();
                        // Update my balance
                        UserManager.getInstance().addDiamond(giftMessage.getDiamond());
                        GiftTipManager.getInstance().showGiftTip(WhiVideoChatViewAct.this, giftMessage.getGiftName());
                    }
                } else {
                    // Outside the peer's conversation, only text messages whose target maps to
                    // OFFICIAL_UID are handled, with the text parsed as JSON into OfficialMessage.
                    if (ChatHelper.toUid(message.getTargetId()).equals(ChatHelper.OFFICIAL_UID)
                            && message.getContent() instanceof TextMessage) {
                        String content = ((TextMessage) message.getContent()).getContent();
                        OfficialMessage officialMessage = JsonParser.getInstance().fromJson(content, OfficialMessage.class);
                        if (officialMessage.getType() == 0) {
                            // An official message of type 0 cancels the low-balance countdown
                            if (getCountdownDisposable(WhiVideoChatViewAct.this) != null) {
                                getCountdownDisposable(WhiVideoChatViewAct.this).dispose();
                            }
                            // Resetting the flag lets a later renewal with expiry at or below 120
                            // start a fresh countdown.
                            expiryWarningPending = true;
                            getCountdownText(WhiVideoChatViewAct.this).setVisibility(View.INVISIBLE);
                            getCountdownText(WhiVideoChatViewAct.this).setText("");
                        }
                    }
                }
            }
        });
    }

    public final void setClickListeners() {
        profileButton.setOnClickListener(this);
        // giftAnimationView is bound here rather than in loadIntentAndViews; its id gr opens the
        // gift selector in onClick.
        giftAnimationView = this.findViewById(R.id.gr);
        giftAnimationView.setOnClickListener(this);
        remoteViewContainer.setOnClickListener(this);
        endCallButton.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        findViewById(R.id.og).setOnClickListener(this);
        findViewById(R.id.ou).setOnClickListener(this);

        giftSelector.setiGridViewClickListener(new GiftSelectorLayout.IGridViewClickListener() {
            @Override
            public void onRechargeClick(int layId) {
                // The transaction is begun before the check; when a fragment tagged rechagerTag
                // already exists it is left uncommitted, so repeated taps add at most one recharge
                // fragment.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                if (getSupportFragmentManager().findFragmentByTag("rechagerTag") != null) {
                    return;
                }
                fragmentTransaction.add(layId, DiamondRechargeFragment.newInstance(), "rechagerTag");
                fragmentTransaction.commit();
            }

            @Override
            public int getChargedSeconds() {
                // Rounds up to the next whole minute: a time count of 125 gives 2 minutes and
                // returns 180, and exactly 120 also returns 180.
                long minutes = callTimer.getTimeCount() / 60;
                return (int) ((minutes + 1) * 60);
            }

            @Override
            public void onGiftClick(WehiGiftResource dataItem) {
                // Null selections are ignored; the chosen gift always goes to the current peer.
                if (dataItem != null) {
                    sendGiftRequest(dataItem, viewedId);
                }
            }
        });
    }

    public final void toggleControls() {
        // The gift selector is closed either way. When controls are showing they are hidden with
        // animation ay and the system UI goes full screen; otherwise they return with animation au
        // and only layout-fullscreen is kept.
        giftSelector.hide();
        int visibility = 0;
        if (controlsLayout.isShown()) {
            Animation bottomRemoveAnim = AnimationUtils.loadAnimation(this,
                    R.anim.ay);
            controlsLayout.setAnimation(bottomRemoveAnim);
            followLayout.setAnimation(bottomRemoveAnim);
            profileButton.setAnimation(bottomRemoveAnim);

            controlsLayout.setVisibility(View.INVISIBLE);
            followLayout.setVisibility(View.INVISIBLE);
            profileButton.setVisibility(View.INVISIBLE);
            visibility = View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            Animation bottomAddAnim = AnimationUtils.loadAnimation(this, R.anim.au);
            controlsLayout.setAnimation(bottomAddAnim);
            followLayout.setAnimation(bottomAddAnim);
            profileButton.setAnimation(bottomAddAnim);

            controlsLayout.setVisibility(View.VISIBLE);
            followLayout.setVisibility(View.VISIBLE);
            profileButton.setVisibility(View.VISIBLE);
            visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }

        // The flags are applied through the remote container, the same view whose tap calls this
        // method.
        remoteViewContainer.setSystemUiVisibility(visibility);
    }

    // Handle end-call button click
    public final void onEndCallClicked() {
        // Disabled at once so a double tap cannot start two endings; it is enabled again on cancel
        // or when completeCall finishes or fails.
        endCallButton.setEnabled(false);
        // Until a completion is recorded the user must confirm; confirming ends the call with
        // message hk and the local userId, the same as token expiry.
        if (!callStarted) {
            ImageDialog.show(this, new ImageDialog.ImageDialogListener() {
                @Override
                public void onConfirm() {
                    WhiVideoChatViewAct act = WhiVideoChatViewAct.this;
                    endCallWithMessage(act, act.getString(R.string.hk), getUserId(WhiVideoChatViewAct.this));
                }

                @Override
                public void onCancel() {
                    getEndCallButton(WhiVideoChatViewAct.this).setEnabled(true);
                }
            });
        } else {
            // A completion was already recorded, so the screen closes through finishAfterDelay
            // with 500.
            finishAfterDelay(500);
        }
    }

    /**
     * 震动，通知
     */
    public final void vibrate() {
        // 定义震动效果数组
        long[] vibratePattern = { 200, 200, 200, 200 };
        // Vibrator reads the array as wait, on, off, on in milliseconds: wait 200, buzz 200, pause
        // 200, buzz 200; repeat index -1 plays it once.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // 调用震动方法
        vibrator.vibrate(vibratePattern, -1);
    }

    // End the call
    public final void endCall(String msg, Long targetId) {
        // Local teardown happens before the server replies: timer stopped, toast shown, engine
        // call ended, and the refresh loop disposed and nulled so onDestroy skips it.
        callTimer.stop();
        AppUtils.showToast(msg);
        VideoEngineManager.getInstance().endCall();
        if (tokenRefreshDisposable != null) {
            tokenRefreshDisposable.dispose();
            tokenRefreshDisposable = null;
        }
        this.subscribeAndTrack(
                callService.completeCall(channelId, targetId),
                new DisposableObserver<WeHttpBase<HiCallDetail>>() {
                    @Override
                    public void onNext(WeHttpBase<HiCallDetail> response) {
                        // Once a completion has been recorded, later responses return at once, so
                        // the finish screen opens at most once even if endCall runs again.
                        if (isCallStarted(WhiVideoChatViewAct.this)) {
                            return;
                        }
                        if (response.successful()) {
                            // Mark the call completed
                            setCallStarted(WhiVideoChatViewAct.this, true);
                            // Open the finish page
                            HiCallDetail callDetail = response.getData();
                            // callStarted is already true at this point, so a null detail leaves
                            // the activity open with a toast, and the next end-call tap goes to
                            // finishAfterDelay.
                            if (callDetail == null) {
                                AppUtils.showToast(getString(R.string.jm));
                                return;
                            }
                            // The finish screen gets the detail serialized to JSON plus peer data
                            // and the caller and isFromAib flags, then this activity closes.
                            WhiVideChatFinishAct.start(JsonParser.getInstance().toJson(callDetail),
                                    getViewedId(WhiVideoChatViewAct.this),
                                    getAvatar(WhiVideoChatViewAct.this),
                                    getNickName(WhiVideoChatViewAct.this),
                                    isCaller(WhiVideoChatViewAct.this),
                                    isFromAib(WhiVideoChatViewAct.this));
                            finish();
                        } else {
                            AppUtils.showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Re-enable the end-call button
                        getEndCallButton(WhiVideoChatViewAct.this).setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Re-enable the end-call button
                        getEndCallButton(WhiVideoChatViewAct.this).setEnabled(true);
                    }
                });
    }

    // Handle follow-button click
    public final void onFollowClicked() {
        // Sends FOLLOW's value for the peer; on success the icon switches to the followed state,
        // the layout is disabled and string js is toasted, otherwise the server message is.
        this.subscribeAndTrack(
                userService.followUser(viewedId, HiFollowEnum.FOLLOW.getValue()),
                new DisposableObserver<WeHttpBase<Boolean>>() {
                    @Override
                    public void onNext(WeHttpBase<Boolean> response) {
                        String msg;
                        if (response.successful()) {
                            updateFollowView(1);
                            msg = getString(R.string.js);
                        } else {
                            msg = response.getMsg();
                        }
                        AppUtils.showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
    }

    public final void updateFollowView(Integer followStatus) {
        // 0 shows cb and keeps the follow layout clickable; any other value shows ce and disables
        // it, so a peer already followed cannot be followed again from here.
        followIcon.setBackground(getDrawable(
                followStatus == 0
                        ? R.mipmap.cb
                        : R.mipmap.ce));
        followLayout.setEnabled(followStatus == 0);
    }

    public final void sendGiftRequest(WehiGiftResource gift, long viewedId) {
        // Balance is checked locally first; too few diamonds opens the purchase dialog with kp and
        // 0 and sends nothing.
        if (UserManager.getInstance().getUserInfo().getBalance() < gift.getDiamond()) {
            DiamondPurchaseDialog.showDialog(WhiVideoChatViewAct.this, R.string.kp, 0);
            return;
        }
        WehiGiftParams giftParams = new WehiGiftParams();
        giftParams.setGiftId(gift.getGiftId());
        giftParams.setRecvId(viewedId);

        giftParams.setChannelId(channelId);
        // The sign hashes viewedId, the fixed separator and the gift id joined as text: viewedId
        // 42 and gift id 7 give 42*yame*7 before hashing.
        giftParams.setSign(AppUtils.hash(viewedId + "*yame*" + gift.getGiftId()));
        this.subscribeAndTrack(giftService.sendGift(giftParams),
                new DisposableObserver<WeHttpBase<WehiGiftSend>>() {
                    @Override
                    public void onNext(WeHttpBase<WehiGiftSend> giftResponse) {
                        if (!giftResponse.successful()) {
                            AppUtils.showToast(giftResponse.getMsg());
                            return;
                        }
                        // On success the local balance drops by the gift's diamond price via
                        // consumeDiamond, the selector's balance refreshes, a tip shows, and a
                        // gift chat message carrying the server's gift id and anchor income goes
                        // to the peer.
                        WehiGiftSend giftSend = giftResponse.getData();
                        // update local view
                        UserManager.getInstance().consumeDiamond(gift.getDiamond());
                        giftSelector.refreshBalance();
                        GiftTipManager.getInstance().showGiftTip(WhiVideoChatViewAct.this, gift.getName());
                        // send gift msg
                        ChatSender.sendGiftMessage(String.valueOf(getViewedId(WhiVideoChatViewAct.this)),
                                giftSend.getGiftId(), gift.getIconUrl(), giftSend.getAnchorIncome(), gift.getName());
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
    }

    // Show the remaining-time countdown
    public final void startCountdown(int countdown) {
        // Controls are brought back if hidden, and showLowBalanceHint shows its hint for 8 seconds
        // when the balance is 60 or less.
        if (!controlsLayout.isShown()) {
            toggleControls();
        }
        showLowBalanceHint();
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText(String.valueOf(countdown));
        // interval emits 0, 1, 2 and so on one second apart, so with countdown 120 the first tick
        // shows 120 again, the purchase dialog opens at tick 90 when 30 remain, 0 shows at tick
        // 120, and tick 121 gives -1, which disposes the ticker and leaves 0 on screen.
        Observable
                .interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The handle is saved so the official type 0 message and onDestroy can
                        // stop this ticker.
                        setCountdownDisposable(WhiVideoChatViewAct.this, disposable);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        setRemainingSeconds(WhiVideoChatViewAct.this, countdown - aLong.intValue());
                        if (getRemainingSeconds(WhiVideoChatViewAct.this) == 30) {
                            DiamondPurchaseDialog.showDialog(WhiVideoChatViewAct.this, R.string.kq, 60);
                        }
                        if (getRemainingSeconds(WhiVideoChatViewAct.this) >= 0) {
                            getCountdownText(WhiVideoChatViewAct.this)
                                    .setText(String.valueOf(getRemainingSeconds(WhiVideoChatViewAct.this)));
                        } else if (getCountdownDisposable(WhiVideoChatViewAct.this) != null) {
                            getCountdownDisposable(WhiVideoChatViewAct.this).dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // Start scheduled token refresh
    public final void startTokenRefresh() {
        // First tick after 60 seconds, then every 60 seconds, each one renewing the token; the
        // handle is saved so endCall and onDestroy can stop the loop.
        Observable
                .interval(60, 60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        setTokenRefreshDisposable(WhiVideoChatViewAct.this, disposable);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        triggerTokenRefresh(WhiVideoChatViewAct.this);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // Regenerate the audio-video token
    public final void refreshCallToken() {
        // Each renewal asks the server for a fresh token on channelId; an unsuccessful response or
        // null data changes nothing, and errors are dropped.
        this.subscribeAndTrack(
                callService.renewCallToken(channelId),
                new DisposableObserver<WeHttpBase<HiCallToken>>() {
                    @Override
                    public void onNext(WeHttpBase<HiCallToken> response) {
                        if (response.successful()) {
                            HiCallToken callToken = response.getData();
                            if (callToken != null) {
                                // An expiry of 120 or less starts the countdown from that value,
                                // once until the flag is reset: expiry 90 counts down from 90,
                                // while 150 starts nothing.
                                if (callToken.getExpireTs() <= 120 && isExpiryWarningPending(WhiVideoChatViewAct.this)) {
                                    forwardStartCountdown(WhiVideoChatViewAct.this, callToken.getExpireTs());
                                    setExpiryWarningPending(WhiVideoChatViewAct.this, false);
                                }
                                // Renew the channel token
                                VideoEngineManager.getInstance().renewToken(callToken.getToken());
                                // Refresh the gift selector
                                getGiftSelector(WhiVideoChatViewAct.this).refreshBalance();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
    }

    public final void showLowBalanceHint() {
        // The hint appears only at 60 diamonds or fewer; a balance of 61 returns without showing
        // it.
        if (UserManager.getInstance().getUserInfo().getBalance() > 60) {
            return;
        }
        hintLayout.setVisibility(View.VISIBLE);
        // Hidden again 8000 ms later on the main thread; the timer joins the activity's
        // disposables with its other subscriptions.
        Disposable disposable = Observable.timer(8000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> this.hideHintLayout(tick));
        disposables.add(disposable);
    }

    private void hideHintLayout(Long tick) throws Exception {
        hintLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * These static accessors and forwarders let the anonymous listeners above read and write this
     * activity's fields and call its methods through an explicit instance; each setter returns the
     * value it assigned.
     */
    public static Long getUserId(WhiVideoChatViewAct act) {
        return act.userId;
    }

    public static Disposable setTokenRefreshDisposable(WhiVideoChatViewAct act, Disposable disposable) {
        return act.tokenRefreshDisposable = disposable;
    }

    public static Disposable getCountdownDisposable(WhiVideoChatViewAct act) {
        return act.countdownDisposable;
    }

    public static Disposable setCountdownDisposable(WhiVideoChatViewAct act, Disposable disposable) {
        return act.countdownDisposable = disposable;
    }

    public static boolean isExpiryWarningPending(WhiVideoChatViewAct act) {
        return act.expiryWarningPending;
    }

    public static boolean setExpiryWarningPending(WhiVideoChatViewAct act, boolean val) {
        return act.expiryWarningPending = val;
    }

    public static ImageView getEndCallButton(WhiVideoChatViewAct act) {
        return act.endCallButton;
    }

    public static boolean isCallStarted(WhiVideoChatViewAct act) {
        return act.callStarted;
    }

    public static boolean setCallStarted(WhiVideoChatViewAct act, boolean isStart) {
        return act.callStarted = isStart;
    }

    public static String getAvatar(WhiVideoChatViewAct act) {
        return act.avatar;
    }

    public static String getNickName(WhiVideoChatViewAct act) {
        return act.nickName;
    }

    public static boolean isCaller(WhiVideoChatViewAct act) {
        return act.isCaller;
    }

    public static boolean isFromAib(WhiVideoChatViewAct act) {
        return act.fromAib;
    }

    public static int getRemainingSeconds(WhiVideoChatViewAct act) {
        return act.remainingSeconds;
    }

    public static int setRemainingSeconds(WhiVideoChatViewAct act, int val) {
        return act.remainingSeconds = val;
    }

    public static Long getViewedId(WhiVideoChatViewAct act) {
        return act.viewedId;
    }

    public static void triggerVibrate(WhiVideoChatViewAct act) {
        act.vibrate();
    }

    public static void forwardStartTokenRefresh(WhiVideoChatViewAct act) {
        act.startTokenRefresh();
    }

    public static void forwardSendGift(WhiVideoChatViewAct act, WehiGiftResource gift, long viewedId) {
        act.sendGiftRequest(gift, viewedId);
    }

    public static WhiChronometerText getCallTimer(WhiVideoChatViewAct act) {
        return act.callTimer;
    }

    public static FrameLayout getRemoteViewContainer(WhiVideoChatViewAct act) {
        return act.remoteViewContainer;
    }

    public static CompositeDisposable getCompositeDisposable(WhiVideoChatViewAct act) {
        return act.disposables;
    }

    /**
     * Called by the 25 second one-shot, the connect handler and the 60 second loop, all routing to
     * refreshCallToken.
     */
    public static void triggerTokenRefresh(WhiVideoChatViewAct act) {
        act.refreshCallToken();
    }

    /**
     * userId is the id reported to completeCall: the local uid for endings on this side, viewedId
     * when the peer left.
     */
    public static void endCallWithMessage(WhiVideoChatViewAct act, String msg, Long userId) {
        act.endCall(msg, userId);
    }

    public static TextView getCountdownText(WhiVideoChatViewAct act) {
        return act.countdownText;
    }

    /**
     * expireSeconds comes from the renewed token's expiry and becomes the countdown's start value.
     */
    public static void forwardStartCountdown(WhiVideoChatViewAct act, int expireSeconds) {
        act.startCountdown(expireSeconds);
    }

    public static void forwardFollowState(WhiVideoChatViewAct act, Integer followed) {
        act.updateFollowView(followed);
    }

    public static GiftSelectorLayout getGiftSelector(WhiVideoChatViewAct act) {
        return act.giftSelector;
    }
}
