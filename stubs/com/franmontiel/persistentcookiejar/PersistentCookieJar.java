// Stand-in for PersistentCookieJar (JitPack only, not served here): an okhttp3.CookieJar that keeps the
// cookies of responses in memory (SetCookieCache), writes the persistent ones through
// SharedPrefsCookiePersistor, loads those back on creation, and drops expired cookies.
package com.franmontiel.persistentcookiejar;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {
    private final SetCookieCache cache;
    private final SharedPrefsCookiePersistor persistor;

    /**
     * Takes these concrete classes, where the library's constructor accepts its CookieCache and
     * CookiePersistor interfaces.
     */
    public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        List<Cookie> stored = persistor.loadAll();
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> live = new ArrayList<>();
        for (Cookie c : stored) {
            (isExpired(c) ? expired : live).add(c);
        }
        persistor.removeAll(expired);
        cache.addAll(live);
    }

    private static boolean isExpired(Cookie c) {
        return c.expiresAt() < System.currentTimeMillis();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> keep = new ArrayList<>();
        List<Cookie> drop = new ArrayList<>();
        for (Cookie c : cookies) {
            if (isExpired(c)) {
                // an expired Set-Cookie deletes the cookie
                drop.add(c);
            } else if (c.persistent()) {
                keep.add(c);
            }
        }
        persistor.removeAll(drop);
        persistor.saveAll(keep);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> matching = new ArrayList<>();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie c = it.next();
            if (isExpired(c)) {
                expired.add(c);
                it.remove();
            } else if (c.matches(url)) {
                matching.add(c);
            }
        }
        persistor.removeAll(expired);
        return matching;
    }
}
