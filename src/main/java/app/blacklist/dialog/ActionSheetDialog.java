/*
 * Shows a bottom-anchored, full-width sheet that ignores back presses and outside touches, so it
 * closes only through its two buttons. One button just dismisses; the other calls the callback's
 * onConfirm() and then dismisses.
 */
package app.blacklist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.chat.fozu.wehi.R;

public class ActionSheetDialog extends Dialog {

    public ReportReasonDialog.ConfirmCallback listener;

    public ActionSheetDialog(Context context, ReportReasonDialog.ConfirmCallback listener) {
        super(context, R.style.fm);
        this.listener = listener;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(View view) {
        listener.onConfirm();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Every dismissal drops the callback reference. The confirm handler calls onConfirm()
        // before dismiss(), so the callback is still set when it runs.
        listener = null;
    }

    public final void bindButtons() {
        findViewById(R.id.a1a).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.a1_).setOnClickListener(this::onConfirmClicked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gy);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        bindButtons();
    }
}
