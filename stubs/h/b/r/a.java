// Stand-in name for io.reactivex.schedulers.Schedulers (RxJava 2): b = io.
package h.b.r;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a {
    private a() {
    }

    public static Scheduler b() {
        return Schedulers.io();
    }
}
