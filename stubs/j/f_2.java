// Stand-in name for kotlin.LazyKt: a = lazy(initializer), answered as an e_2.
package j;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class f_2 {
    private f_2() {
    }

    public static <T> e_2<T> a(Function0<? extends T> initializer) {
        Lazy<T> real = LazyKt.lazy(initializer);
        return new e_2<T>() {
            @Override
            public T getValue() {
                return real.getValue();
            }

            @Override
            public boolean isInitialized() {
                return real.isInitialized();
            }
        };
    }
}
