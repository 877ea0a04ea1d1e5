// Stand-in name for okhttp3.OkHttpClient: wraps a real client; nested a = OkHttpClient.Builder.
package n;

import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class c0 {
    public final OkHttpClient real;

    c0(OkHttpClient real) {
        this.real = real;
    }

    /** Stand-in name for okhttp3.OkHttpClient.Builder: d = cache, g = cookieJar, a = addInterceptor, e = connectTimeout,
     *  Q = readTimeout, T = writeTimeout, R = retryOnConnectionFailure, c = build. */
    public static final class a {
        private final OkHttpClient.Builder real = new OkHttpClient.Builder();

        public a d(d_2 cache) {
            real.cache(cache.real);
            return this;
        }

        public a g(CookieJar cookieJar) {
            real.cookieJar(cookieJar);
            return this;
        }

        public a a(Interceptor interceptor) {
            real.addInterceptor(interceptor);
            return this;
        }

        public a e(long timeout, TimeUnit unit) {
            real.connectTimeout(timeout, unit);
            return this;
        }

        public a Q(long timeout, TimeUnit unit) {
            real.readTimeout(timeout, unit);
            return this;
        }

        public a T(long timeout, TimeUnit unit) {
            real.writeTimeout(timeout, unit);
            return this;
        }

        public a R(boolean retry) {
            real.retryOnConnectionFailure(retry);
            return this;
        }

        public c0 c() {
            return new c0(real.build());
        }
    }
}
