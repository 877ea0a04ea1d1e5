// Stand-in name for retrofit2.Retrofit (final): wraps a real Retrofit; b, create and createService = create.
package q;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class u {
    public final Retrofit real;

    public u(Retrofit real) {
        this.real = real;
    }

    public <T> T b(Class<T> service) {
        return real.create(service);
    }

    public <T> T create(Class<T> service) {
        return real.create(service);
    }

    public <T> T createService(Class<T> service) {
        return real.create(service);
    }

    /** Stand-in name for retrofit2.Retrofit.Builder: c = baseUrl, g = client, b = addConverterFactory, a = addCallAdapterFactory, e = build. */
    public static final class b {
        private final Retrofit.Builder real = new Retrofit.Builder();

        public b c(String baseUrl) {
            real.baseUrl(baseUrl);
            return this;
        }

        public b g(n.c0 client) {
            real.client(client.real);
            return this;
        }

        public b b(Converter.Factory factory) {
            real.addConverterFactory(factory);
            return this;
        }

        public b a(CallAdapter.Factory factory) {
            real.addCallAdapterFactory(factory);
            return this;
        }

        public u e() {
            return new u(real.build());
        }
    }
}
