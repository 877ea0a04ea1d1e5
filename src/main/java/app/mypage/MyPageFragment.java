package app.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.background.WhiHeartService;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.black.WhiReportsListAct;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_mainui.mypage.WehiActAboutUs;
import com.chat.fozu.wehi.wehi_mainui.mypage.WehiActSettingUserInfo;
import com.chat.fozu.wehi.wehi_mainui.mypage.WehiActVipCenter;
import com.chat.fozu.wehi.wehi_mainui.mypage.WehiCallRecordAct;
import com.chat.fozu.wehi.wehi_mainui.mypage.WehiFeedbackAct;
import com.chat.fozu.wehi.wehi_mainui.mypage.WehiRechargeCenterAct;
import com.chat.fozu.wehi.wehi_model.base.WeBasicData;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.WehPreferenceEnum;
import com.chat.fozu.wehi.wehi_model.base.enums.WhErrorCodeEnum;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.garrimex.AppConfig;
import app.dialog.ConfirmDialog;
import app.network.AccountApi;
import app.network.AppApi;
import app.util.AppUtils;
import app.util.UserManager;

import h.b.f_2;
import h.b.l.a;
import h.b.l.b;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the current user's profile, balance, VIP state and do-not-disturb switch, and refreshes
 * them when the VIP update event arrives.
 */
public class MyPageFragment extends Fragment {

    public TextView nicknameView;//昵称

    public TextView balanceView;

    public ImageView avatarView;//头像

    public View dndIconView;//免打扰

    public Switch dndSwitch;//免打扰按钮

    public WehiUserInfo userInfo;

    public AccountApi userInfoApi;

    public AppApi settingsApi;

    public a disposables = new a();

    public long lastRefreshTime = 0;

    public static MyPageFragment newInstance() {
        return new MyPageFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Handled by observeEvents. When this fires right after onStart, the 2000 ms throttle
            // in onUserUpdateEvent drops the second request.
            LiveEventBus.get("whi_update_user_vip_member").post("update user info via onHiddenChanged");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart() {
        super.onStart();
        LiveEventBus.get("whi_update_user_vip_member").post("update user info via onStart");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.g2, container, false);
        // Must be loaded before initViews, which reads nickname, balance, avatar and VIP fields
        // from it.
        userInfo = UserManager.getInstance().getUserInfo();
        userInfoApi = WhiRetrofitUtil.getRetrofit().b(AccountApi.class);
        settingsApi = WhiRetrofitUtil.getRetrofit().b(AppApi.class);
        initViews(view);
        observeEvents(view);
        // Must run after initViews, which assigns dndIconView.
        refreshDndIcon();
        return view;
    }


    public final void observeEvents(View view) {
        // Observers are tied to the view's lifecycle, and the lambda keeps the inflated view
        // for the later refresh.
        LiveEventBus.get("whi_update_user_vip_member").observe(getViewLifecycleOwner(), msg -> onUserUpdateEvent(view, msg));
        LiveEventBus.get("whi_setting_nick_name_success", String.class).observe(getViewLifecycleOwner(), this::applyNickName);
        LiveEventBus.get("whi_setting_avatar_success", String.class).observe(getViewLifecycleOwner(), this::applyAvatar);
    }

    public final void initViews(View view) {
        dndIconView = view.findViewById(R.id.a13);//免打扰
        balanceView = view.findViewById(R.id.a0z);
        nicknameView = view.findViewById(R.id.a11);
        nicknameView.setText(userInfo.getNickName());
        balanceView.setText(String.valueOf(userInfo.getBalance()));
        String id = "ID：" + UserManager.getInstance().getUserInfo().getUid();
        ((TextView) view.findViewById(R.id.a2m)).setText(id);
        avatarView = view.findViewById(R.id.n6);
        applyAvatar(this.userInfo.getAvatar());//加载头像
        showVipExpiry(view, userInfo.getVipMember(), userInfo.getVipExpiredDate());//vip信息
        initDndSwitch(view, UserManager.getInstance().getBasicData());
        view.findViewById(R.id.pu).setOnClickListener(v -> WehiActSettingUserInfo.start());//个人信息
        view.findViewById(R.id.ji).setOnClickListener(v -> WehiRechargeCenterAct.start());//充值中心
        view.findViewById(R.id.pf).setOnClickListener(v -> WehiCallRecordAct.start());//通话记录
        view.findViewById(R.id.pk).setOnClickListener(v -> WehiFeedbackAct.start());//反馈建议
        view.findViewById(R.id.pq).setOnClickListener(v -> WehiActVipCenter.start());//VIP中心
        view.findViewById(R.id.pb).setOnClickListener(v -> WehiActAboutUs.launch());//关于我们
        view.findViewById(R.id.po).setOnClickListener(v -> onLogoutClicked(v));//退出登录
        view.findViewById(R.id.pr).setOnClickListener(v -> WhiReportsListAct.Companion.launch());//举报
    }

