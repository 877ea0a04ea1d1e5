// Stand-in name for io.reactivex.Observable (RxJava 2): an Observable that wraps a real one and maps the short operator names onto the real operators.
package h.b;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

public class f_2<T> extends Observable<T> {
    private final Observable<T> src;

    public f_2(Observable<T> src) {
        this.src = src;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        src.subscribe(observer);
    }

    /** timer */
    public static f_2<Long> t(long delay, TimeUnit unit) {
        return new f_2<>(Observable.timer(delay, unit));
    }

    /** interval(initialDelay, period, unit) */
    public static f_2<Long> d(long initialDelay, long period, TimeUnit unit) {
        return new f_2<>(Observable.interval(initialDelay, period, unit));
    }

    /** interval(period, unit) */
    public static f_2<Long> f(long period, TimeUnit unit) {
        return new f_2<>(Observable.interval(period, unit));
    }

    /** subscribeOn */
    public f_2<T> q(Scheduler scheduler) {
        return new f_2<>(src.subscribeOn(scheduler));
    }

    /** observeOn */
    public f_2<T> g(Scheduler scheduler) {
        return new f_2<>(src.observeOn(scheduler));
    }

    /** retry(times) */
    public f_2<T> i(long times) {
        return new f_2<>(src.retry(times));
    }

    /** take(count) */
    public f_2<T> s(long count) {
        return new f_2<>(src.take(count));
    }

    /** subscribe(observer) */
    public void r(Observer<? super T> observer) {
        src.subscribe(observer);
    }

    /** subscribe(observer), the other name */
    public void a(Observer<? super T> observer) {
        src.subscribe(observer);
    }

    /** subscribe(onNext) */
    public h.b.l.b m(h.b.n.c<? super T> onNext) {
        return h.b.l.b.wrap(src.subscribe(onNext));
    }

    /** subscribe(onNext, onError) */
    public h.b.l.b n(h.b.n.c<? super T> onNext, h.b.n.c<? super Throwable> onError) {
        return h.b.l.b.wrap(src.subscribe(onNext, onError));
    }
}
