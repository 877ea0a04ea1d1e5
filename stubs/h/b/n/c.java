// Stand-in name for io.reactivex.functions.Consumer (RxJava 2): a = accept.
package h.b.n;

import io.reactivex.functions.Consumer;

public interface c<T> extends Consumer<T> {
    void a(T t) throws Exception;

    @Override
    default void accept(T t) throws Exception {
        a(t);
    }
}
