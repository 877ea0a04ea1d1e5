// Stand-in name for okhttp3.Response (final): wraps a real Response; F = newBuilder; nested a = Response.Builder.
package n;

import okhttp3.Response;

public final class g0 {
    final Response real;

    g0(Response real) {
        this.real = real;
    }

    public a F() {
        return new a(real.newBuilder());
    }

    /** Stand-in name for okhttp3.Response.Builder: j = header, r = removeHeader, c = build. */
    public static final class a {
        private final Response.Builder real;

        a(Response.Builder real) {
            this.real = real;
        }

        public a j(String name, String value) {
            real.header(name, value);
            return this;
        }

        public a r(String name) {
            real.removeHeader(name);
            return this;
        }

        public g0 c() {
            return new g0(real.build());
        }
    }
}
