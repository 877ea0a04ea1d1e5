/*
 * Shows an editor for the user's self-introduction, prefilled from the "key_intro" extra, with a
 * live character count and a save button that is dimmed while the field is empty. Saving trims the
 * text and does one of three things: rejects an empty result, finishes without a request when the
 * text equals the original, or sends it through AccountApi.editUserInfo. A successful save posts
 * the new text on LiveEventBus and finishes. The close button compares the current text with the
 * original to decide whether to leave at once or to prepare a confirm dialog.
 */
package com.chat.fozu.wehi.wehi_mainui.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.WhErrorCodeEnum;
import com.chat.fozu.wehi.wehi_model.req_params.WehiUserInfoParams;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.network.AccountApi;
import app.util.AppUtils;

import io.reactivex.observers.DisposableObserver;

public class  WehiIntroductionSettingAct extends WehiBaseActv {

    public TextView saveButton;
    public EditText introInput;
    public TextView countView;
    /**
     * Unmodified intro from the launching Intent; the close check and saveIntro both compare
     * against it, so it must be non-null because onCreate also reads its length.
     */
    public String originalIntro;

    /**
     * Starts from the application context rather than an Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void start(String intro) {
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WehiIntroductionSettingAct.class)
        .putExtra("key_intro", intro).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Compares the raw, untrimmed text, so "hi " against an original "hi" counts as changed here
     * even though saveIntro would treat it as unchanged.
     */
    private void onCloseClick(View view) {
        if (introInput.getText().toString().equals(originalIntro)) onBackPressed();
        else {
            // Builds a ConfirmDialog whose negative action leaves without saving and whose
            // positive action runs saveIntro.
            ConfirmDialog dialog = ConfirmDialog.create(this);
            dialog.setTitle(R.string.hy);
            dialog.setMessage(R.string.hw);
            dialog.setNegativeText(R.string.hx);
            dialog.setOnNegative(this::onBackPressed);
            dialog.setPositiveText(R.string.l4);
            dialog.setOnConfirm(this::saveIntro);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g.n.a.e.c.j(getWindow());
        setContentView(R.layout.fm);
        originalIntro = getIntent().getStringExtra("key_intro");
        saveButton = findViewById(R.id.a1u);
        saveButton.setAlpha(0.4F);
        introInput = findViewById(R.id.ka);
        countView = findViewById(R.id.zh);
        // Keeps the save button at 0.4 alpha while the field is empty and at full alpha otherwise,
        // and mirrors the length into countView; typing "abc" gives alpha 1 and a count of "3".
        introInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    saveButton.setAlpha(0.4F);
                } else {
                    saveButton.setAlpha(1);
                }
                countView.setText(String.valueOf(s.length()));
            }
        });
        // Runs after the watcher is registered so the prefilled text immediately sets the count
        // and button alpha; the cursor is then placed at the end of the text.
        introInput.setText(originalIntro);
        introInput.setSelection(originalIntro.length());
        initViews();
    }

    public final void initViews(){

        findViewById(R.id.a0o).setVisibility(View.GONE);
        // 关闭
        findViewById(R.id.o4).setVisibility(View.VISIBLE);
        findViewById(R.id.o4).setOnClickListener(this::onCloseClick);
        // 标题
        findViewById(R.id.hh).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.hh)).setText(R.string.l0);
        findViewById(R.id.ox).setVisibility(View.GONE);
        // 确定
        findViewById(R.id.a1u).setVisibility(View.VISIBLE);
        findViewById(R.id.a1u).setOnClickListener(this::onSaveClick);

    }

    private void onSaveClick(View view) {
        saveIntro();
    }

    /**
     * Trims before checking, so whitespace-only input like "   " becomes empty and only shows the
     * l1 toast; text equal to the original skips the network and goes straight to onSaveSuccess.
     */
    public final void saveIntro() {
        String intro = introInput.getText().toString().trim();
        if (intro.length() <= 0) AppUtils.showToast(R.string.l1);
        else if (intro.equals(originalIntro)) onSaveSuccess(intro);
        else {
            // The loading dialog is dismissed only from onError or onComplete, so it stays up for
            // the whole request.
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();
            WehiUserInfoParams params = new WehiUserInfoParams();
            params.setIntro(intro);
            subscribeAndTrack(WhiRetrofitUtil.getRetrofit()
                            .create(AccountApi.class).editUserInfo(params),
                    new DisposableObserver<WeHttpBase<Boolean>>() {
                        @Override
                        public void onNext(WeHttpBase<Boolean> base) {
                            // On a failed response, an invalid token gets the token dialog and any
                            // other code shows the server's message; the activity stays open in
                            // both cases.
                            if (base.successful()) onSaveSuccess(intro);
                            else {
                                if (base.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                                    ConfirmDialog.showTokenInvalid(WehiIntroductionSettingAct.this);
                                } else {
                                    AppUtils.showToast(base.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A transport error only hides the loading dialog, so the user stays
                            // on the screen with the edited text.
                            dialog.dismiss();
                        }

                        @Override
                        public void onComplete() {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Publishes the saved text under "whi_setting_introduction_success" so observers of that key
     * can refresh, then closes this screen.
     */
    public final void onSaveSuccess(String intro) {
        AppUtils.showToast(R.string.l5);
        LiveEventBus.get("whi_setting_introduction_success").post(intro);
        finish();
    }

}
