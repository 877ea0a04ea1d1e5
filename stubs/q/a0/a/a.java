// Stand-in name for retrofit2.converter.gson.GsonConverterFactory: f = create.
package q.a0.a;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public final class a {
    private a() {
    }

    public static Converter.Factory f() {
        return GsonConverterFactory.create();
    }
}
