/*
 * Shows a given layout on a transparent window and dismisses itself once after a set number of
 * seconds, unless the user cancels first. The timer starts in onCreate, and its subscription is
 * kept in a CompositeDisposable that dismiss() disposes, so an early close stops the pending tick.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.chat.fozu.wehi.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AutoDismissDialog extends Dialog {

    public Activity activity;
    public int layoutRes;
    public int seconds;
    public CompositeDisposable timerDisposable = new CompositeDisposable();

    public AutoDismissDialog(Activity activity, int layoutRes, int seconds) {
        super(activity, R.style.fl);
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.seconds = seconds;
    }

    private void onTimerTick(Long tick) throws Exception {
        // The tick dismisses only while the activity is still alive; after dismiss() the field is
        // null and the tick does nothing.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        activity = null;
        if (timerDisposable != null) {
            timerDisposable.dispose();
            // Nulling the container after disposing it lets a second dismiss() skip this block.
            timerDisposable = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Disposable timerDisposable = Observable.timer(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimerTick);

        this.timerDisposable.add(timerDisposable);
    }
}
