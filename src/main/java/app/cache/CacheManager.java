/*
 * Keeps one shared f_2 in a static field: getCache builds it on first use and returns the same
 * instance on every later call.
 */
package app.cache;

import android.content.Context;

import g.e.a.f_2;

public final class CacheManager {

    public static f_2 cache;
    public static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public final f_2 getCache(Context context) {
        // Only the application context reaches buildCache, so the long-lived instance never holds
        // the caller's context.
        Context applicationContext = context.getApplicationContext();
        if (cache == null) {
            cache = buildCache(applicationContext);
        }
        return cache;
    }

    public final f_2 buildCache(Context context) {
        f_2.b builder = new f_2.b(context);
        // 1 GB
        builder.d(1024 * 1024 * 1024);
        builder.c(new DiskCacheFactory());
        return builder.a();
    }
}
