/*
 * Runs the account login screen. Email mode checks the trimmed address and password, hashes the
 * password and sends it, while a hidden UID mode, unlocked by ten quick logo taps, sends a numeric
 * uid instead. A saved auth token lets request completion go on to load basic data into
 * UserManager and other helpers, then open the main screen no sooner than 2000 ms after this
 * activity was created. Which mode runs depends only on whether the password field is visible, and
 * the screen finishes itself when the login-success event it posts comes back.
 */
package com.chat.fozu.wehi.wehi_mainui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WeMainHiActivity;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.account.WhiEmailAccountBean;
import com.chat.fozu.wehi.wehi_model.account.WhiEmailRegisterContent;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.WhErrorCodeEnum;
import com.chat.fozu.wehi.wehi_model.req_params.WehiLoginParams;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiAuthToken;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiCommonData;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.garrimex.HelpManager;
import app.garrimex.PrefsHelper;
import app.garrimex.ProductInfoHelper;
import app.network.AccountApi;
import app.network.AppApi;
import app.chat.client.core.support.track.CallPageTracker;
import app.util.AppUtils;
import app.util.JsonParser;
import app.util.UserManager;
import app.cache.ChatHelper;
import app.dialog2.AgreementDialog;
import app.dialog2.EmailAccountAdapter;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import me.drakeet.multitype.MultiTypeAdapter;

public class WhiLoginAccountAct extends WehiBaseActv {
    /**
     * Captured when the activity object is built; loadProfile uses it so that a login finishing
     * 500 ms after creation still waits another 1500 ms before the main screen opens.
     */
    public final long createTime = System.currentTimeMillis();

    public EditText passwordEdit;//输入密码的输入框
    public EditText accountEdit;//输入账号的输入框
    public AppCompatCheckBox agreeCheckBox;//同意按钮
    public RecyclerView accountList;//已保存账号的列表
    public TextView errorText;//用于显示错误消息
    /**
     * Marks the start of the current tap sequence, not the latest tap; starting at 0 makes the
     * first tap always open a new sequence.
     */
    public long lastTapTime = 0;//上次点击时间
    public int tapCount = 0;//连续点击次数
    public LoadingDialog loadingDialog;//用于显示和销毁加载框
    public String password;//输入的密码
    public String account;//输入的邮箱账号


