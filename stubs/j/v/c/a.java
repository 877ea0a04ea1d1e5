// Stand-in name for kotlin.jvm.functions.Function0: c = invoke.
package j.v.c;

import kotlin.jvm.functions.Function0;

public interface a<R> extends Function0<R> {
    R c();

    @Override
    default R invoke() {
        return c();
    }
}
