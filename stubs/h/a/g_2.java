// Stand-in name for io.objectbox.ModelBuilder: d/e/f = lastEntityId/lastIndexId/lastRelationId, c = entity, a = build;
// nested a = ModelBuilder.EntityBuilder and b = ModelBuilder.PropertyBuilder (wrapped: their constructors are hidden).
package h.a;

import io.objectbox.ModelBuilder;

public class g_2 extends ModelBuilder {
    public g_2 d(int id, long uid) {
        lastEntityId(id, uid);
        return this;
    }

    public g_2 e(int id, long uid) {
        lastIndexId(id, uid);
        return this;
    }

    public g_2 f(int id, long uid) {
        lastRelationId(id, uid);
        return this;
    }

    public a c(String name) {
        return new a(entity(name));
    }

    public byte[] a() {
        return build();
    }

    /** EntityBuilder: e = id, f = lastPropertyId, d = flags, g = property, c = entityDone. */
    public static final class a {
        private final ModelBuilder.EntityBuilder real;

        a(ModelBuilder.EntityBuilder real) {
            this.real = real;
        }

        public a e(int id, long uid) {
            real.id(id, uid);
            return this;
        }

        public a f(int id, long uid) {
            real.lastPropertyId(id, uid);
            return this;
        }

        public a d(int flags) {
            real.flags(flags);
            return this;
        }

        public b g(String name, int type) {
            return new b(real.property(name, type));
        }

        public void c() {
            real.entityDone();
        }
    }

    /** PropertyBuilder: d = id, c = flags. */
    public static final class b {
        private final ModelBuilder.PropertyBuilder real;

        b(ModelBuilder.PropertyBuilder real) {
            this.real = real;
        }

        public b d(int id, long uid) {
            real.id(id, uid);
            return this;
        }

        public b c(int flags) {
            real.flags(flags);
            return this;
        }
    }
}
