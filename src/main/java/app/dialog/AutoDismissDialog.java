package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.chat.fozu.wehi.R;

import h.b.f_2;
import h.b.l.a;
import h.b.l.b;

import java.util.concurrent.TimeUnit;

/**
 * Unlike the other dialogs this one is cancelable, and it closes itself after `seconds`.
 */
public class AutoDismissDialog extends Dialog {

    public Activity activity;
    public int layoutRes;
    public int seconds;
    public a timerDisposable = new a();

    public AutoDismissDialog(Activity activity, int layoutRes, int seconds) {
        super(activity, R.style.fl);
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.seconds = seconds;
    }

    private void onTimerTick(Long tick) throws Exception {
        // The tick dismisses only while the activity is still alive.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Both fields are cleared, so a second dismiss skips this block and a later tick sees a
        // null activity.
        activity = null;
        if (timerDisposable != null) {
            timerDisposable.e();
            timerDisposable = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        b timerDisposable = f_2.t(seconds, TimeUnit.SECONDS)
                .g(h.b.k.b.a.a())
                .m(this::onTimerTick);

        this.timerDisposable.c(timerDisposable);
    }
}
