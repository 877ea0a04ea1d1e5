package reactive.stream.observer;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer of one HTTP answer: each item goes to onResult. onError and onComplete do nothing
 * unless a subclass overrides them.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {
    @Override
    public final void onNext(T t) {
        onResult(t);
    }

    public abstract void onResult(T t);

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
