package com.chat.fozu.wehi.wother;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.anycall.WhiVideoChatCallerAct;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_mainui.msg.WehiMsgActChat;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.HiFollowEnum;
import com.chat.fozu.wehi.wehi_model.base.enums.HiGenderEnum;
import com.chat.fozu.wehi.wehi_model.base.enums.HiOnlineEnum;
import com.chat.fozu.wehi.wehi_model.base.enums.WhErrorCodeEnum;
import com.chat.fozu.wehi.wehi_model.weh_user.WhUserDetail;
import com.chat.fozu.wehi.wother.model.WhiInterestTopic;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.base.TabPagerAdapter;
import app.network.UserShowApi;
import app.blacklist.dialog.BlockUserDialog;
import app.dialog.ConfirmDialog;
import app.garrimex.AppConfig;
import app.garrimex.HelpManager;
import app.ui.feed.DiscoverFeedFragment;
import app.ui.feed.UserMediaFragment;
import app.beltebex.ui.adapter.TopicAdapter;
import app.chat.client.core.support.track.CallPageTracker;
import app.util.AppUtils;
import app.util.WehiDataStore;

import h.b.f_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户详情页面
 */
public class WhiUserDetailAct extends AppCompatActivity {

    //订阅管理
    public h.b.l.a disposables = new h.b.l.a();

    //被查看用户id
    public Long viewedId;
    //被查看用户头像
    public String avatar;
    //被查看用户昵称
    public String nickName;
    //被查看用户详情
    public WhUserDetail userDetail;
    //关注状态
    public int followState;
    //是否是透明标题栏
    public boolean toolbarTransparent = true;
    //当前被查看的在线状态
    public int onlineStatus = HiOnlineEnum.OFFLINE.getValue();
    //页面滑动
    public ViewPager viewPager;
    //页签
    public TabLayout tabLayout;
    //布局
    public AppBarLayout appBarLayout;
    //标题
    public TextView titleText;
    //返回按钮
    public ImageView backButton;
    //操作菜单按钮
    public ImageView menuButton;
    //工具栏
    public ConstraintLayout toolbarLayout;
    //被查看用户在线状态
    public ImageView onlineIcon;
    //关注按钮
    public ImageView followButton;
    //在线状态背景图
    public View statusBackground;

    //网络请求服务对象
    public UserShowApi apiService;

    // 页面数据
    public List<Fragment> fragments;

    /**
     * 启动用户详情页
     *
     * @param viewedId     被查看者Id
     * @param onlineStatus 在线状态
     * @param avatar       头像url
     * @param nickName     昵称
     */
    public static void start(long viewedId, int onlineStatus, String avatar, String nickName) {
        // Starting from the application context rather than an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        Intent intent = new Intent(WehiApplication.appContext, WhiUserDetailAct.class);
        intent.putExtra("viewedId", viewedId);
        intent.putExtra("online", onlineStatus);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickName", nickName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WehiApplication.appContext.startActivity(intent);
    }

