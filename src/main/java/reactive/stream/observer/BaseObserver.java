package reactive.stream.observer;

/**
 * An observer of one HTTP answer: each item goes to onResult. onError and onComplete do nothing
 * unless a subclass overrides them.
 */
public abstract class BaseObserver<T> extends h.b.p.a<T> {
    @Override
    public final void e(T t) {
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
