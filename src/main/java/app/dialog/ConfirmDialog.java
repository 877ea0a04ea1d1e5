package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Message dialog with an optional title, a confirm button and, when its text is set, a second
 * button. create() shows the dialog at once and the setters update it while it shows, so a caller
 * may set texts and actions in any order. Confirm runs its callback and then closes; the second
 * button runs its own action; closing any other way (second button, back) tells the confirm
 * callback onCancel().
 */
public class ConfirmDialog extends Dialog {
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public UiCallback confirmCallback;
    public UiCallback negativeCallback;
    public boolean confirmed;

    public ConfirmDialog(Context context) {
        super(context, R.style.fm);
    }

    /**
     * Builds the dialog and shows it, unless its Activity is already going away.
     */
    public static ConfirmDialog create(Context context) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        if (!(context instanceof Activity)
                || !(((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            dialog.show();
        }
        return dialog;
    }

    public static ConfirmDialog showMessage(Context context, int messageRes) {
        return showMessage(context, messageRes, null);
    }

    public static ConfirmDialog showMessage(Context context, int messageRes, UiCallback callback) {
        return showMessage(context, context.getString(messageRes), callback);
    }

    /**
     * A message the user acknowledges with the confirm button. With a callback, back does not close
     * it, so the callback's step (closing a screen, going back to login) always follows.
     */
    public static ConfirmDialog showMessage(Context context, String message, UiCallback callback) {
        ConfirmDialog dialog = create(context);
        dialog.setMessage(message);
        dialog.setOnConfirm(callback);
        dialog.setCancelable(callback == null);
        return dialog;
    }

    public static ConfirmDialog showConfirm(Context context, int titleRes, int messageRes, int positiveRes,
                                            UiCallback callback) {
        ConfirmDialog dialog = showMessage(context, messageRes, callback);
        dialog.setTitle(titleRes);
        dialog.setPositiveText(positiveRes);
        // An offer with a titled button; back declines it.
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * The session is no longer valid: once the user confirms, "whi_re_login_event" sends the app
     * back to login.
     */
    public static ConfirmDialog showTokenInvalid(Activity activity) {
        return showMessage(activity, R.string.h6,
                () -> LiveEventBus.get("whi_re_login_event").post("relogin"));
    }

    @Override
    public void setTitle(int titleRes) {
        setTitle(getContext().getString(titleRes));
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        bindViews();
    }

    public void setMessage(int messageRes) {
        setMessage(getContext().getString(messageRes));
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        bindViews();
    }

    public void setPositiveText(int textRes) {
        setPositiveText(getContext().getString(textRes));
    }

    public void setPositiveText(CharSequence text) {
        this.positiveText = text;
        bindViews();
    }

    public void setNegativeText(int textRes) {
        setNegativeText(getContext().getString(textRes));
    }

    public void setNegativeText(CharSequence text) {
        this.negativeText = text;
        bindViews();
    }

    public void setOnConfirm(UiCallback callback) {
        this.confirmCallback = callback;
    }

    public void setOnNegative(UiCallback callback) {
        this.negativeCallback = callback;
    }

    public void show(UiCallback callback) {
        setOnConfirm(callback);
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Applies the stored texts once the views exist; before onCreate it does nothing.
     */
    public final void bindViews() {
        TextView titleView = findViewById(R.id.confirm_title);
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.confirm_message)).setText(message);
        TextView positiveView = findViewById(R.id.confirm_positive);
        if (!TextUtils.isEmpty(positiveText)) {
            positiveView.setText(positiveText);
        }
        TextView negativeView = findViewById(R.id.confirm_negative);
        if (!TextUtils.isEmpty(negativeText)) {
            negativeView.setText(negativeText);
        }
        negativeView.setVisibility(TextUtils.isEmpty(negativeText) ? View.GONE : View.VISIBLE);
    }

    private void onPositiveClick(View view) {
        confirmed = true;
        dismiss();
        if (confirmCallback != null) {
            confirmCallback.onConfirm();
        }
    }

    private void onNegativeClick(View view) {
        dismiss();
        if (negativeCallback != null) {
            negativeCallback.onConfirm();
        }
    }

    private void onDismissed() {
        if (!confirmed && confirmCallback != null) {
            confirmCallback.onCancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.confirm_positive).setOnClickListener(this::onPositiveClick);
        findViewById(R.id.confirm_negative).setOnClickListener(this::onNegativeClick);
        setOnDismissListener(dialog -> onDismissed());
        bindViews();
    }

    /**
     * Lambdas implement onConfirm; onCancel is for callers that want to hear a close without
     * confirming.
     */
    public interface UiCallback {
        void onConfirm();

        default void onCancel() {
        }
    }
}
