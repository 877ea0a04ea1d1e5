package app.core.media.video.cache.proxy;

import android.content.Context;

import app.cache.CacheManager;

/**
 * Plays videos through the shared video cache: a URL handed to the player goes through its proxy,
 * which keeps what was downloaded for the next play.
 */
public final class VideoCache {

    private final Context context;

    private VideoCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static VideoCache get(Context context) {
        return new VideoCache(context);
    }

    public String getProxyUrl(String url) {
        return CacheManager.INSTANCE.getCache(context).j(url);
    }
}
