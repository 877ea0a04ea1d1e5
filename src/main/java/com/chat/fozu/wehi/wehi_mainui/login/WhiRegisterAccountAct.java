/*
 * Registers or logs in with an email and password, then loads the user's startup data and opens
 * the main screen. The submit tap passes through the agreement check and validateInput, which
 * fills the email and password fields used by buildLoginParams before performLogin sends the
 * request. A successful login saves the auth token, and onComplete then calls fetchCommonData,
 * which fills UserManager and schedules navigation. The shared loadingDialog is created in
 * performLogin and dismissed by whichever observer ends the flow, so it stays open across both
 * requests on the success path.
 */
package com.chat.fozu.wehi.wehi_mainui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WeMainHiActivity;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.WhErrorCodeEnum;
import com.chat.fozu.wehi.wehi_model.req_params.WehiLoginParams;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiAuthToken;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiCommonData;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.AppUtils;
import app.util.UserManager;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.garrimex.HelpManager;
import app.dialog2.AgreementDialog;
import app.cache.ChatHelper;
import app.garrimex.PrefsHelper;
import app.garrimex.ProductInfoHelper;
import app.network.AccountApi;
import app.network.AppApi;
import app.chat.client.core.support.track.CallPageTracker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class WhiRegisterAccountAct extends WehiBaseActv {
    /**
     * Captured when the instance is constructed, before onCreate, and later used to hold the main
     * screen back until two seconds have passed.
     */
    public final long startTime = System.currentTimeMillis();

    public TextView tipView;
    public AppCompatCheckBox agreeCheckBox;
    public String email;
    public EditText emailEdit;
    public String password;
    public EditText passwordEdit;
    public LoadingDialog loadingDialog;

    private void onBackClick(View view) {
        finish();
    }

    private void onAgreeToggle(View view) {
        if (agreeCheckBox != null) {
            agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
        }
    }

    /**
     * Called when the agreement dialog is accepted. The type argument is ignored; the box is ticked
     * and submission continues as if it had already been checked.
     */
    private void agreeAndSubmit(int type) {
        agreeCheckBox.setChecked(true);
        validateInput();
    }

    private void onSubmitClick(View view) {
        if (!agreeCheckBox.isChecked()) {
            AgreementDialog.showDialog(this, 2, this::agreeAndSubmit);
        } else {
            validateInput();
        }
    }

    /**
     * Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     * Without it Android rejects a start from a non-Activity context.
     */
    public static void launch() {
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WhiRegisterAccountAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Reads the email and password fields, which only validateInput sets; calling this first would
     * pass nulls. The trimmed password is hashed and lower-cased with Locale.ROOT so the text sent
     * doesn't vary with the device locale.
     */
    public final WehiLoginParams buildLoginParams() {
        WehiLoginParams params = new WehiLoginParams();
        params.setOpenId(email);
        params.setPassword(AppUtils.hash(password).toLowerCase(Locale.ROOT));
        params.setSource(5);
        params.setOptType(0);
        params.setOsInfo(AppUtils.getOsInfo());
        params.setLang(AppUtils.getLanguage());
        params.setToken("wehi");
        return params;
    }

    public final void fetchCommonData() {
        String lang = AppUtils.getLanguage();
        subscribeAndTrack(WhiRetrofitUtil.getRetrofit().create(AppApi.class).getBasicData(lang), new DisposableObserver<WeHttpBase<WehiCommonData>>() {
            // Starts true. Only a failed response whose code isn't TOKEN_INVALID clears it, so a
            // TOKEN_INVALID reply still leads to the main screen.
            public boolean succeeded = true;

            @Override
            public void onNext(WeHttpBase<WehiCommonData> weHttpBase) {
                if (weHttpBase.successful()) {
                    WehiCommonData data = weHttpBase.getData();
                    WehiUserInfo userInfo = data.getUserInfo();
                    UserManager.getInstance().setUserInfo(userInfo);
                    UserManager.getInstance().setGifts(data.getGifts());
                    UserManager.getInstance().setBanners(data.getBanners());
                    UserManager.getInstance().setBasicData(data.getBasicData());
                    UserManager.getInstance().setCountryInfo(data.getCountryInfo());
                    UserManager.getInstance().setProductInfo(data.getProductInfo());
                    ProductInfoHelper.prepareProductInfo("ALL");
                    HelpManager.getInstance().init(data.getBasicData().getGarriMexInfo());
                    // With no chat key only the chat setup is skipped.
                    if (!TextUtils.isEmpty(data.getBasicData().getRongAppKey())) {
                        ChatHelper.init(WehiApplication.appContext, data.getBasicData().getRongAppKey());
                    }
                    // Saves the trimmed email typed on this screen, with the uid from the
                    // response; the password is not kept.
                    AppUtils.saveEmailAccount(WhiRegisterAccountAct.this, email, null, userInfo.getUid());
                } else if (weHttpBase.getCode() != WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                    succeeded = false;
                    AppUtils.showToast(weHttpBase.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // RxJava doesn't call onComplete after onError, so on a network failure the screen
                // stays open with only a toast.
                AppUtils.dismissDialog(loadingDialog);
                AppUtils.showToast(R.string.jo);
            }

            // The tick is the timer's value and is unused. The order matters: the main screen
            // starts before this one finishes, and other listeners on the bus are told to close
            // after that.
            private void navigateToMain(Long tick) throws Exception {
                Intent intent = new Intent(WhiRegisterAccountAct.this, WeMainHiActivity.class);
                WhiRegisterAccountAct.this.startActivity(intent);
                WhiRegisterAccountAct.this.finish();
                LiveEventBus.get("whi_login_success_close").post("close");
            }

            // Drops the stored token so that a later login on this screen doesn't find it in
            // onComplete.
            private void clearTokenAndFinish() {
                PrefsHelper.clearAuthToken();
                WhiRegisterAccountAct.this.finish();
            }

            @Override
            public void onComplete() {
                AppUtils.dismissDialog(loadingDialog);
                if (this.succeeded) {
                    // Open the main screen no sooner than two seconds after this screen was created
                    Disposable disposable = Observable.timer(Math.max(2000L - (System.currentTimeMillis() - startTime), 0L), TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::navigateToMain);
                    // For example, if 800 ms have passed since construction the timer waits 1200
                    // ms, and after 2500 ms the max clamps the delay to 0. The disposable joins
                    // the activity's disposables instead of being discarded.
                    disposables.add(disposable);
                    return;
                }
                // Reached only when a data response failed with a code other than TOKEN_INVALID;
                // confirming clears the token and closes the screen.
                ConfirmDialog.showMessage(WhiRegisterAccountAct.this, R.string.n5, this::clearTokenAndFinish);
            }
        });
    }

    private void hideTip() {
        // INVISIBLE keeps the tip's layout space, so the form doesn't shift when it hides.
        tipView.setVisibility(View.INVISIBLE);
    }

    /**
     * A tip requested while another is showing is dropped, not queued. Each tip hides itself after
     * 1500 ms.
     */
    public synchronized void showTip(int stringResId) {
        // Visibility is the only "busy" flag; hideTip resets it, which lets the next tip through.
        if (tipView.getVisibility() != View.VISIBLE) {
            tipView.setText(stringResId);
            tipView.setVisibility(View.VISIBLE);
            tipView.postDelayed(this::hideTip, 1500);
        }
    }

    public final void bindSubmitButton() {
        findViewById(R.id.gv).setOnClickListener(this::onSubmitClick);
    }

    public final void bindBackButton() {
        findViewById(R.id.nf).setOnClickListener(this::onBackClick);
    }

    /**
     * A null token is skipped, so nothing is saved and performLogin's onComplete ends with only
     * dismissing the dialog.
     */
    public final void saveAuthToken(WehiAuthToken authToken) {
        if (authToken != null) {
            PrefsHelper.saveAuthToken(authToken);
        }
    }

    /**
     * Checks run in order and only the first failure shows a tip: for example "a@b" passes the
     * length-60 and "@" tests but fails the minimum of 5. The email field is stored before the
     * password is checked, so a bad password still updates it.
     */
    public final void validateInput() {
        String inputEmail = emailEdit.getText().toString().trim();
        if (android.text.TextUtils.isEmpty(inputEmail)) {
            showTip(R.string.nz);
        } else if (inputEmail.length() > 60) {
            showTip(R.string.o2);
        } else if (!inputEmail.contains("@") || inputEmail.length() < 5) {
            showTip(R.string.ny);
        } else {
            email = inputEmail;
            String inputPassword = passwordEdit.getText().toString().trim();
            if (android.text.TextUtils.isEmpty(inputPassword)) {
                showTip(R.string.n7);
            } else if (inputPassword.length() > 30) {
                showTip(R.string.o1);
            } else if (inputPassword.length() < 6) {
                showTip(R.string.o0);
            } else {
                password = inputPassword;
                performLogin(buildLoginParams());
            }
        }
    }

    public final void performLogin(WehiLoginParams params) {
        // A new dialog is made on each call and kept in the field so that both this observer and
        // fetchCommonData's can dismiss it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        subscribeAndTrack(WhiRetrofitUtil.getRetrofit().create(AccountApi.class).loginSecondary(params), new DisposableObserver<WeHttpBase<WehiAuthToken>>() {
            @Override
            public void onNext(WeHttpBase<WehiAuthToken> weHttpBase) {
                // Ignores replies that arrive after the screen is closing; the dialog is left
                // alone on that path.
                if (WhiRegisterAccountAct.this.isDestroyed() || WhiRegisterAccountAct.this.isFinishing()) {
                    return;
                }
                if (weHttpBase.successful()) {
                    WehiAuthToken data = weHttpBase.getData();
                    // Error code 0 returns without dismissing the dialog because onComplete goes
                    // on to fetchCommonData, which dismisses it.
                    if (data.getErrorCode().intValue() == 0) {
                        saveAuthToken(weHttpBase.getData());
                        return;
                    } else if (data.getErrorCode().intValue() == WhErrorCodeEnum.EXCEEDED_TIMES.getCode()) {
                        WhiRegisterAccountAct.this.showTip(R.string.o3);
                    } else if (data.getErrorCode().intValue() == WhErrorCodeEnum.HAS_BEAN_REGISTERED.getCode()) {
                        WhiRegisterAccountAct.this.showTip(R.string.nx);
                    } else if (data.getErrorCode().intValue() == WhErrorCodeEnum.MAIL_OR_PASSWORD_IS_INCORRECT.getCode()) {
                        WhiRegisterAccountAct.this.showTip(R.string.nt);
                    } else if (data.getErrorCode().intValue() == WhErrorCodeEnum.ACCOUNT_DOES_NOT_EXIST.getCode()) {
                        WhiRegisterAccountAct.this.showTip(R.string.ns);
                    }
                    // Codes not matched above show no tip but still close the dialog.
                    AppUtils.dismissDialog(loadingDialog);
                    return;
                }
                // A failed reply with any code other than the two below only closes the dialog.
                AppUtils.dismissDialog(loadingDialog);
                if (weHttpBase.getCode() == WhErrorCodeEnum.LOGIN_AREA_NOT_OPEN.getCode()) {
                    ConfirmDialog.showMessage(WhiRegisterAccountAct.this, "This service isn't available in your location", new ConfirmDialog.UiCallback() {
                        @Override
                        public void onConfirm() {
                            PrefsHelper.clearAuthToken();
                            WhiRegisterAccountAct.this.finish();
                        }
                    });
                } else if (weHttpBase.getCode() == WhErrorCodeEnum.ACCOUNT_OR_PASSWORD_ERROR.getCode()) {
                    ConfirmDialog.showMessage(WhiRegisterAccountAct.this, R.string.n5, new ConfirmDialog.UiCallback() {
                        @Override
                        public void onConfirm() {
                            PrefsHelper.clearAuthToken();
                            WhiRegisterAccountAct.this.finish();
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onComplete() {
                // Reads the stored token rather than this reply, so any token found in prefs leads
                // to the data request.
                if (PrefsHelper.getAuthToken() != null) {
                    fetchCommonData();
                } else {
                    AppUtils.dismissDialog(loadingDialog);
                }
            }
        });
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public final void initViews() {
        this.tipView = findViewById(R.id.a0a);
        this.emailEdit = findViewById(R.id.k1);
        this.passwordEdit = findViewById(R.id.k2);
        this.agreeCheckBox = findViewById(R.id.mz);
        // Taps on this view flip the check box, the same state onSubmitClick reads.
        findViewById(R.id.qs).setOnClickListener(this::onAgreeToggle);
        AppUtils.bindPolicyText(this, findViewById(R.id.qr));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initViews looks up views, and initViews must run before a
        // submit tap reads the check box and edit fields.
        setContentView(R.layout.fj);
        initViews();
        bindBackButton();
        bindSubmitButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first display.
        CallPageTracker.trackPage(this);
        CallPageTracker.refresh(this);
    }
}
