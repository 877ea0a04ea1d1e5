// Stand-in name for kotlin.jvm.internal.Lambda (constructor argument = arity).
package j.v.d;

import kotlin.jvm.internal.Lambda;

public abstract class m_2<R> extends Lambda<R> {
    public m_2(int arity) {
        super(arity);
    }
}