    /**
     * 创建FlexboxLayoutManager
     *
     * @param context 上下文
     * @return FlexboxLayoutManager
     */
    public final FlexboxLayoutManager createFlexLayoutManager(Context context) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return layoutManager;
    }

    /**
     * 快速订阅
     *
     * @param observable 数据流
     * @param subscriber 订阅者
     * @param <T>        被订阅的对象
     */
    public final <T> void subscribe(f_2<T> observable, h.b.p.a<T> subscriber) {
        observable
                .q(h.b.r.a.b())
                .g(h.b.k.b.a.a())
                .i(2L)
                .r(subscriber);
        // The subscriber must also be an h.b.l.b; any other subscriber type makes this cast throw
        // ClassCastException.
        h.b.l.b disposable = (h.b.l.b) subscriber;
        disposables.c(disposable);
    }

    /**
     * 与用户聊天
     *
     * @param hostId 用户Id
     * @param nickName       昵称
     * @param avatar         头像
     */
    public void openChat(long hostId, String nickName, String avatar) {
        WehiMsgActChat.start(String.valueOf(hostId), nickName, avatar);
    }

    /**
     * 请求关注/取关用户
     *
     * @param toUserId 被查看者
     * @param type     关注标识
     */
    public final void requestFollowChange(long toUserId, int type) {
        subscribe(apiService.followUser(toUserId, type), new h.b.p.a<WeHttpBase<Boolean>>() {
            @Override
            public void e(WeHttpBase<Boolean> httpResult) {
                // The button was disabled in onFollowClick before the request, so every outcome
                // (result, error, completion) re-enables it.
                followButton.setEnabled(true);
                if (httpResult.successful()) {
                    //更新粉丝数
                    long fansNumber = userDetail.getFansNumber();
                    // After a successful follow the stored state becomes the UNFOLLOW value, and
                    // after an unfollow it becomes FOLLOW, so followState always holds the
                    // opposite of the action just completed.
                    if (type == HiFollowEnum.FOLLOW.getValue()) {
                        updateFollowState(HiFollowEnum.UNFOLLOW.getValue(), toUserId);
                        fansNumber = fansNumber + 1;
                    } else {
                        updateFollowState(HiFollowEnum.FOLLOW.getValue(), toUserId);
                        fansNumber = fansNumber - 1;
                    }
                    // The count is a local estimate, so it is clamped: 0 fans and an unfollow
                    // gives -1, shown as 0; 10 fans and a follow gives 11.
                    if (fansNumber < 0) {
                        fansNumber = 0;
                    }
                    userDetail.setFansNumber(fansNumber);
                    updateFansNumberView();
                    AppUtils.showToast(getString(R.string.js));
                } else {
                    // An expired token hands control to the token dialog and returns before any
                    // toast is shown.
                    if (httpResult.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        ConfirmDialog.showTokenInvalid(WhiUserDetailAct.this);
                        return;
                    }
                    AppUtils.showToast(httpResult.getMsg());
                }

            }

            @Override
            public void onError(Throwable t) {
                followButton.setEnabled(true);
            }

            @Override
            public void onComplete() {
                followButton.setEnabled(true);
            }
        });
    }

    /**
     * 点击聊天按钮
     *
     * @param view 点击的按钮
     */
    private void onChatClick(View view) {
        openChat(viewedId, nickName, avatar);
    }

    /**
     * 在线状态初始化
     */
    public final void setOnlineStatus(Integer onlineStatus) {
        // Unboxing a null onlineStatus throws NullPointerException, both here and on the next
        // line.
        this.onlineStatus = onlineStatus;
        HiOnlineEnum onlineEnum = HiOnlineEnum.valueOf(onlineStatus.intValue());
        if (onlineEnum == HiOnlineEnum.ONLINE) {
            WehiImageLoad.loadResource(this, onlineIcon, R.mipmap.b2);
            statusBackground.setBackground(getDrawable(R.mipmap.cd));
        } else if (onlineEnum == HiOnlineEnum.BUSY) {
            onlineIcon.setImageResource(R.mipmap.bl);
            statusBackground.setBackground(getDrawable(R.mipmap.ca));
        } else {
            onlineIcon.setImageResource(R.mipmap.bl);
            statusBackground.setBackground(getDrawable(R.mipmap.cc));
        }
    }

    private void onVideoCallClick(View view) {
        // userDetail stays null until loadUserDetail succeeds, so a call placed before that uses
        // the default age.
        int age = userDetail == null ? AppUtils.getDefaultAge() : userDetail.getAge();
        WhiVideoChatCallerAct.startCaller(this, onlineStatus, viewedId, avatar, nickName, age);
    }

    private void onFollowClick(int followState, long toUserId, View view) {
        if (followState == HiFollowEnum.FOLLOW.getValue()) {
            followButton.setEnabled(false);
            requestFollowChange(toUserId, HiFollowEnum.FOLLOW.getValue());
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onMenuClick(View view) {
        // Passes true whenever the current state is anything other than the FOLLOW value.
        showUserMenu(viewedId, followState != HiFollowEnum.FOLLOW.getValue(), nickName);
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when fully expanded and grows negative while collapsing. With a
        // scroll range of 300, an offset of -120 keeps the toolbar transparent and -300 makes it
        // opaque. The toolbarTransparent flag limits redrawing to the moment of transition rather
        // than every scroll callback.
        if (Math.abs(verticalOffset) < this.appBarLayout.getTotalScrollRange()) {
            if (!toolbarTransparent) {
                toolbarTransparent = true;
                toolbarLayout.setBackgroundColor(Color.parseColor("#00000000"));
                titleText.setVisibility(View.INVISIBLE);
            }
        } else {
            if (toolbarTransparent) {
                toolbarTransparent = false;
                toolbarLayout.setBackground(e.h.f.a.d(this, R.drawable.n1));
                titleText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onBackClicked() {
        onBackPressed();
    }

    public final void bindClickListeners() {
        findViewById(R.id.qw).setOnClickListener(this::onChatClick);
        findViewById(R.id.qx).setOnClickListener(this::onVideoCallClick);
    }

    /**
     * 初始化区域信息
     *
     * @param region 区域信息
     */
    public final void setRegion(String region) {
        ((TextView) findViewById(R.id.zu)).setText(AppUtils.getRegionName(region));
    }

    /**
     * 取消关注
     *
     * @param toUserId 用户Id
     */
    private void unfollowUser(long toUserId) {
        requestFollowChange(toUserId, HiFollowEnum.UNFOLLOW.getValue());
    }

    public final void updateFansNumberView() {
        ((TextView) findViewById(R.id.a0b)).setText(String.valueOf(userDetail.getFansNumber()));
    }

    public final void updateFollowState(int newFollowState, long toUserId) {
        this.followState = newFollowState;
        // The listener captures newFollowState, so it is replaced on every update to keep clicks
        // in step with the current state.
        followButton.setOnClickListener(v -> onFollowClick(newFollowState, toUserId, v));
        followButton.setImageResource(newFollowState == HiFollowEnum.FOLLOW.getValue() ? R.mipmap.ev : R.mipmap.ew);
    }

    public final void setAgeAndGender(int age, int gender) {
        ((TextView) findViewById(R.id.a2k)).setText(String.valueOf(age));
        ImageView genderImage = findViewById(R.id.a2l);
        LinearLayout layout = findViewById(R.id.lv);
        if (gender == HiGenderEnum.FEMALE.getValue()) {
            layout.setBackground(getDrawable(R.drawable.mi));
            genderImage.setImageDrawable(getDrawable(R.mipmap.cg));
        } else {
            layout.setBackground(getDrawable(R.drawable.mj));
            genderImage.setImageDrawable(getDrawable(R.mipmap.ch));
        }
    }

    public final void initArguments(Bundle savedInstanceState) {
        apiService = WhiRetrofitUtil.getRetrofit().create(UserShowApi.class);
        // Saved state, when present, takes priority over the launching intent. Keys match those
        // written in onSaveInstanceState and start.
        if (savedInstanceState != null) {
            viewedId = savedInstanceState.getLong("viewedId", 0L);
            onlineStatus = savedInstanceState.getInt("online", HiOnlineEnum.OFFLINE.getValue());
            avatar = savedInstanceState.getString("avatar", "");
            nickName = savedInstanceState.getString("nickName", "");
        } else {
            viewedId = getIntent().getLongExtra("viewedId", 0L);
            onlineStatus = getIntent().getIntExtra("online", 0);
            // getStringExtra returns null when the extra is absent, so avatar and nickName can be
            // null on this path.
            avatar = getIntent().getStringExtra("avatar");
            nickName = getIntent().getStringExtra("nickName");
        }
        WehiDataStore.saveUserProfile(String.valueOf(viewedId), nickName, avatar);
    }

    /**
     * 初始化兴趣列表
     */
    public final void showTopics(List<String> topics) {
        // A null or empty list falls back to a resource string split on '#'. For example, "a#b#c"
        // yields three topics.
        if (AppUtils.isEmpty(topics)) {
            String text = getString(R.string.i1);
            String[] parts = text.split("#");
            topics = new ArrayList<>(Arrays.asList(parts));
        }
        RecyclerView topicView = findViewById(R.id.v8);
        FlexboxLayoutManager layoutManager = createFlexLayoutManager(this);
        topicView.setLayoutManager(layoutManager);
        topicView.setNestedScrollingEnabled(false);
        List<Object> list = new ArrayList<>(topics.size());
        for (int i = 0; i < topics.size(); i++) {
            WhiInterestTopic topic = new WhiInterestTopic();
            // The index is the topic's position in this list.
            topic.setIndex(i);
            topic.setContent(topics.get(i));
            list.add(topic);
        }
        l.a.a.h_2 adapter = new l.a.a.h_2(list);
        adapter.f(WhiInterestTopic.class, new TopicAdapter());
        topicView.setAdapter(adapter);
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
        ((TextView) findViewById(R.id.a11)).setText(nickName);
    }

    public final void initViews() {
        appBarLayout = findViewById(R.id.pc);
        toolbarLayout = findViewById(R.id.yf);
        titleText = findViewById(R.id.hh);
        backButton = findViewById(R.id.o4);
        menuButton = findViewById(R.id.ox);
        // Hidden at first to match toolbarTransparent starting as true; onAppBarOffsetChanged
        // shows it once the bar is fully collapsed.
        titleText.setVisibility(View.INVISIBLE);
        titleText.setText(nickName);
        followButton = findViewById(R.id.nt);
        statusBackground = findViewById(R.id.a13);
        onlineIcon = findViewById(R.id.n_);

        // The help conversation opens only once HelpManager is initialized; otherwise a toast is
        // shown.
        findViewById(R.id.n5).setOnClickListener(v -> {
            if (HelpManager.getInstance().isInitialized()) {
                HelpManager.getInstance().showConversation();
                return;
            }
            AppUtils.showToast(R.string.ig);
        });
        backButton.setOnClickListener(this::onBackClick);
        menuButton.setOnClickListener(this::onMenuClick);
        appBarLayout.addOnOffsetChangedListener(this::onAppBarOffsetChanged);
        // bindHeader reads avatar, nickName and viewedId, so initArguments must have run first.
        bindHeader();
        bindClickListeners();
        initViewPager();
    }

    public final void bindHeader() {
        ImageView headView = findViewById(R.id.o8);
        WehiImageLoad.loadImage(this, AppUtils.getAvatarUrl(avatar, WehiApplication.screenWidth), headView);
        ImageView avatarView = findViewById(R.id.n6);
        // The small avatar is requested at 80dp in pixels, while the header image above uses the
        // screen width.
        int avatarSize = AppConfig.dpToPx(this, 80);
        WehiImageLoad.loadAvatar(this, AppUtils.getAvatarUrl(avatar, avatarSize), avatarView);
        setNickName(nickName);
        String uid = "ID：" + viewedId;
        ((TextView) findViewById(R.id.a0l)).setText(uid);
    }

    public final void initViewPager() {
        viewPager = findViewById(R.id.a3s);
        tabLayout = findViewById(R.id.xc);

        fragments = new ArrayList<>();

        //初始化Tab 0
        Fragment mediaFragment = UserMediaFragment.newInstance(viewedId);
        fragments.add(mediaFragment);

        //初始化Tab 1
        Fragment feedFragment = DiscoverFeedFragment.newInstance(viewedId);
        fragments.add(feedFragment);

        List<String> tabTitle = new ArrayList<>();
        tabTitle.add(getString(R.string.lv));
        tabTitle.add(getString(R.string.ij));

        // The pager's own view state is excluded from the activity's save and restore.
        viewPager.setSaveFromParentEnabled(false);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitle);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The limit equals the number of tabs (2), so both pages stay created while switching.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp);
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Must precede initViews, which binds the header from the fields set here.
        initArguments(savedInstanceState);
        initViews();
        // Runs after initViews because the response callback writes into the views found there.
        loadUserDetail(viewedId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.e();
    }

    @Override
    public void onResume() {
        super.onResume();
        CallPageTracker.trackPage(this);
        // Runs on every resume, not only the first, and the callback leaves the page.
        BlockUserDialog.confirmAndRun(this, viewedId, this::onBackClicked);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // viewedId is a Long and is unboxed here; a null value would throw NullPointerException.
        outState.putLong("viewedId", viewedId);
        outState.putInt("online", onlineStatus);
        outState.putString("avatar", avatar);
        outState.putString("nickName", nickName);
        super.onSaveInstanceState(outState);
    }

    /**
     * 用户操作对话框
     *
     * @param toUserId 用户Id
     * @param isFollow 是否关注
     * @param nickName 昵称
     */
    public final void showUserMenu(Long toUserId, boolean isFollow, String nickName) {
        BlockUserDialog.showBlockDialog(this, toUserId, isFollow, new BlockUserDialog.BlockDialogCallback() {
            @Override
            public void onPrimary() {
                showUnfollowDialog(toUserId, nickName);
            }

            @Override
            public void onBlock() {
                // Guarded so that no back press is issued on an activity that is already finishing
                // or destroyed.
                if (!isDestroyed() && !isFinishing()) onBackPressed();
            }
        });
    }

    public final void bindUserDetail(WhUserDetail detail) {
        userDetail = detail;
        setNickName(detail.getNickName());
        setAgeAndGender(detail.getAge(), detail.getGender());
        setRegion(detail.getRegion());
        setOnlineStatus(detail.getOnline());
        updateFansNumberView();
        // An empty or null intro shows a placeholder string instead.
        String intro = TextUtils.isEmpty(detail.getIntro()) ? getString(R.string.i4) : detail.getIntro();
        ((TextView) findViewById(R.id.a1z)).setText(intro);
        // The server's followed value seeds followState and wires up the follow button.
        updateFollowState(detail.getFollowed(), viewedId);
    }

    /**
     * 取消关注确认
     *
     * @param toUserId 用户Id
     * @param nickName 昵称
     */
    public final void showUnfollowDialog(long toUserId, String nickName) {
        String msg = getString(R.string.m4);
        String cancel = getString(R.string.hb);
        String confirm = getString(R.string.h_);
        ConfirmDialog confirmDialog = ConfirmDialog.create(this);
        // msg is a format string that takes the nickname as its argument.
        confirmDialog.setMessage(String.format(msg, nickName));
        confirmDialog.setPositiveText(confirm);
        confirmDialog.setNegativeText(cancel);
        confirmDialog.setOnConfirm(() -> unfollowUser(toUserId));
    }

    /**
     * 加载用户信息
     *
     * @param toUserId 用户Id
     */
    public final void loadUserDetail(Long toUserId) {
        subscribe(apiService.getUserDetail(toUserId), new h.b.p.a<WeHttpBase<WhUserDetail>>() {
            @Override
            public void e(WeHttpBase<WhUserDetail> response) {
                if (response.successful()) {
                    WhUserDetail detail = response.getData();
                    // Assumes a successful response carries non-null data. Topics are shown before
                    // the rest of the detail is bound.
                    showTopics(detail.getTopics());
                    bindUserDetail(detail);
                    WehiDataStore.saveUserDetail(detail);
                } else {
                    if (response.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        ConfirmDialog.showTokenInvalid(WhiUserDetailAct.this);
                        return;
                    }
                    AppUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                AppUtils.showToast(R.string.jm);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
