// Stand-in name for io.reactivex.disposables.Disposable (RxJava 2): b = dispose.
package h.b.l;

import io.reactivex.disposables.Disposable;

public interface b extends Disposable {
    default void b() {
        dispose();
    }

    /** The given Disposable as a b. */
    static b wrap(Disposable d) {
        if (d instanceof b) {
            return (b) d;
        }
        return new b() {
            @Override
            public void dispose() {
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        };
    }
}
