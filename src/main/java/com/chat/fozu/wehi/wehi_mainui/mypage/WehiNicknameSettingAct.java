/*
 * Lets the user edit their nickname, prefilled from the "wehi_key_nick_name" extra, with a clear
 * button, a live length count and a save button dimmed while empty. Saving trims the input and
 * does one of three things: rejects an empty value, treats an unchanged one as already saved, or
 * sends the change through AccountApi.editUserInfo. The back button prepares a confirm dialog when
 * the text differs from the original. On success the cached user info in UserManager gets the new
 * nickname, the value is posted on LiveEventBus, and the activity finishes. The server's
 * duplicate-nickname and invalid-token codes each get their own dialog.
 */
package com.chat.fozu.wehi.wehi_mainui.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import app.util.UserManager;

import io.reactivex.observers.DisposableObserver;

public class WehiNicknameSettingAct extends WehiBaseActv {

    public ImageView clearButton;
    public TextView saveButton;
    public EditText nicknameInput;
    public TextView countView;
    /**
     * Nickname from the launching Intent; it must be non-null because onCreate reads its length,
     * and it is the baseline for both the unsaved-changes check and the unchanged-save shortcut.
     */
    public String originalNickname;

    /** 跳转 */
    public static void start(String nickName) {
        // Launches from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext,
                WehiNicknameSettingAct.class).putExtra("wehi_key_nick_name",nickName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g.n.a.e.c.j(getWindow());
        setContentView(R.layout.fn);
        originalNickname = getIntent().getStringExtra("wehi_key_nick_name");
        clearButton = findViewById(R.id.nf);
        countView = findViewById(R.id.zh);
        nicknameInput = findViewById(R.id.ka);
        // The watcher shows the clear button and full-alpha save button only when there is text,
        // and otherwise hides the clear button and dims save to 0.4. It also writes the current
        // length into countView.
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    saveButton.setAlpha(1f);
                } else {
                    clearButton.setVisibility(View.GONE);
                    saveButton.setAlpha(0.4f);
                }
                countView.setText(String.valueOf(s.length()));
            }
        });

        findViewById(R.id.a0o).setVisibility(View.GONE);
        // 返回
        findViewById(R.id.o4).setVisibility(View.VISIBLE);
        findViewById(R.id.o4).setOnClickListener(this::onBackClick);
        // 标题
        TextView title = findViewById(R.id.hh);
        title.setText(R.string.l3);
        title.setVisibility(View.VISIBLE);
        findViewById(R.id.ox).setVisibility(View.GONE);
        // 完成
        saveButton = findViewById(R.id.a1u);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this::onSaveClick);
        clearButton.setOnClickListener(this::clearInput);
        // Setting the text here triggers the watcher, so the clear button, save alpha and count
        // match the prefilled nickname from the start.
        nicknameInput.setText(originalNickname);
        // Puts the cursor at the end of the text but never past position 15; for a 20-character
        // nickname the cursor lands at 15.
        nicknameInput.setSelection(Math.min(originalNickname.length(),15));

    }

    private void clearInput(View view) {
        // Emptying the field fires the watcher, which hides this clear button and dims save.
        nicknameInput.setText("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.c, menu);
        return true;
    }

    private void onBackClick(View view) {
        onCloseRequest();
    }

    /** 关闭请求 */
    public final void onCloseRequest() {
        // Uses the untrimmed text, so adding only trailing spaces still counts as a change and
        // leads to the confirm dialog setup.
        if (nicknameInput.getText().toString().equals(originalNickname)) onBackPressed();
        else {
            // Configures a ConfirmDialog whose negative choice leaves without saving and whose
            // positive choice runs saveNickname.
            ConfirmDialog dialog = ConfirmDialog.create(this);
            dialog.setTitle(R.string.hy);
            dialog.setMessage(R.string.hw);
            dialog.setNegativeText(R.string.hx);
            dialog.setOnNegative(this::onBackPressed);
            dialog.setPositiveText(R.string.l4);
            dialog.setOnConfirm(this::saveNickname);
        }
    }

    private void onSaveClick(View view) {
        saveNickname();
    }

    public final void saveNickname() {
        // Trimming means "  Bob  " is sent as "Bob", and input of only spaces is rejected with the
        // l1 toast.
        String nickName = nicknameInput.getText().toString().trim();
        // An unchanged nickname still goes through onSaveSuccess, so the cache update, event post
        // and finish happen without a request.
        if (nickName.length() <= 0) AppUtils.showToast(R.string.l1);
        else if (nickName.equals(originalNickname)) onSaveSuccess(nickName);
        else {
            // Shown before the request and dismissed only in onError or onComplete.
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();
            WehiUserInfoParams params = new WehiUserInfoParams();
            params.setNickName(nickName);
            subscribeAndTrack(WhiRetrofitUtil.getRetrofit()
                            .create(AccountApi.class).editUserInfo(params),
                    new DisposableObserver<WeHttpBase<Boolean>>() {
                        @Override
                        public void onNext(WeHttpBase<Boolean> base) {
                            if (base.successful()) onSaveSuccess(nickName);
                            else {
                                // Each failure code is checked in order: a duplicate nickname
                                // shows the k2 message dialog, an invalid token shows the token
                                // dialog, and anything else toasts the server message.
                                if (base.getCode() == WhErrorCodeEnum.DUPLICATE_NICKNAME.getCode()) {
                                    ConfirmDialog.showMessage(WehiNicknameSettingAct.this, R.string.k2);
                                } else if (base.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                                    ConfirmDialog.showTokenInvalid(WehiNicknameSettingAct.this);
                                } else {
                                    AppUtils.showToast(base.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A transport error only removes the loading dialog; no message is
                            // shown and the input is kept.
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
     * Updates the cached user info first, so anything reading UserManager after the
     * "whi_setting_nick_name_success" event sees the new nickname, then closes.
     */
    public final void onSaveSuccess(String nickname) {
        AppUtils.showToast(R.string.l5);
        UserManager.getInstance().getUserInfo().setNickName(nickname);
        LiveEventBus.get("whi_setting_nick_name_success").post(nickname);
        finish();
    }

}
