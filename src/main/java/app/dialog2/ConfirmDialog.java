/*
 * Shows a two-button dialog where confirm runs the optional OnConfirmListener and then closes, and
 * cancel just closes. showDialog sets the listener before show, but it is only read when confirm
 * is tapped, so setListener also works later.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chat.fozu.wehi.R;

public class ConfirmDialog extends Dialog {

    public OnConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.fm);
    }

    public static void showDialog(Activity activity, OnConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setListener(listener);
        dialog.show();
    }

    public final void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gu);
        TextView confirm = findViewById(R.id.zz);
        TextView cancel = findViewById(R.id.zf);
        confirm.setOnClickListener(this::onConfirmClick);
        cancel.setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        // A null listener is allowed; confirm then acts like cancel.
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
