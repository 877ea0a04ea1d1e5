// Stand-in name for io.reactivex.android.schedulers.AndroidSchedulers (RxAndroid 2): a = mainThread.
package h.b.k.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a {
    private a() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
