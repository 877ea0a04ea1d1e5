// Stand-in name for okhttp3.Interceptor: intercept(z.a) over wrapped chain/request/response; the real intercept(Chain) forwards to it.
package n;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public interface z extends Interceptor {
    g0 intercept(a chain) throws IOException;

    @Override
    default Response intercept(Interceptor.Chain chain) throws IOException {
        return intercept(new a(chain)).real;
    }

    /** Stand-in name for okhttp3.Interceptor.Chain: a = request, b = proceed. */
    final class a {
        private final Interceptor.Chain real;

        a(Interceptor.Chain real) {
            this.real = real;
        }

        public e0 a() {
            return new e0(real.request());
        }

        public g0 b(e0 request) throws IOException {
            return new g0(real.proceed(request.real));
        }
    }
}
