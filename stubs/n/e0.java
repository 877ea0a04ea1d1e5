// Stand-in name for okhttp3.Request (final): wraps a real Request; b = cacheControl, i = newBuilder; nested a = Request.Builder.
package n;

import okhttp3.Request;

public final class e0 {
    final Request real;

    e0(Request real) {
        this.real = real;
    }

    public e_2 b() {
        return new e_2(real.cacheControl());
    }

    public a i() {
        return new a(real.newBuilder());
    }

    /** Stand-in name for okhttp3.Request.Builder: a = addHeader, c = cacheControl, b = build. */
    public static final class a {
        private final Request.Builder real;

        a(Request.Builder real) {
            this.real = real;
        }

        public a a(String name, String value) {
            real.addHeader(name, value);
            return this;
        }

        public a c(e_2 cacheControl) {
            real.cacheControl(cacheControl.real);
            return this;
        }

        public e0 b() {
            return new e0(real.build());
        }
    }
}