    /**
     * Starts from the application context rather than an activity, which Android only allows with
     * FLAG_ACTIVITY_NEW_TASK set.
     */
    public static void launch() {
        Intent intent = new Intent(WehiApplication.appContext, WhiLoginAccountAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 如果Activity堆栈中不存在该Activity对应的Task，则新建一个Task，并将其启动。
        WehiApplication.appContext.startActivity(intent);
    }

    /**
     * The event payload is ignored, so any post on this key finishes the screen.
     */
    private void closeOnLoginSuccess(Object object) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb);
        // Tying the observer to this activity's lifecycle stops delivery once it is destroyed;
        // openMainActivity posts on this same key.
        LiveEventBus.get("whi_login_success_close").observe(this, this::closeOnLoginSuccess);//使用LiveEventBus在登录成功之后，关闭当前页面
        initViews();//初始化界面
        bindBackButton();//绑定返回
        bindLoginButton();//绑定登录
    }

    @Override
    public void onResume() {
        super.onResume();
        CallPageTracker.trackPage(this);
        CallPageTracker.refresh(this);
    }
    /**
     * While a message is showing, later calls are dropped, so of several quick errors only the
     * first is seen; the text hides itself 1500 ms after it appears.
     */
    public synchronized void showErrorText(int stringResId) {//显示错误文本
        if (errorText.getVisibility() == View.VISIBLE) return;
        errorText.setText(stringResId);
        errorText.setVisibility(View.VISIBLE);
        errorText.postDelayed(this::hideErrorText, 1500);
    }

    private void hideErrorText() {//隐藏错误文本
        // INVISIBLE rather than GONE keeps the text's space, so the layout does not shift as
        // errors come and go.
        errorText.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        this.errorText = findViewById(R.id.a0a);
        //选择帐号
        this.accountList = findViewById(R.id.pn);//已保存账号的列表
        findViewById(R.id.pg).setOnClickListener(this::onHideAccountList);//隐藏账号列表
        findViewById(R.id.h5).setOnClickListener(this::onRegisterClick);//注册
        //输入帐号密码
        accountEdit = findViewById(R.id.k1);//登录界面的账号输入框
        passwordEdit = findViewById(R.id.k2);
        accountEdit.setOnTouchListener(this::onAccountTouch);//显示已保存的账号
        agreeCheckBox = findViewById(R.id.mz);//同意按钮
        findViewById(R.id.qs).setOnClickListener(this::onAgreeToggle);//切换同意状态
        findViewById(R.id.a2c).setOnClickListener(this::onLogoTap);
        AppUtils.bindPolicyText(this, findViewById(R.id.qr));
    }

    /**
     * A null token is skipped; requestLogin's onComplete goes on to load the profile only when a
     * token can be read back from prefs.
     */
    public final void saveAuthToken(WehiAuthToken authToken) {//记录登录的Token
        if (authToken != null) {
            PrefsHelper.saveAuthToken(authToken);
        }
    }

    /**
     * Picking a saved entry fills both fields and closes the list; logging in still needs a tap on
     * the login button.
     */
    private void fillAccount(WhiEmailAccountBean emailAccountBean) {//用于确定选择后，登录界面的账号和密码
        accountEdit.setText(emailAccountBean.getAccount());
        passwordEdit.setText(emailAccountBean.getPassword());
        accountList.setVisibility(View.GONE);
    }

    private void onHideAccountList(View v) {
        accountList.setVisibility(View.GONE);
    }

    /**
     * Callback from the agreement dialog; its int argument is ignored, and checking the box first
     * means later login taps skip the dialog.
     */
    private void agreeAndLogin(int type) {
        agreeCheckBox.setChecked(true);
        submitLogin();
    }

    private void onLoginClick(View v) {//登录按钮，未同意协议时先弹出同意对话框
        if (!agreeCheckBox.isChecked()) {
            AgreementDialog.showDialog(this, 2, this::agreeAndLogin);
            return;
        }
        submitLogin();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Returning false lets the EditText still handle the touch for focus and cursor; the list
     * opens only in email mode, because debug mode hides the password field.
     */
    private boolean onAccountTouch(View v, MotionEvent event) {
        //按下且密码框可见时显示已保存的账号
        if (event.getAction() == MotionEvent.ACTION_DOWN && passwordEdit.getVisibility() == View.VISIBLE) {
            loadSavedAccounts();
        }
        return false;
    }

    /**
     * Rebuilds the list and its adapter on every touch-down from the JSON stored under the
     * saved-account key; the list is hidden first and shown only when that content holds at least
     * one account, so absent or empty data leaves it hidden.
     */
    public final void loadSavedAccounts() {
        String json = PrefsHelper.getString(this, "we_save_email_account_password");
        accountList.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(json)) {
            WhiEmailRegisterContent emailRegisterContent = JsonParser.getGson().fromJson(json, WhiEmailRegisterContent.class);
            if (emailRegisterContent != null && !AppUtils.isEmpty(emailRegisterContent.getWhiEmailAccountBeanList())) {
                accountList.setVisibility(View.VISIBLE);
                MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(emailRegisterContent.getWhiEmailAccountBeanList());
                multiTypeAdapter.register(WhiEmailAccountBean.class, new EmailAccountAdapter(emailRegisterContent.getWhiEmailAccountBeanList().size(), this::fillAccount));
                accountList.setLayoutManager(new LinearLayoutManager(this));
                accountList.setAdapter(multiTypeAdapter);
            }
        }
    }

    public final void bindBackButton() {//绑定返回按钮，用于登录界面
        findViewById(R.id.nf).setOnClickListener(v -> onBackClick(v));
    }

    public final void bindLoginButton() {//绑定登录按钮
        findViewById(R.id.gv).setOnClickListener(v -> onLoginClick(v));
    }

    private void onAgreeToggle(View v) {//同意协议
        if (agreeCheckBox != null) {
            agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
        }
    }

    /**
     * Ten taps within 3000 ms of the first tap enable debug mode; taps at 0, 200, … 1800 ms make
     * tapCount 10 on the tenth. A tap 3000 ms or more after the sequence start begins a new one,
     * and taps past the tenth do not trigger it again.
     */
    private void onLogoTap(View v) {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastTapTime < 3000) {
            tapCount++;

            if (tapCount == 10) {
                enableDebugMode();
            }
        } else {
            // Start a new tap sequence
            lastTapTime = currentTime;
            tapCount = 1;
        }
    }

    /**
     * Hiding the password field k2 is what switches submitLogin to the UID path; nothing here
     * shows these views again.
     */
    public final void enableDebugMode() {
        //隐藏已保存账号列表
        accountList.setVisibility(View.GONE);
        findViewById(R.id.zo).setVisibility(View.INVISIBLE);
        findViewById(R.id.k2).setVisibility(View.INVISIBLE);//输入登录密码的输入框
        findViewById(R.id.a3g).setVisibility(View.INVISIBLE);
        findViewById(R.id.a2b).setVisibility(View.INVISIBLE);
        findViewById(R.id.ov).setVisibility(View.INVISIBLE);
        accountEdit.setHint(R.string.og);//改变账号输入框的提示文字，以让用户输入uid
    }


    public final void submitLogin() {//密码框可见时使用Email登录，否则使用UID登录
        // The mode is read from the view's visibility rather than a flag, so any code changing
        // k2's visibility changes which login runs.
        if (findViewById(R.id.k2).getVisibility() == View.VISIBLE) {
            loginWithEmail();
        } else {
            loginWithUid();
        }
    }

    public final void loginWithEmail() {
        // Checks run in order and stop at the first failure: empty, over 60 characters, then no
        // '@' or under 5 characters, so "a@b" (3 characters) fails the last one.
        String email = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showErrorText(R.string.nz);
            return;
        }
        if (email.length() > 60) {
            showErrorText(R.string.o2);
            return;
        }
        if (!email.contains("@") || email.length() < 5) {
            showErrorText(R.string.ny);
            return;
        }
        // Stored before the password is checked, so this field holds the address even when the
        // password check then fails.
        account = email;
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showErrorText(R.string.n7);
            return;
        }
        if (password.length() > 30) {
            showErrorText(R.string.o1);
            return;
        }
        if (password.length() < 6) {
            showErrorText(R.string.o0);
            return;
        }
        this.password = password;
        requestLogin(getEmailLoginParams());
    }

    public final void loginWithUid() {
        String uid = accountEdit.getText().toString().trim();
        int length = uid.length();
        // Accepts only 6 to 18 digits; capping at 18 keeps Long.parseLong from overflowing, since
        // the largest long has 19 digits.
        if (TextUtils.isEmpty(uid) || length < 6 || length > 18 || !Pattern.compile("[0-9]*").matcher(uid).matches()) {
            AppUtils.showToast(R.string.ig);
            return;
        }
        WehiLoginParams params = new WehiLoginParams();
        params.setUid(Long.parseLong(uid));
        params.setSource(4);//UID登录
        params.setLang(AppUtils.getLanguage());
        params.setToken("wehi");
        params.setOsInfo(AppUtils.getOsInfo());
        requestLogin(params);
    }

    public final WehiLoginParams getEmailLoginParams() {
        WehiLoginParams params = new WehiLoginParams();
        params.setOpenId(this.account);
        // Only the hash is sent; lowercasing with Locale.ROOT keeps the result independent of the
        // device locale.
        params.setPassword(AppUtils.hash(this.password).toLowerCase(Locale.ROOT));
        params.setSource(5);//Email登录
        params.setOptType(1);
        params.setOsInfo(AppUtils.getOsInfo());
        params.setLang(AppUtils.getLanguage());
        params.setToken("wehi");
        return params;
    }

    public final void requestLogin(WehiLoginParams params) {//显示加载框并请求登录
        // A new dialog is made per request; on the success path it stays open through loadProfile
        // and is dismissed there.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        subscribeAndTrack(WhiRetrofitUtil.getRetrofit().create(AccountApi.class).loginSecondary(params), new DisposableObserver<WeHttpBase<WehiAuthToken>>() {
            @Override
            public void onNext(WeHttpBase<WehiAuthToken> response) {
                // A response arriving after the screen has started closing is ignored.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (response.successful()) {
                    WehiAuthToken authToken = response.getData();
                    // A zero error code is the only case that saves the token and keeps the dialog
                    // open; a non-zero code not listed below just dismisses the dialog with no
                    // message.
                    if (authToken.getErrorCode() == 0) {
                        saveAuthToken(response.getData());
                    } else {
                        if (authToken.getErrorCode().intValue() == WhErrorCodeEnum.EXCEEDED_TIMES.getCode()) {
                            showErrorText(R.string.o3);
                        } else if (authToken.getErrorCode().intValue() == WhErrorCodeEnum.HAS_BEAN_REGISTERED.getCode()) {
                            showErrorText(R.string.nx);
                        } else if (authToken.getErrorCode().intValue() == WhErrorCodeEnum.MAIL_OR_PASSWORD_IS_INCORRECT.getCode()) {
                            showErrorText(R.string.nt);
                        } else if (authToken.getErrorCode().intValue() == WhErrorCodeEnum.ACCOUNT_DOES_NOT_EXIST.getCode()) {
                            showErrorText(R.string.ns);
                        }
                        AppUtils.dismissDialog(loadingDialog);
                    }
                } else {
                    // Of failed responses only the two codes below show a dialog, and confirming
                    // it clears the stored token and closes the screen; other codes only dismiss
                    // the loading dialog.
                    AppUtils.dismissDialog(loadingDialog);
                    if (response.getCode() == WhErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getCode()) {
                        ConfirmDialog.showMessage(WhiLoginAccountAct.this, "This service isn't available in your location", new ConfirmDialog.UiCallback() {
                            @Override
                            public void onConfirm() {
                                PrefsHelper.clearAuthToken();
                                WhiLoginAccountAct.this.finish();
                            }
                        });
                    } else if (response.getCode() == WhErrorCodeEnum.ACCOUNT_OR_PASSWORD_ERROR.getCode()) {
                        ConfirmDialog.showMessage(WhiLoginAccountAct.this, R.string.n5, new ConfirmDialog.UiCallback() {
                            @Override
                            public void onConfirm() {
                                PrefsHelper.clearAuthToken();
                                WhiLoginAccountAct.this.finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // RxJava calls onError instead of onComplete, so a network failure never reaches
                // the profile load.
                AppUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onComplete() {
                // Reads the stored token rather than this response, and passes the request's
                // source so loadProfile knows whether to save the email account.
                if (PrefsHelper.getAuthToken() != null) {//已保存令牌时继续加载用户数据
                    loadProfile(params.getSource());
                } else {
                    AppUtils.dismissDialog(loadingDialog);
                }
            }
        });
    }

    public final void loadProfile(int loginSource) {
        String lang = AppUtils.getLanguage();
        subscribeAndTrack(WhiRetrofitUtil.getRetrofit().create(AppApi.class).getBasicData(lang), new DisposableObserver<WeHttpBase<WehiCommonData>>() {
            // Starts true and becomes false only for a failed response whose code is not
            // TOKEN_INVALID; a TOKEN_INVALID response leaves it true and shows no toast.
            public boolean success = true;

            @Override
            public void onNext(WeHttpBase<WehiCommonData> response) {
                // Shared user data, product info, help info and the chat helper are all set here
                // before onComplete opens the main screen.
                if (response.successful()) {
                    WehiCommonData commonData = response.getData();
                    WehiUserInfo userInfo = commonData.getUserInfo();
                    UserManager.getInstance().setUserInfo(userInfo);
                    UserManager.getInstance().setGifts(commonData.getGifts());
                    UserManager.getInstance().setBanners(commonData.getBanners());
                    UserManager.getInstance().setBasicData(commonData.getBasicData());
                    UserManager.getInstance().setCountryInfo(commonData.getCountryInfo());
                    UserManager.getInstance().setProductInfo(commonData.getProductInfo());
                    ProductInfoHelper.prepareProductInfo("ALL");
                    HelpManager.getInstance().init(commonData.getBasicData().getGarriMexInfo());
                    connectRongKey(commonData.getBasicData().getRongAppKey());
                    // Source 5 is the email login; the null argument means no password is kept
                    // with the saved account.
                    if (loginSource == 5) {//Email登录时保存账号，不保存密码
                        AppUtils.saveEmailAccount(WhiLoginAccountAct.this, account, null, userInfo.getUid());
                    }
                } else if (response.getCode() != WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    success = false;
                    AppUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error skips onComplete, so the screen stays on login while the token saved by
                // requestLogin remains in prefs.
                AppUtils.dismissDialog(loadingDialog);
                AppUtils.showToast(R.string.jo);
            }

            private void closeLoginPage() {
                PrefsHelper.clearAuthToken();
                WhiLoginAccountAct.this.finish();
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(loadingDialog);
                if (success) {
                    // The delay is 2000 ms minus the time since creation, floored at 0: at 3000 ms
                    // after creation it is max(-1000, 0) = 0 and fires at once. Results are
                    // observed on the main thread because openMainActivity starts an activity.
                    Disposable disposable = Observable.timer(Math.max(2000L - (System.currentTimeMillis() - createTime), 0L), TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(tick -> openMainActivity(tick));
                    // Held in the inherited disposables collection rather than dropped.
                    disposables.add(disposable);
                } else {
                    ConfirmDialog.showMessage(WhiLoginAccountAct.this, R.string.n5, () -> closeLoginPage());
                }
            }

            private void openMainActivity(Long tick) throws Exception {
                Intent intent = new Intent(WhiLoginAccountAct.this, WeMainHiActivity.class);
                startActivity(intent);
                // Posting after startActivity triggers closeOnLoginSuccess, which finishes this
                // screen behind the new one.
                LiveEventBus.get("whi_login_success_close").post("close");
            }
        });
    }

    public final void connectRongKey(String key) {
        // A null or empty key skips chat setup and the login carries on.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ChatHelper.init(WehiApplication.appContext, key);
    }

    /**
     * Unlike login, agreeing in the dialog opens registration without checking the box.
     */
    private void onRegisterClick(View v) {
        if (!agreeCheckBox.isChecked()) {
            AgreementDialog.showDialog(this, 2, result -> WhiRegisterAccountAct.launch());
            return;
        }
        WhiRegisterAccountAct.launch();
    }
}
