// Stand-in name for io.reactivex.Observer (RxJava 2): g = onSubscribe (with the Disposable as h.b.l.b), e = onNext.
package h.b;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface h_2<T> extends Observer<T> {
    void g(h.b.l.b d);

    void e(T t);

    @Override
    default void onSubscribe(Disposable d) {
        g(h.b.l.b.wrap(d));
    }

    @Override
    default void onNext(T t) {
        e(t);
    }
}
