// Stand-in name for okhttp3.CacheControl (final): wraps a real CacheControl; n_3 = FORCE_CACHE.
package n;

import okhttp3.CacheControl;

public final class e_2 {
    public static final e_2 n_3 = new e_2(CacheControl.FORCE_CACHE);

    final CacheControl real;

    e_2(CacheControl real) {
        this.real = real;
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
