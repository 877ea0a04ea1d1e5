package com.chat.fozu.wehi.anycall;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.client.core.support.track.CallPageTracker;
import app.util.AppUtils;
import app.util.LoopSoundPlayer;
import app.util.UserManager;

import h.b.f_2;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * Waiting screen that opens WhiVideoChatViewAct after about three seconds, passing along the
 * channel and token from start().
 */
public class WhiLoadingVideoAct extends WehiBaseActv {

    public ImageView peerAvatarView;
    public ImageView selfAvatarView;

    public boolean isCaller = false;
    public WehiUserInfo selfUserInfo;
    public Long viewedId;
    public String avatar;
    public String nickName;
    public Long channelId;
    public String token;

    public int dotIndex = 0;

    public int avatarSize;

    public static void start(Long channelId, String token, Long viewedId, String avatar, String nickName, boolean isCaller) {
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WhiLoadingVideoAct.class)
                .putExtra("channelId", channelId)
                .putExtra("token", token)
                .putExtra("viewedId", viewedId)
                .putExtra("avatar", avatar)
                .putExtra("nickName", nickName)
                .putExtra("isCaller", isCaller)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); }

    private void openVideoChat(Long tick) throws Exception {
        // The screen closes right after starting the chat, so only one of the two stays open.
        WhiVideoChatViewAct.start(channelId, token, viewedId, avatar, nickName, isCaller, false, false); finish(); }

    @Override
    public void onBackPressed() { }

    @Override
    public void onResume() {
        super.onResume();
        CallPageTracker.trackPage(this);
    }

    /**
     * With four entries the text cycles prefix+".", "..", "...", then the bare prefix.
     */
    private void updateDots(String[] dots, TextView dotsView, String startingMessage, Long ignored) throws Exception { dotsView.setText(startingMessage + dots[dotIndex++ % dots.length]); }

    private void onVideoCallComing(Object event) { finish(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i3);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // getLongExtra returns 0 when the extra is missing, so channelId and viewedId end up 0,
        // never null.
        channelId = getIntent().getLongExtra("channelId", 0);
        token = getIntent().getStringExtra("token");
        viewedId = getIntent().getLongExtra("viewedId", 0);
        avatar = getIntent().getStringExtra("avatar");
        nickName = getIntent().getStringExtra("nickName");
        // A missing flag is read as false, so the chat is opened as the callee side.
        isCaller = getIntent().getBooleanExtra("isCaller", false);
        // Read before initViews, which uses it for the self avatar and name.
        selfUserInfo = UserManager.getInstance().getUserInfo();

        initViews();

        scheduleVideoChat();

        // A real incoming call closes this screen.
        LiveEventBus.get("whi_real_video_call_coming").observe(this, event -> onVideoCallComing(event));
    }

    public final void initViews() { String startingMessage = getString(R.string.ms); TextView dotsView = findViewById(R.id.zn); peerAvatarView = findViewById(R.id.fh); selfAvatarView = findViewById(R.id.fm);

        avatarSize = AppUtils.dpToPx(this, 130); WehiImageLoad.load(this, AppUtils.getAvatarUrl(avatar, avatarSize), peerAvatarView); WehiImageLoad.load(this, AppUtils.getAvatarUrl(selfUserInfo.getAvatar(), avatarSize), selfAvatarView); ((TextView) findViewById(R.id.t0)).setText(nickName); ((TextView) findViewById(R.id.t1)).setText(selfUserInfo.getNickName());

        dotIndex = 0; String[] dots = { ".", "..", "...", "" }; disposables.add(f_2.d(600, 600, TimeUnit.MILLISECONDS).g(AndroidSchedulers.mainThread()).m(tick -> updateDots(dots, dotsView, startingMessage, tick))); }

    public final void scheduleVideoChat() {
        disposables.add(f_2.t(3, TimeUnit.SECONDS).g(AndroidSchedulers.mainThread()).m(tick -> openVideoChat(tick))); }

    /**
     * Clearing disposables drops the pending three-second hand-over, so closing early does not
     * start the chat.
     */
    @Override
    public void finish() { super.finish(); disposables.clear(); LoopSoundPlayer.getInstance().pause(); } }
