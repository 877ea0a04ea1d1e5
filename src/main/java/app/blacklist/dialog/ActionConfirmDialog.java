/*
 * A modal dialog whose single button first closes the dialog and then runs the supplied
 * ConfirmCallback. Back presses and outside touches are ignored, so the user closes it through
 * that button.
 */
package app.blacklist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.chat.fozu.wehi.R;

public class ActionConfirmDialog extends Dialog {

    private void onConfirmClick(ReportReasonDialog.ConfirmCallback callback, View view) {
        dismiss();
        callback.onConfirm();
    }

    public ActionConfirmDialog(Context context, ReportReasonDialog.ConfirmCallback callback) {
        super(context, R.style.fl);
        setContentView(R.layout.ic);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        findViewById(R.id.h7).setOnClickListener(v -> onConfirmClick(callback, v));
    }
}
