/*
 * Shows the screen after a video call with one user: their profile, the call's duration and
 * diamond figures, a grid of recommended anchors and a follow button. onCreate must run initData
 * first, because it reads the extras and creates service, which the later steps use. When a
 * call-detail JSON is present, initData also copies its balance into the stored user info and
 * posts an update event. bindData then fills the views and may send call-record messages and
 * schedule a rating prompt. Two network requests run after that: one loads the recommended anchors
 * and one reads the follow state.
 */
package com.chat.fozu.wehi.anycall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_mainui.home.WhiUserShow;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.HiFollowEnum;
import com.chat.fozu.wehi.wehi_model.hi_call.HiCallDetail;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiVideoCallStatusMessage;
import com.chat.fozu.wehi.wehi_model.weh_user.RecomdWhAnchorVo;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.DateUtils;
import app.util.AppUtils;
import app.util.UserManager;
import app.util.JsonParser;
import app.blacklist.dialog.BlockUserDialog;
import app.dialog.RatingDialog;
import app.network.UserShowApi;
import app.garrimex.PrefsHelper;
import app.home.adapter.ChargeCardAdapter;
import app.cache.ChatSender;
import app.chat.client.core.support.track.CallPageTracker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import androidx.core.content.ContextCompat;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WhiVideChatFinishAct extends WehiBaseActv implements View.OnClickListener {

    public boolean isCaller=false;
    public boolean isFromAib;
    public HiCallDetail callDetail;
    public String nickName, avatar;
    public Long viewedId;
    public List<WhiUserShow> anchors;
    public TextView idView;
    public TextView durationView;
    public ImageView avatarView;
    public TextView nickNameView;
    public ImageView followButton;
    public RecyclerView recyclerView;
    public TextView giftDiamondView;
    public TextView callDiamondView;
    public ImageView backgroundView;
    public TextView balanceView;
    public TextView noRecordView;
    public TextView recommendTitleView;
    public ConstraintLayout detailLayout;
    public LinearLayout recommendLayout;
    public UserShowApi service;

    /**
     * Starts this screen from the application context, which is not an Activity, so
     * FLAG_ACTIVITY_NEW_TASK is required. callDetailBean is a HiCallDetail JSON string. A null or
     * empty value makes the screen show the no-record layout instead of the call figures.
     */
    public static void start(String callDetailBean, Long viewedId, String avatar, String nickName, boolean isCaller, boolean isFromAib) {
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WhiVideChatFinishAct.class)
                .putExtra("callDetailBean", callDetailBean)
                .putExtra("viewedId", viewedId)
                .putExtra("avatar", avatar)
                .putExtra("nickName", nickName)
                .putExtra("isCaller",isCaller)
                .putExtra("isFromAib",isFromAib)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f8);

        initData();

        idView = findViewById(R.id.a0l);
        durationView = findViewById(R.id.a2a);
        avatarView = findViewById(R.id.o8);
        recyclerView = findViewById(R.id.a38);
        giftDiamondView = findViewById(R.id.zr);
        callDiamondView = findViewById(R.id.zs);
        detailLayout = findViewById(R.id.j0);
        noRecordView = findViewById(R.id.a2b);
        recommendTitleView = findViewById(R.id.a0p);
        backgroundView = findViewById(R.id.n6);
        nickNameView = findViewById(R.id.a11);
        balanceView = findViewById(R.id.z4);
        followButton = findViewById(R.id.nu);
        recommendLayout = findViewById(R.id.r4);

        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.gy).setOnClickListener(this);
        followButton.setOnClickListener(this);

        bindData();
        loadRecommend();

        // Any status other than 0 shows the followed drawable and disables the button. On a failed
        // result the server message is shown as a toast. Errors are ignored, so the button keeps
        // the state bindData gave it.
        subscribeAndTrack(service.getFollowStatus(viewedId), new DisposableObserver<WeHttpBase<Integer>>() {

            @Override
            public void onNext(WeHttpBase<Integer> result) {
                if (result.successful()) {
                    int data = result.getData();
                    // 0 means not followed yet, so the follow button stays enabled
                    followButton.setBackground(ContextCompat.getDrawable(WhiVideChatFinishAct.this, data==0?R.mipmap.cb:R.mipmap.ce));
                    followButton.setEnabled(data==0);
                } else {
                    AppUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        CallPageTracker.trackPage(this);
    }

    public final void initData() {
        nickName=getIntent().getStringExtra("nickName");
        avatar=getIntent().getStringExtra("avatar");
        // A missing extra gives 0, which is boxed into the Long field and later shown as the ID
        // and sent to the API.
        viewedId=getIntent().getLongExtra("viewedId", 0);
        service= WhiRetrofitUtil.getRetrofit().create(UserShowApi.class);
        isCaller = getIntent().getBooleanExtra("isCaller",false);
        isFromAib = getIntent().getBooleanExtra("isFromAib",false);
        // TextUtils.isEmpty covers both a missing extra and an empty string, and callDetail stays
        // null in either case.
        if(TextUtils.isEmpty(getIntent().getStringExtra("callDetailBean"))){
            callDetail=null;
        }else{
            callDetail= JsonParser.getInstance().fromJson(getIntent().getStringExtra("callDetailBean"),HiCallDetail.class);
            // The call's ending balance replaces the cached user balance. The event on
            // "whi_after_update_user_account_info" lets observers elsewhere refresh from the new
            // value.
            WehiUserInfo wehiUserInfo = UserManager.getInstance().getUserInfo();
            wehiUserInfo.setBalance(callDetail.getBalance());
            UserManager.getInstance().setUserInfo(wehiUserInfo);
            LiveEventBus.get("whi_after_update_user_account_info").post("");
        }
    }

    public final void loadRecommend() {

        // The list stays hidden until a response carries data. showAnchors then decides whether to
        // show it.
        recommendLayout.setVisibility(View.GONE);
        subscribeAndTrack(WhiRetrofitUtil.getRetrofit().create(UserShowApi.class).getRecommendAnchors(), new DisposableObserver<WeHttpBase<RecomdWhAnchorVo>>() {


            @Override
            public void onNext(WeHttpBase<RecomdWhAnchorVo> result) {
                // When data is null or the request fails, anchors stays unset and the layout stays
                // hidden.
                RecomdWhAnchorVo data=result.getData();
                if(data!=null){
                    anchors=data.getAnchors();

                    showAnchors();
                }

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public final void bindData() {

        // The background asks for the avatar at screen-width size, while avatarView loads the
        // plain avatar value.
        WehiImageLoad.loadImage(this, AppUtils.getAvatarUrl(avatar, WehiApplication.screenWidth), backgroundView);
        WehiImageLoad.loadAvatar(this, avatar, avatarView);

        idView.setText("ID：" + viewedId);
        nickNameView.setText(nickName);

        // Without call detail there is no record to show, so the detail block and the follow
        // button are hidden.
        if(callDetail==null){

            detailLayout.setVisibility(View.GONE);
            noRecordView.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);

        }else{

            noRecordView.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.VISIBLE);

            giftDiamondView.setText(String.valueOf(callDetail.getGiftDiamond()));
            callDiamondView.setText(String.valueOf(callDetail.getCallDiamond()));
            durationView.setText(DateUtils.formatDuration(callDetail.getDuration()));
            balanceView.setText(String.valueOf(callDetail.getBalance()));

            // The isFromAib branch is checked first. When both flags are true, only this branch
            // runs: it sends a call record with true and a pick-up status with the formatted
            // duration and 1. A caller that is not from Aib sends only the record with false. When
            // neither flag is set, no message is sent.
            if(isFromAib){
                ChatSender.sendCallRecord(String.valueOf(viewedId),
                        DateUtils.formatDuration(callDetail.getDuration()),
                        WhiVideoCallStatusMessage.Status.WHI_PICK_UP.getStatus(), true);

                ChatSender.sendCallStatus(String.valueOf(viewedId), WhiVideoCallStatusMessage.Status.WHI_PICK_UP.getStatus(), DateUtils.formatDuration(callDetail.getDuration()), 1);
            }else if(isCaller){
                ChatSender.sendCallRecord(String.valueOf(viewedId), DateUtils.formatDuration(callDetail.getDuration()),
                        WhiVideoCallStatusMessage.Status.WHI_PICK_UP.getStatus(), false);
            }

            // The rating prompt is only considered when call detail exists.
            scheduleRating(callDetail.getDuration());
        }
    }

    public final void scheduleRating(long duration) {
        // Skip once the rating dialog has been shown, or when it already popped today
        if (PrefsHelper.getInt(this, "we_rating_dialog_count") > 0) {
            return;
        }
        if (DateUtils.isToday(PrefsHelper.getLong(this, "we_rating_dialog_pop_today"))) {
            return;
        }
        // The 1500 ms delay is observed on the main thread because the dialog touches UI. The
        // Disposable is added to disposables together with this screen's other subscriptions.
        Disposable d = Observable.timer(1500L,
                        TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> showRatingDialog(duration, t));
        disposables.add(d);
    }

    /**
     * The timer value tick is not used. RatingDialog.showIfNeeded decides from the duration whether
     * to show.
     */
    private void showRatingDialog(long duration, Long tick) throws Exception {
        RatingDialog.showIfNeeded(this, duration);
    }

    /**
     * Both branches change noRecordView's text, even when bindData has hidden it because call
     * detail exists.
     */
    public final void showAnchors() {

        if(AppUtils.isEmpty(anchors)){
            recommendLayout.setVisibility(View.GONE);
            noRecordView.setText(R.string.hn);
        }else{
            recommendLayout.setVisibility(View.VISIBLE);
            noRecordView.setText(R.string.i_);
            recommendTitleView.setText(R.string.jl);

            // Each WhiUserShow is bound by ChargeCardAdapter, and the binder's listener finishes
            // this screen. The grid has two columns.
            MultiTypeAdapter adapter = new MultiTypeAdapter(anchors);
            ChargeCardAdapter binder = new ChargeCardAdapter(this);
            binder.setListener(this::finish);
            adapter.register(WhiUserShow.class, binder);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // gy closes the screen, ok opens the block dialog for viewedId, and nu sends a follow
        // request.
        if (id == R.id.gy) {
            finish();
        } else if (id == R.id.ok) {
            BlockUserDialog.showBlockDialog(this,viewedId,false,null);
        } else if (id == R.id.nu) {
            follow();
        }
    }

    public final void follow() {
        // On success the button switches to the followed drawable and is disabled, so the same
        // user cannot be followed twice from here. A toast shows the success string or the server
        // message. Errors produce no feedback.
        subscribeAndTrack(service.followUser(viewedId, HiFollowEnum.FOLLOW.getValue()), new DisposableObserver<WeHttpBase<Boolean>>() {

            @Override
            public void onNext(WeHttpBase<Boolean> result) {
                String msg;
                if (result.successful()) {
                    followButton.setBackground(ContextCompat.getDrawable(WhiVideChatFinishAct.this, R.mipmap.ce));
                    followButton.setEnabled(false);
                    msg = WhiVideChatFinishAct.this.getString(R.string.js);
                }else {
                    msg = result.getMsg();
                }
                AppUtils.showToast(msg);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
