package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chat.fozu.wehi.R;

/**
 * A spinner shown while a request runs. Back and outside taps do not close it; the caller
 * dismisses it when the request ends. The message may be set before or while it shows.
 */
public class LoadingDialog extends Dialog {
    public String message;
    public TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.fm);
    }

    public void setMessage(String message) {
        this.message = message;
        bindMessage();
    }

    public final void bindMessage() {
        if (messageView == null) {
            return;
        }
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        messageView = findViewById(R.id.loading_message);
        bindMessage();
    }
}
