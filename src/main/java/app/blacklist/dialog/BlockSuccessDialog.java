/*
 * A bottom-anchored, full-width dialog that back presses and outside touches cannot cancel. Its
 * one button runs the ConfirmCallback and then closes the dialog. dismiss clears the callback
 * reference, so a closed dialog keeps no link to its caller.
 */
package app.blacklist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.chat.fozu.wehi.R;

public class BlockSuccessDialog extends Dialog {
    public ReportReasonDialog.ConfirmCallback listener;

    public BlockSuccessDialog(Context context, ReportReasonDialog.ConfirmCallback callback) {
        super(context, R.style.fm);
        listener = callback;
    }

    public final void setupButtons() {
        findViewById(R.id.gx).setOnClickListener(view -> onConfirmClick(view));
    }

    /**
     * onConfirm must run before dismiss, because dismiss sets listener to null; in the reverse
     * order the call would go through a null reference.
     */
    private final void onConfirmClick(View view) {
        listener.onConfirm();
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.listener = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ia);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setupButtons();
    }
}
