/*
 * Shows the about-us screen, with rows that open login, the terms and privacy web pages, and
 * logout. Logout runs only after the confirm dialog accepts it. It then sends a logout request.
 * When the server reports success with a true payload, the current user's entry is removed from
 * the saved email accounts in preferences. After a short delay a re-login event is posted and the
 * screen closes.
 */
package com.chat.fozu.wehi.wehi_mainui.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.account.WhiEmailAccountBean;
import com.chat.fozu.wehi.wehi_model.account.WhiEmailRegisterContent;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wother.WhWebAct;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.network.AccountApi;
import app.garrimex.AppConfig;
import app.garrimex.PrefsHelper;
import app.dialog2.ConfirmDialog;
import app.util.AppUtils;
import app.util.JsonParser;
import app.util.UserManager;

import java.util.Iterator;

import io.reactivex.observers.DisposableObserver;

public class WehiActAboutUs extends WehiBaseActv {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g.n.a.e.c.j(getWindow());
        setContentView(R.layout.f3);

        // Each row only forwards to its handler; the view argument is not used by any of them.
        findViewById(R.id.a2j).setOnClickListener((v)->onAccountClick(v));
        findViewById(R.id.a18).setOnClickListener((v)->onUserAgreementClick(v));
        findViewById(R.id.a28).setOnClickListener((v)->onPrivacyPolicyClick(v));
        findViewById(R.id.zl).setOnClickListener((v)->onLogoutClick(v));

        // Toolbar setup: the back button and title are shown, and the other toolbar views are
        // hidden.
        findViewById(R.id.o4).setVisibility(View.VISIBLE);
        findViewById(R.id.o4).setOnClickListener((v)->onBackClick(v));
        findViewById(R.id.a0o).setVisibility(View.GONE);
        TextView titleView = findViewById(R.id.hh);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.gy);
        findViewById(R.id.ox).setVisibility(View.GONE);
        findViewById(R.id.a1u).setVisibility(View.GONE);
    }

    private void onAccountClick(View v) {
        AppUtils.openLogin(this, true);
    }

    private void onUserAgreementClick(View v) {
        WhWebAct.start(getString(R.string.j2),AppConfig.TERMS_CONDITIONS_URL);
    }

    private void onPrivacyPolicyClick(View v) {
        WhWebAct.start(getString(R.string.j3),AppConfig.PRIVACY_POLICY_URL);
    }

    private void onLogoutClick(View v) {
        // The dialog receives logout as its callback, so nothing is sent unless the user confirms.
        ConfirmDialog.showDialog(this, this::logout);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    public static void launch() {
        // Starts from the application context rather than an activity, and Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WehiActAboutUs.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final void logout() {
        AccountApi api = WhiRetrofitUtil.getRetrofit().create(AccountApi.class);
        // Errors and completion are ignored, so a failed request leaves the saved accounts
        // untouched and the screen open.
        this.subscribeAndTrack(api.logout(), new DisposableObserver<WeHttpBase<Boolean>>() {
            @Override
            public void onNext(WeHttpBase<Boolean> base) {
                // Both the response's success check and a true data value are required; any other
                // response does nothing.
                if (base.successful()) {
                    if (base.getData()) {
                        clearSavedAccount(WehiActAboutUs.this);
                        // The delayed relaunch is posted on the back button view, so it runs on
                        // that view's thread 300 ms after the saved account is cleared.
                        findViewById(R.id.o4).postDelayed(() -> relaunchLogin(), 300);
                    }
                }
            }

            private void relaunchLogin() {
                // Posts "relogin" on the "whi_re_login_event" bus channel, shows a toast and
                // finishes this activity.
                LiveEventBus.get("whi_re_login_event").post("relogin");
                AppUtils.showToast(getString(R.string.js));
                WehiActAboutUs.this.finish();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public static void clearSavedAccount(WehiActAboutUs act) {
        act.removeSavedEmailAccount();
    }

    /**
     * Removes the current user's entry from the saved email accounts.
     */
    public final void removeSavedEmailAccount() {
        // Saved accounts are one JSON string under this key; when it is missing or empty, nothing
        // is parsed or written.
        String savedAccounts = PrefsHelper.getString(this, "we_save_email_account_password");
        if (!TextUtils.isEmpty(savedAccounts)) {
            long currentUid = UserManager.getInstance().getUserInfo().getUid();
            WhiEmailRegisterContent registerContent = JsonParser.getGson().fromJson(savedAccounts, WhiEmailRegisterContent.class);
            if (!AppUtils.isEmpty(registerContent.getWhiEmailAccountBeanList())) {
                // The iterator is used so matching entries can be removed during the loop without
                // a ConcurrentModificationException. Every entry with the current uid is dropped,
                // duplicates included.
                Iterator<WhiEmailAccountBean> iterator = registerContent.getWhiEmailAccountBeanList().iterator();
                while (iterator.hasNext()) {
                    WhiEmailAccountBean emailAccountBean = iterator.next();
                    if (currentUid == emailAccountBean.getUid()) {
                        iterator.remove();
                    }
                }
                // Written back whenever the list was non-empty, even if nothing matched. For
                // example, saved uids 5 and 9 with current uid 9 leave only 5.
                PrefsHelper.putString(this, "we_save_email_account_password", JsonParser.getPrettyGson().toJson(registerContent));
            }
        }
    }
}
