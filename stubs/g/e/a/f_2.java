// Stand-in for AndroidVideoCache's HttpProxyCacheServer and its Builder (obfuscated g.e.a.f_2 / f_2.b; the
// library is not served on Maven Central). No local proxy runs yet: j(url) (getProxyUrl) returns the URL
// unchanged, so players stream from the source.
package g.e.a;

import android.content.Context;

import com.danikula.videocache.file.FileNameGenerator;

public class f_2 {
    private f_2() {
    }

    /** getProxyUrl */
    public String j(String url) {
        return url;
    }

    /** HttpProxyCacheServer.Builder */
    public static class b {
        public b(Context context) {
        }

        /** maxCacheSize */
        public b d(long maxSizeBytes) {
            return this;
        }

        /** fileNameGenerator */
        public b c(FileNameGenerator generator) {
            return this;
        }

        /** build */
        public f_2 a() {
            return new f_2();
        }
    }
}
