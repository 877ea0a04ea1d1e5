/*
 * Shows a fixed image with cancel and confirm buttons and cannot be closed any other way. Each
 * button dismisses the dialog first and then reports its choice to the optional listener, which
 * show() attaches before the dialog is displayed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;

public class ImageDialog extends Dialog {
    public ImageDialogListener listener;
    public final Context context;

    public ImageDialog(Context context) {
        super(context, R.style.fl);
        this.context = context;
    }

    private void onCancelClicked(View view) {
        dismiss();

        // The listener may be unset when the dialog is built with the constructor alone, so both
        // handlers check it.
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onConfirmClicked(View view) {
        dismiss();

        if (listener != null) {
            listener.onConfirm();
        }
    }

    public static void show(Context context, ImageDialogListener listener) {
        ImageDialog dialog = new ImageDialog(context);
        dialog.setListener(listener);
        dialog.show();
    }

    public final void bindViews() {
        // bindViews runs from onCreate after setContentView, because these lookups need the
        // inflated layout.
        ImageView imageView = findViewById(R.id.n2);
        WehiImageLoad.loadResource(context, imageView, R.mipmap.p);

        findViewById(R.id.gu).setOnClickListener(this::onCancelClicked);
        findViewById(R.id.gs).setOnClickListener(this::onConfirmClicked);
    }

    public void setListener(ImageDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        bindViews();
    }

    public interface ImageDialogListener {
        void onConfirm();
        void onCancel();
    }
}
