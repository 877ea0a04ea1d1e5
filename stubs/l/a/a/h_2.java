// Stand-in name for me.drakeet.multitype.MultiTypeAdapter: f = register(Class, binder), b = getItems,
// e = register(Class) for one-to-many, whose b = to and then a = withClassLinker.
package l.a.a;

import java.util.List;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class h_2 extends MultiTypeAdapter {
    public h_2(List<?> items) {
        super(items);
    }

    public <T> void f(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        register(clazz, binder);
    }

    public List<?> b() {
        return getItems();
    }

    public <T> Flow<T> e(Class<? extends T> clazz) {
        return binders -> this.<T>register(clazz).to(binders)::withClassLinker;
    }

    /** OneToManyFlow: b = to. */
    public interface Flow<T> {
        @SuppressWarnings("unchecked")
        Endpoint<T> b(ItemViewBinder<T, ?>... binders);
    }

    /** OneToManyEndpoint: a = withClassLinker. */
    public interface Endpoint<T> {
        void a(ClassLinker<T> linker);
    }
}
