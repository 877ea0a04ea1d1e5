// Stand-in name for io.objectbox.BoxStoreBuilder: f = entity.
package h.a;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.EntityInfo;

public class c extends BoxStoreBuilder {
    public c(byte[] model) {
        super(model);
    }

    public void f(EntityInfo<?> entityInfo) {
        entity(entityInfo);
    }
}
