package app.core.media.video.cache.proxy;

import android.content.Context;

import app.cache.CacheManager;

/**
 * Hands the player a video's URL through the shared video cache's proxy address (getProxyUrl). The
 * cache here is a stand-in that runs no proxy and keeps nothing: it passes the URL through, and the
 * player streams from the source.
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