    public final void applyAvatar(String avatar) {//加载头像
        // Stored first so the URL below is built from the new value.
        userInfo.setAvatar(avatar);
        int px = AppConfig.getDefaultPx(getContext());
        WehiImageLoad.load(getActivity(), AppUtils.getAvatarUrl(userInfo.getAvatar(), px), avatarView);
    }

    private void applyNickName(String nickName) {//修改昵称
        this.userInfo.setNickName(nickName);
        this.nicknameView.setText(nickName);
    }

    private void onLogoutClicked(View view) {// 退出登录
        showLogoutDialog();
    }

    public final void refreshDndIcon() {//免打扰
        // Only the exact string "opened" shows the on icon. Null, empty or any other value shows
        // the off icon.
        if ("opened".equals(UserManager.getInstance().getBasicData().getDontDisturbMode())) {//开启
            dndIconView.setBackgroundResource(R.mipmap.ca);
        } else {//关闭
            dndIconView.setBackgroundResource(R.mipmap.cd);
        }
    }


    public final void updateDndModeRemote(String mode) {
        subscribe(settingsApi.savePref(WehPreferenceEnum.DONT_DISTURB.getName(), mode), new h.b.p.a<WeHttpBase<Boolean>>() {
            @Override
            public void e(WeHttpBase<Boolean> base) {
                // Success shows a fixed string; failure shows the server's message.
                String msg = base.successful() ? getString(R.string.js) : base.getMsg();
                AppUtils.showToast(msg);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void refreshUserInfo(View view) {
        subscribe(userInfoApi.getUserInfo(), new h.b.p.a<WeHttpBase<WehiUserInfo>>() {
            @Override
            public void e(WeHttpBase<WehiUserInfo> base) {
                if (base.successful()) {
                    WehiUserInfo info = base.getData();
                    // A successful response without data leaves the stored user and the views
                    // unchanged.
                    if (null == info) {
                        return;
                    }
                    UserManager.getInstance().setUserInfo(info);
                    showVipExpiry(view, info.getVipMember(), info.getVipExpiredDate());
                    balanceView.setText(String.valueOf(info.getBalance()));
                    // Posted only after the new info has been saved and shown.
                    LiveEventBus.get("whi_after_update_user_account_info").post("");
                } else {
                    // An invalid token opens the login-expired dialog instead of a toast.
                    if (base.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        ConfirmDialog.showTokenInvalid(getActivity());
                    } else {
                        AppUtils.showToast(base.getMsg());
                    }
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

    /**
     * The observer must also be a b, or the cast below throws ClassCastException.
     */
    public final <T> void subscribe(f_2<T> observable, h.b.p.a<T> observer) {
        observable.q(h.b.r.a.b())//指定订阅所在的线程
                .g(h.b.k.b.a.a())//指定观察者所在的线程
                .i(2L)//失败时重试2次
                .r(observer);//观察者
        disposables.c((b) observer);//统一管理订阅,销毁视图时解除
    }



    private void toggleDnd(View v) {
        // Turning off needs no confirmation. setChecked fires the switch listener, which does the
        // saving.
        if (this.dndSwitch.isChecked()) {
            this.dndSwitch.setChecked(false);
            this.dndSwitch.setText(getString(R.string.k0));
        } else {
            showDndConfirmDialog();
        }
    }


    public final void showLogoutDialog() {//退出登录
        ConfirmDialog dialog = ConfirmDialog.create(getActivity());
        dialog.setTitle(R.string.j6);
        dialog.setMessage(R.string.j5);
        dialog.setPositiveText(R.string.h_);
        dialog.setNegativeText(R.string.la);
        dialog.setOnConfirm(this::logout);
    }

    private void logout() {//退出登录
        LiveEventBus.get("whi_re_login_event").post("relogin");
        AppUtils.showToast(getString(R.string.js));
    }

    private void onUserUpdateEvent(View view, Object event) {
        long now = System.currentTimeMillis();
        // Events within 2000 ms of the last accepted one are ignored. For example, an event at
        // 1500 ms after the last accepted one sends no request. The first event always passes
        // because lastRefreshTime starts at 0.
        if ((now - lastRefreshTime) < 2000) return;
        lastRefreshTime = now;
        refreshUserInfo(view);
    }

    public final void showDndConfirmDialog() {
        ConfirmDialog dialog = ConfirmDialog.create(getActivity());
        dialog.setTitle(R.string.id);
        dialog.setMessage(R.string.ic);
        dialog.setPositiveText(R.string.h_);
        dialog.setNegativeText(R.string.lb);
        dialog.setOnConfirm(this::checkDndSwitch);
    }


    private void checkDndSwitch() {
        // Fires the switch listener, which saves "opened" locally and remotely.
        dndSwitch.setChecked(true);
    }
    //vip到期信息
    public final void showVipExpiry(View view, boolean vipMember, Date date) {
        LinearLayout vipMoreContent = (LinearLayout) view.findViewById(R.id.qk);
        TextView vipNoMember = (TextView) view.findViewById(R.id.a2o);
        // The date is read only for VIP members.
        if (vipMember) {
            vipMoreContent.setVisibility(View.VISIBLE);
            vipNoMember.setVisibility(View.GONE);
            TextView expireNum = (TextView) view.findViewById(R.id.a2n);
            // Locale.US keeps the digits and separators the same whatever the device language.
            SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            expireNum.setText(f.format(date));
        } else {
            vipMoreContent.setVisibility(View.GONE);
            vipNoMember.setVisibility(View.VISIBLE);
        }
    }

    //免打扰
    public final void initDndSwitch(View view, WeBasicData data) {
        // Null or empty counts as "closed". Any other value, not only "opened", shows the switch
        // as checked.
        String dontDisturbMode = TextUtils.isEmpty(data.getDontDisturbMode()) ? "closed" : data.getDontDisturbMode();
        dndSwitch = view.findViewById(R.id.gp);
        // Disabled so it cannot be flipped directly. Changes go through the row click that calls
        // toggleDnd.
        dndSwitch.setEnabled(false);
        // Set before the listener is attached, so showing the stored state does not trigger a
        // save.
        if (dontDisturbMode.equals("closed")) {
            dndSwitch.setChecked(false);
            dndSwitch.setText(getString(R.string.k0));
        } else {
            dndSwitch.setChecked(true);
            dndSwitch.setText(getString(R.string.k1));
        }
        dndSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String mode = "opened";
                if (isChecked) {
                    dndSwitch.setText(getString(R.string.k1));
                } else {
                    mode = "closed";
                    dndSwitch.setText(getString(R.string.k0));
                    // getActivity() may be null once detached, so the service is started only
                    // while added.
                    if (isAdded())
                        getActivity().startService(new Intent(getActivity(), WhiHeartService.class));
                }
                // The local value is updated first because refreshDndIcon reads it. A failed
                // remote save does not revert it.
                UserManager.getInstance().getBasicData().setDontDisturbMode(mode);
                saveDndModeFrom(MyPageFragment.this, mode);
                callRefreshDndIcon(MyPageFragment.this);
            }
        });
        view.findViewById(R.id.a31).setOnClickListener(v -> {
        });
        view.findViewById(R.id.i0).setOnClickListener(v -> MyPageFragment.this.toggleDnd(v));
    }


    public static void saveDndModeFrom(MyPageFragment fragment, String mode) {
        fragment.updateDndModeRemote(mode);
    }



    public static void callRefreshDndIcon(MyPageFragment fragment) {
        fragment.refreshDndIcon();
    }

    public static void refreshVipExpiry(MyPageFragment fragment, View view, boolean vipMember, Date date) {
        fragment.showVipExpiry(view, vipMember, date);
    }





    public static Switch getDndSwitch(MyPageFragment fragment) {
        return fragment.dndSwitch;
    }

    public static TextView getBalanceView(MyPageFragment fragment) {
        return fragment.balanceView;
    }
}
