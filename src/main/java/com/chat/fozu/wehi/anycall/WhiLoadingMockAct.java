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
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiMockVideoMessage;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.client.core.support.track.CallPageTracker;
import app.util.AppUtils;
import app.util.JsonParser;
import app.util.LoopSoundPlayer;
import app.util.UserManager;

import h.b.f_2;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * Waiting screen shown for about three seconds before handing over to WhiMockViewAct; it leaves
 * only by that timer or by a real incoming call.
 */
public class WhiLoadingMockAct extends WehiBaseActv {

    public ImageView peerAvatarView;
    public ImageView selfAvatarView;

    public WehiUserInfo selfUserInfo = UserManager.getInstance().getUserInfo();
    public TextView dotsView;
    public WehiUserInfo peerUserInfo;
    public int avatarSize;

    public String videoMessageJson;

    public int dotIndex = 0;

    public String dotsPrefix = "";

    public static void start(WhiMockVideoMessage videoMessage, String userDetailBean) {
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WhiLoadingMockAct.class)
                .putExtra("videoMessage", JsonParser.getInstance().toJson(videoMessage))
                .putExtra("userDetailBean", userDetailBean)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); }

    /**
     * dotIndex++ % 4 walks indexes 0,1,2,3,0…, so the text reads prefix+".", "..", "...", then the
     * bare prefix, and repeats.
     */
    private void updateDots(String[] dots, Long ignored) throws Exception { int index = dotIndex++ % dots.length; dotsView.setText(dotsPrefix + dots[index]); }

    private void onVideoCallComing(Object event) { finish(); }

    @Override
    public void onResume() {
        super.onResume();
        CallPageTracker.trackPage(this);
    }

    private void openVideoChat(Long tick) throws Exception {
        WhiMockViewAct.launch(videoMessageJson, JsonParser.getInstance().toJson(peerUserInfo)); finish(); }

    @Override
    public void onBackPressed() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i3);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_SECURE blocks screenshots and screen recording of this screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        videoMessageJson = getIntent().getStringExtra("videoMessage");
        // Both avatar loads and name labels below read peerUserInfo, so it must be parsed before
        // them.
        peerUserInfo = JsonParser.getInstance().fromJson(getIntent().getStringExtra("userDetailBean"), WehiUserInfo.class);

        peerAvatarView = findViewById(R.id.fh);
        selfAvatarView = findViewById(R.id.fm);

        avatarSize = AppUtils.dpToPx(this, 130);
        WehiImageLoad.load(this, AppUtils.getAvatarUrl(peerUserInfo.getAvatar(), avatarSize), peerAvatarView);
        WehiImageLoad.load(this, AppUtils.getAvatarUrl(selfUserInfo.getAvatar(), avatarSize), selfAvatarView);

        ((TextView) findViewById(R.id.t0)).setText(peerUserInfo.getNickName());
        ((TextView) findViewById(R.id.t1)).setText(selfUserInfo.getNickName());


        dotsView = findViewById(R.id.zn); dotIndex = 0; String[] dots = { ".", "..", "...", "" }; dotsPrefix = getString(R.string.ms);

        // Ticks every 600 ms drive updateDots; the work is kept in disposables so finish() can
        // drop it.
        disposables.add(f_2.d(600, 600, TimeUnit.MILLISECONDS).g(AndroidSchedulers.mainThread()).m(tick -> updateDots(dots, tick)));

        scheduleVideoChat();

        // A real call arriving replaces this waiting screen.
        LiveEventBus.get("whi_real_video_call_coming").observe(this, event -> onVideoCallComing(event));
    }

    public final void scheduleVideoChat() {
        disposables.add(f_2.t(3, TimeUnit.SECONDS).g(AndroidSchedulers.mainThread()).m(aLong -> openVideoChat(aLong))); }

    /**
     * Clearing disposables stops the pending hand-over and dot ticks, so a screen closed early
     * does not open the chat.
     */
    @Override
    public void finish() { super.finish(); disposables.clear(); LoopSoundPlayer.getInstance().pause(); } }
