/*
 * Runs the launch screen: with no stored auth token it shows the login views, otherwise it loads
 * the user's basic data and moves on to the main screen. Google and Facebook logins end in
 * requestLogin, whose stored token leads into loadUserInfo, which fills UserManager and related
 * helpers before navigating. The account choice opens a separate screen, and a post to the
 * whi_login_success_close key closes this one. The agreement checkbox gates each login choice, and
 * blockBackKey swallows back and home until the login views appear. Server error codes and network
 * failures each end in a toast, a confirm dialog that closes the activity, or the login views.
 */
package com.chat.fozu.wehi;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_mainui.login.WhiLoginAccountAct;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.WhErrorCodeEnum;
import com.chat.fozu.wehi.wehi_model.base.enums.WhiUserSourceEnum;
import com.chat.fozu.wehi.wehi_model.req_params.WehiLoginParams;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiAuthToken;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiCommonData;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.garrimex.AssetCopier;
import app.garrimex.HelpManager;
import app.garrimex.PrefsHelper;
import app.garrimex.ProductInfoHelper;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.network.AccountApi;
import app.network.AppApi;
import app.chat.client.core.support.track.CallPageTracker;
import app.util.AppUtils;
import app.util.UserManager;
import app.dialog2.AgreementDialog;
import app.cache.ChatHelper;

