// Stand-in for PersistentCookieJar's SharedPrefsCookiePersistor (JitPack only, not served here): keeps
// persistent cookies in the SharedPreferences file "CookiePersistence", one entry per cookie.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    private static String originOf(Cookie c) {
        return (c.secure() ? "https" : "http") + "://" + c.domain() + c.path();
    }

    private static String keyOf(Cookie c) {
        return originOf(c) + "|" + c.name() + "|" + c.hostOnly();
    }

    /** Every stored cookie that still parses; expired ones are left to the caller to drop. */
    public List<Cookie> loadAll() {
        List<Cookie> out = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            Object value = e.getValue();
            if (!(value instanceof String)) {
                continue;
            }
            String s = (String) value;
            int tab = s.indexOf('\t');
            if (tab < 0) {
                continue;
            }
            HttpUrl url = HttpUrl.parse(s.substring(0, tab));
            Cookie c = url == null ? null : Cookie.parse(url, s.substring(tab + 1));
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) {
            // Each value is the origin URL, a tab and the Set-Cookie text that loadAll parses
            // back, whereas the library stores an encoded serialized cookie.
            editor.putString(keyOf(c), originOf(c) + "\t" + c.toString());
        }
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) {
            editor.remove(keyOf(c));
        }
        editor.apply();
    }
}
