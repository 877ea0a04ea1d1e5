/*
 * Shows the policy dialog until the user agrees, using a stored long as the agreement flag.
 * showIfNeeded opens it only when that value is 0, and the agree button stores 1 and dismisses, so
 * later calls skip it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chat.fozu.wehi.R;

import app.garrimex.PrefsHelper;

public class PolicyDialog extends Dialog {
    public final Context context;

    public PolicyDialog(Context context) {
        super(context, R.style.fn);
        this.context = context;
    }

    private void onAgreeClicked(View view) {
        PrefsHelper.putLong(context, "whi_dialog_policy_read_and_agree", 1L);
        dismiss();
    }

    public static void showIfNeeded(Context context) {
        long readAndAgree = PrefsHelper.getLong(context, "whi_dialog_policy_read_and_agree");
        if (readAndAgree == 0) {
            PolicyDialog dialog = new PolicyDialog(context);
            dialog.show();
        }
    }

    public final void bindViews() {
        findViewById(R.id.z9).setOnClickListener(this::onAgreeClicked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gt);
        // Closing by an outside touch stores nothing, so the dialog appears again on the next
        // showIfNeeded call.
        setCanceledOnTouchOutside(true);
        bindViews();
    }
}
