// Stand-in name for okhttp3.Cache (final): wraps a real Cache.
package n;

import java.io.File;

import okhttp3.Cache;

public final class d_2 {
    final Cache real;

    public d_2(File directory, long maxSize) {
        real = new Cache(directory, maxSize);
    }
}
