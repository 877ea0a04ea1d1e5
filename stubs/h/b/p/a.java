// Stand-in name for io.reactivex.observers.DisposableObserver (RxJava 2): e = onNext; also an h.b.l.b (b = dispose).
package h.b.p;

import io.reactivex.observers.DisposableObserver;

public abstract class a<T> extends DisposableObserver<T> implements h.b.l.b {
    @Override
    public final void onNext(T t) {
        e(t);
    }

    public abstract void e(T t);
}
