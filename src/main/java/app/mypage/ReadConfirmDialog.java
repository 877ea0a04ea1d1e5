/*
 * Shows a bottom-anchored, full-width dialog with a close button and a confirm button, which calls
 * the supplied callback before closing. dismiss clears the callback, so after any dismissal,
 * whether by button, touch outside or back, the callback can no longer run.
 */
package app.mypage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.chat.fozu.wehi.R;

public class ReadConfirmDialog extends Dialog {
    public ReadCallback readCallback;

    public ReadConfirmDialog(Context context, ReadCallback readCallback) {
        super(context, R.style.fm);
        this.readCallback = readCallback;
    }

    public static void showDialog(Context context, ReadCallback readCallback) {
        new ReadConfirmDialog(context, readCallback).show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        readCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp);
        getWindow().setGravity(Gravity.BOTTOM);
        // The width is set by mutating the window attributes in place during onCreate.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        findViewById(R.id.zf).setOnClickListener(v -> onCloseClicked(v));
        findViewById(R.id.zk).setOnClickListener(v -> onConfirmClicked(v));
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void onConfirmClicked(View v) {
        // Disabling the button at once stops a fast second tap from calling read again before the
        // dialog closes.
        v.setClickable(false);
        if (null != readCallback) {
            readCallback.read();
        }
        dismiss();
    }

    public interface ReadCallback {
        void read();
    }
}
