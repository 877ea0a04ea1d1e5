/*
 * Shows a dialog naming the user agreement and the privacy policy that can only be left through
 * its close view or its agree button. The two underlined texts open WhWebAct with the matching
 * title and AppConfig URL without closing the dialog. Agree passes agreementType to the listener
 * and then closes, while close only closes. showDialog drops the request for an Activity that is
 * finishing or destroyed.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wother.WhWebAct;

import app.garrimex.AppConfig;

public class AgreementDialog extends Dialog {

    public final int agreementType;
    public OnAgreeListener listener;

    public AgreementDialog(Context context, int type, OnAgreeListener listener) {
        super(context, R.style.fm);
        this.agreementType = type;
        this.listener = listener;
    }

    /**
     * Only an Activity context can be checked; any other Context skips the check and the dialog is
     * shown.
     */
    public static void showDialog(Context context, int type, OnAgreeListener listener) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity != null && (activity.isDestroyed() || activity.isFinishing())) {
            return;
        }
        AgreementDialog dialog = new AgreementDialog(context, type, listener);
        dialog.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the listener drops the caller's callback once the dialog is gone, which is why
        // onAgreeClick calls the listener before dismiss; the reverse order would find it null.
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gv);
        // With both flags off, back presses and taps outside do nothing, so close and agree are
        // the only exits.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        String userAgreement = getContext().getString(R.string.j2);
        String privacyAgreement = getContext().getString(R.string.j3);
        String and = getContext().getString(R.string.h0);
        ((TextView) findViewById(R.id.title)).setText(userAgreement + and + privacyAgreement);

        View close = findViewById(R.id.go);
        close.setOnClickListener(this::onCloseClick);

        TextView userAgreeText = findViewById(R.id.yw);
        // setFlags replaces every paint flag with underline alone, which drops anti-aliasing; the
        // next line turns it back on.
        userAgreeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userAgreeText.getPaint().setAntiAlias(true);
        userAgreeText.setOnClickListener(this::onUserAgreementClick);

        TextView privacyText = findViewById(R.id.a1i);
        privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyText.getPaint().setAntiAlias(true);
        privacyText.setOnClickListener(this::onPrivacyClick);

        View agree = findViewById(R.id.h7);
        agree.setOnClickListener(this::onAgreeClick);
    }

    private void onAgreeClick(View view) {
        if (listener != null) {
            listener.onAgree(agreementType);
        }
        dismiss();
    }

    private void onPrivacyClick(View view) {
        String title = getContext().getString(R.string.j3);
        WhWebAct.start(title, AppConfig.PRIVACY_POLICY_URL);
    }

    private void onUserAgreementClick(View view) {
        String title = getContext().getString(R.string.j2);
        WhWebAct.start(title, AppConfig.TERMS_CONDITIONS_URL);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public interface OnAgreeListener {
        void onAgree(int type);
    }
}
