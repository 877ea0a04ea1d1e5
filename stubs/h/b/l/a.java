// Stand-in name for io.reactivex.disposables.CompositeDisposable (RxJava 2, final): wraps a real one; c = add, e = dispose.
package h.b.l;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class a implements Disposable {
    private final CompositeDisposable real = new CompositeDisposable();

    public boolean c(Disposable d) {
        return real.add(d);
    }

    public boolean add(Disposable d) {
        return real.add(d);
    }

    public void e() {
        real.dispose();
    }

    @Override
    public void dispose() {
        real.dispose();
    }

    @Override
    public boolean isDisposed() {
        return real.isDisposed();
    }

    public void clear() {
        real.clear();
    }
}
