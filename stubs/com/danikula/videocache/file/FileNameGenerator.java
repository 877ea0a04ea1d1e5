// Stand-in for AndroidVideoCache's FileNameGenerator (the library is not served on Maven Central): names the
// cache file of a URL. The app's app.cache.DiskCacheFactory implements it for g.e.a.f_2.b.c(..).
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