import g.f.b0;
import g.f.b1.y;
import g.f.d0;
import g.f.z;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class WeSplashHiActivity extends WehiBaseActv {
    /**
     * Starts true so onKeyDown swallows back and home during the splash wait; initLoginViews
     * clears it.
     */
    public boolean blockBackKey = true;

    public z facebookLoginManager;
    public GoogleSignInClient googleSignInClient;
    public LoadingDialog loadingDialog;

    public ConstraintLayout contentLayout;
    public AppCompatCheckBox agreeCheckBox;

    /**
     * Captured when the activity object is constructed; loadUserInfo subtracts the elapsed time
     * from 2100 ms so the splash stays up at least that long in total.
     */
    public final long launchTime = System.currentTimeMillis(); // 启动时间戳

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added: Android
     * requires it when an activity is started from a non-activity context.
     */
    public static void launchSplash() {
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WeSplashHiActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Asks the server whether this login option is open and shows target only when the call
     * succeeds and the data is true; a stream error leaves its visibility as it was.
     * initLoginViews passes the Facebook button.
     */
    public final void updateViewVisibility(View target) {
        subscribeAndTrack(WhiRetrofitUtil.getRetrofit().create(AccountApi.class).isLoginOpened(), new DisposableObserver<WeHttpBase<Boolean>>() {
            @Override
            public void onNext(WeHttpBase<Boolean> response) {
                target.setVisibility(response.successful() && response.getData() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });

    }

    public final void startRongCloud(String token) {
        // A null or empty key skips chat initialisation, so the rest of loadUserInfo's success
        // path still runs.
        if (TextUtils.isEmpty(token)) return;
        ChatHelper.init(WehiApplication.appContext, token);
    }

    /**
     * Keeps the object from z.a.a() in facebookLoginManager, which onActivityResult later hands
     * non-Google results to, and registers a handler whose success branch turns the returned
     * AccessToken into a FACEBOOK login request; the failure branch only prints a stack trace.
     */
    public final void registerFacebookCallback() {
        facebookLoginManager = z.a.a();
        // 注册登录回调
        y.g().v(facebookLoginManager, new b0<g.f.b1.z>() {
            @Override
            public void a() {

            }

            @Override
            public void b(d0 e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(g.f.b1.z loginResult) {
                AccessToken accessToken = loginResult.a();
                String token = accessToken.p();
                WehiLoginParams params = new WehiLoginParams();
                params.setToken(token);
                params.setOsInfo(AppUtils.getOsInfo());
                params.setSource(WhiUserSourceEnum.FACEBOOK.getValue());
                params.setLang(AppUtils.getLanguage());
                requestLogin(params);
            }
        });
    }

    /**
     * The ID token requested here is what onActivityResult sends as the login token; the client
     * must be built before startGoogleSignIn uses it.
     */
    public final void initGoogleSignIn() {
        GoogleSignInOptions opts = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.it))
                .requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(this, opts);
    }


    public final void loadUserInfo() {
        String lang = AppUtils.getLanguage();

        subscribeAndTrack(WhiRetrofitUtil.getRetrofit().create(AppApi.class).getBasicData(lang), new DisposableObserver<WeHttpBase<WehiCommonData>>() {
            // Per-call flags set in onNext and read in onComplete, which follows the last onNext,
            // to choose between login views, navigation and a closing dialog.
            public boolean tokenInvalid = false;
            // 是否需要跳转到首页
            public boolean shouldNavigate = true;

            @Override
            public void onNext(WeHttpBase<WehiCommonData> response) {
                // On success each part of the basic data is stored before the chat key is used, so
                // screens reached after navigation find UserManager filled.
                if (response.successful()) {
                    WehiCommonData data = response.getData();
                    WehiUserInfo userInfo = data.getUserInfo();

                    HelpManager.getInstance().init(data.getBasicData().getGarriMexInfo());

                    UserManager.getInstance().setProductInfo(data.getProductInfo());
                    UserManager.getInstance().setUserInfo(userInfo);
                    UserManager.getInstance().setGifts(data.getGifts());
                    UserManager.getInstance().setBanners(data.getBanners());
                    UserManager.getInstance().setBasicData(data.getBasicData());
                    UserManager.getInstance().setCountryInfo(data.getCountryInfo());

                    ProductInfoHelper.prepareProductInfo("ALL");

                    startRongCloud(data.getBasicData().getRongAppKey());

                } else if (response.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    // TOKEN 失效, 前端缓存的TOKEN可能已经不可用
                    tokenInvalid = true;
                    // Clearing the stored token means a later start goes straight to the login
                    // views; onComplete shows them now.
                    PrefsHelper.clearAuthToken();
                } else {
                    // Any other error code keeps this screen and shows the server message;
                    // onComplete then offers a dialog that clears the token and closes.
                    shouldNavigate = false;
                    AppUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onComplete() {
                // Runs on each completion whatever the outcome, but not when onError ends the
                // stream.
                AssetCopier.copyDefaultAnimation();

                if (loadingDialog != null) loadingDialog.dismiss();
                if (tokenInvalid) {
                    initLoginViews();
                    return;
                }

                // The delay is 2100 ms minus the time since launchTime, floored at 0: after 800 ms
                // the timer waits 1300 ms; after 3000 ms it fires at once.
                if (shouldNavigate) {
                    // 至少在Splash页停留2.1秒
                    Disposable delayed = Observable.timer(
                                    Math.max(2100 - (System.currentTimeMillis() - launchTime), 0)
                                    , TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(tick -> {

                                Intent intent = new Intent(WeSplashHiActivity.this, WeMainHiActivity.class);
                                startActivity(intent);
                                // Finishing the splash means back from the main screen does not
                                // return here.
                                finish();
                            });

                    disposables.add(delayed);
                } else {
                    // Reached only when onNext saw an error other than an invalid token;
                    // confirming clears the token and closes.
                    ConfirmDialog.showMessage(WeSplashHiActivity.this, R.string.h6, () -> {
                        PrefsHelper.clearAuthToken();
                        finish();
                    });
                }

            }

            @Override
            public void onError(Throwable e) {
                // A network failure ends like a start without network: the dialog, then the app
                // closes; the stored token is kept for the next start.
                if (loadingDialog != null) loadingDialog.dismiss();
                ConfirmDialog.showMessage(WeSplashHiActivity.this, R.string.jo, WeSplashHiActivity.this::finish);
            }
        });
    }


    /**
     * Clears any existing Facebook session first, then starts the login with the single entry
     * public_profile; the result returns through onActivityResult and the handler from
     * registerFacebookCallback.
     */
    public final void loginWithFacebook() {
        clearFacebookSession();
        y.g().q(WeSplashHiActivity.this, Collections.singletonList("public_profile"));
    }

    public final void startGoogleSignIn() {
        // Request code 1001 is what onActivityResult checks to tell the Google result from others.
        startActivityForResult(googleSignInClient.getSignInIntent(), 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code is handed to facebookLoginManager before the superclass sees it.
        if (requestCode == 1001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; that only
                // prints a trace and no login request is sent.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                WehiLoginParams params = new WehiLoginParams();
                params.setToken(account.getIdToken());
                params.setOpenId(account.getId());
                params.setSource(WhiUserSourceEnum.GOOGLE.getValue());
                params.setLang(AppUtils.getLanguage());
                params.setOsInfo(AppUtils.getOsInfo());
                requestLogin(params);
            } catch (ApiException apiException) {
                apiException.printStackTrace();
            }
        } else {
            facebookLoginManager.a(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fo);
        // When this activity is not the task root, another activity already sits below it in the
        // task, so the splash just closes.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // Without network the dialog closes the activity and nothing else in onCreate runs,
        // including the LiveEventBus observer.
        if (!AppUtils.isNetworkAvailable(this)) {
            ConfirmDialog.showMessage(this, R.string.jo,WeSplashHiActivity.this::finish);
            return;
        }

        // No stored token means the user must log in; otherwise the stored token is used to load
        // data straight away.
        if (PrefsHelper.getAuthToken() == null) {
            initLoginViews();
        } else {
            loadUserInfo();
        }

        PrefsHelper.resetDailyCountIfNeeded(this);

        // Observed with this activity as lifecycle owner, so a post to this key closes the splash.
        LiveEventBus.get("whi_login_success_close").observe(this, this::closeOnLoginSuccess);

    }

    private void closeOnLoginSuccess(Object o) {
        finish();
    }

    public final void signOutGoogle() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // Acts only when Google reports a last signed-in account and initGoogleSignIn has built
        // the client; the signOut listener is empty and revokeAccess is started without waiting
        // for it.
        if (account != null && googleSignInClient != null) {

            try {
                googleSignInClient.signOut().addOnCompleteListener(this, task -> {

                });

                googleSignInClient.revokeAccess();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public final void initLoginViews() {
        blockBackKey = false;

        AnimatorSet animatorSet = new AnimatorSet();
        // Inflating a ViewStub replaces it in the hierarchy, so a later call finds null and the
        // guard skips it.
        ViewStub stub = findViewById(R.id.x4);
        if (stub != null) stub.setVisibility(View.VISIBLE);

        contentLayout = findViewById(R.id.qg);
        AppUtils.bindPolicyText(this, contentLayout.findViewById(R.id.qr));

        // The inflated layout fades from alpha 0 to 1 over 1500 ms.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(contentLayout, "Alpha", 0, 1)
        );
        animatorSet.setDuration(1500);
        animatorSet.start();

        agreeCheckBox = contentLayout.findViewById(R.id.mz);

        contentLayout.findViewById(R.id.qs).setOnClickListener(this::toggleAgreement);
        contentLayout.findViewById(R.id.qo).setOnClickListener(this::onAccountClicked);
        contentLayout.findViewById(R.id.qp).setOnClickListener(this::onFacebookClicked);
        contentLayout.findViewById(R.id.qq).setOnClickListener(this::onGoogleClicked);
        // Both login clients are prepared only here, so their fields stay null when a stored token
        // leads straight to loadUserInfo.
        registerFacebookCallback();
        initGoogleSignIn();

        updateViewVisibility(contentLayout.findViewById(R.id.qp));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // contentLayout is set only in initLoginViews, so sessions are cleared only when the login
        // views were shown.
        if (contentLayout != null) {
            signOutGoogle();
            clearFacebookSession();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (blockBackKey &&
                (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        CallPageTracker.trackPage(this);
    }

    /**
     * Choice numbers shared with dispatchLoginType: 0 Google, 1 Facebook, 2 account screen.
     */
    private void onGoogleClicked(View view) {
        handleLoginChoice(0);
    }

    private void onFacebookClicked(View view) {
        handleLoginChoice(1);
    }

    private void onAccountClicked(View view) {
        handleLoginChoice(2);
    }

    private void toggleAgreement(View v) {
        if (agreeCheckBox != null) agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
    }

    public final void handleLoginChoice(int accountType) {
        // An unchecked or not-yet-inflated checkbox shows AgreementDialog with the choice and
        // dispatchLoginType as its callback instead of logging in.
        if (agreeCheckBox == null || !agreeCheckBox.isChecked()) {
            AgreementDialog.showDialog(this, accountType, this::dispatchLoginType);
            return;
        }

        dispatchLoginType(accountType);
    }

    /**
     * Shows a fresh loading dialog that loadUserInfo dismisses later, or onError here. A
     * successful response stores the token, and onComplete calls loadUserInfo only when a token is
     * stored.
     */
    public final void requestLogin(WehiLoginParams params) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        subscribeAndTrack(WhiRetrofitUtil.getRetrofit().create(AccountApi.class).login(params), new DisposableObserver<WeHttpBase<WehiAuthToken>>() {
            @Override
            public void onNext(WeHttpBase<WehiAuthToken> base) {
                if (base.successful()) {
                    WehiAuthToken authToken = base.getData();
                    // A success with null data stores nothing, so onComplete skips loadUserInfo
                    // unless a token was already stored.
                    if (authToken != null) PrefsHelper.saveAuthToken(authToken);
                } else if (base.getCode() == WhErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getCode()) {
                    // 地区限制, 仅弹窗提示即可, 不能再登录
                    ConfirmDialog.showMessage(WeSplashHiActivity.this, "This service isn't available in your location", () -> {
                        // Region-blocked logins clear any stored token and close instead of
                        // letting the user retry.
                        PrefsHelper.clearAuthToken();
                        finish();
                    });
                } else {
                    ConfirmDialog.showMessage(WeSplashHiActivity.this, R.string.h6, new ConfirmDialog.UiCallback() {
                        @Override
                        public void onConfirm() {
                            PrefsHelper.clearAuthToken();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onComplete() {
                if (PrefsHelper.getAuthToken() != null) loadUserInfo();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                AppUtils.showToast(R.string.jo);
            }
        });
    }

    public final void dispatchLoginType(int loginType) {
        // Ticks the box so a choice that came through AgreementDialog counts as agreed on the next
        // click.
        if (agreeCheckBox != null) agreeCheckBox.setChecked(true);

        // Example: the Google button passes 0, which falls to the last branch; any other unknown
        // value also goes to Google.
        if (loginType == 1) {
            loginWithFacebook();
        } else if (loginType == 2) {
            WhiLoginAccountAct.launch();
        } else {
            startGoogleSignIn();
        }
    }

    /**
     * Called before each Facebook login and on destroy; exceptions while clearing are printed and
     * swallowed so neither caller is interrupted.
     */
    public final void clearFacebookSession() {
        // 清空Facebook登录数据
        AccessToken accessToken = AccessToken.d();
        if (accessToken != null && !accessToken.v()) {
            try {
                y.g().r();
                AccessToken.B(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
