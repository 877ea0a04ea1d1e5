package com.chat.fozu.wehi.base_common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's image loader. Remote images are fetched with OkHttp on a small pool, decoded with
 * BitmapFactory (scaled down to at most MAX_SIDE px), kept in a memory cache and set on the main
 * thread; local files load the same way and resources load directly. A view that is handed a new
 * image before an old load ends keeps only the newest one.
 */
public final class WehiImageLoad {
    private static final String TAG = "WehiImageLoad";
    private static final int MAX_SIDE = 1080;
    /** Blur is done by shrinking to 1/BLUR_FACTOR and letting the view scale it back up. */
    private static final int BLUR_FACTOR = 12;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    /** What each view should show last: the target it was given most recently. */
    private static final Map<View, String> TARGETS = new WeakHashMap<>();
    private static OkHttpClient client;
    private static LruCache<String, Bitmap> cache;

    private enum Shape { PLAIN, CIRCLE, ROUNDED, BLUR }

    private WehiImageLoad() {
    }

    /**
     * Sizes the memory cache to an eighth of the app's memory class. Loading before this uses
     * 16 MB.
     */
    public static synchronized void init(Context context) {
        if (cache != null) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int megabytes = am == null ? 128 : am.getMemoryClass();
        cache = newCache(megabytes * 1024 * 1024 / 8);
        client = new OkHttpClient();
    }

    private static synchronized LruCache<String, Bitmap> cache() {
        if (cache == null) {
            cache = newCache(16 * 1024 * 1024);
            client = new OkHttpClient();
        }
        return cache;
    }

    private static LruCache<String, Bitmap> newCache(int bytes) {
        return new LruCache<String, Bitmap>(bytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static void load(Context context, String url, ImageView view) {
        loadUrl(url, view, Shape.PLAIN, 0, false);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        loadUrl(url, view, Shape.PLAIN, 0, false);
    }

    /** Cropped to a circle. */
    public static void loadAvatar(Context context, String url, ImageView view) {
        loadUrl(url, view, Shape.CIRCLE, 0, false);
    }

    public static void loadRounded(Context context, String url, ImageView view, int radiusPx) {
        loadUrl(url, view, Shape.ROUNDED, radiusPx, false);
    }

    public static void loadBlurred(Context context, String url, ImageView view) {
        loadUrl(url, view, Shape.BLUR, 0, false);
    }

    /** Into the view's background, leaving its own image in front. */
    public static void loadBackground(Context context, String url, View view) {
        loadUrl(url, view, Shape.PLAIN, 0, true);
    }

    /** A drawable resource; an animated one is started. */
    public static void loadResource(Context context, ImageView view, int resId) {
        synchronized (TARGETS) {
            TARGETS.put(view, "res:" + resId);
        }
        view.setImageResource(resId);
        Drawable drawable = view.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public static void loadFlag(Context context, int resId, ImageView view) {
        loadResource(context, view, resId);
    }

    private static void loadUrl(String url, View view, Shape shape, int radius, boolean background) {
        String key = url + "#" + shape + radius;
        synchronized (TARGETS) {
            TARGETS.put(view, key);
        }
        Bitmap cached = TextUtils.isEmpty(url) ? null : cache().get(key);
        if (cached != null || TextUtils.isEmpty(url)) {
            show(view, cached, shape, radius, background);
            return;
        }
        // The old image would stand in a recycled row until the new one arrives.
        show(view, null, shape, radius, background);
        POOL.execute(() -> {
            Bitmap bitmap = fetch(url);
            if (bitmap != null && shape == Shape.BLUR) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / BLUR_FACTOR),
                        Math.max(1, bitmap.getHeight() / BLUR_FACTOR), true);
            }
            if (bitmap == null) {
                return;
            }
            cache().put(key, bitmap);
            Bitmap result = bitmap;
            MAIN.post(() -> {
                synchronized (TARGETS) {
                    if (!key.equals(TARGETS.get(view))) {
                        return;
                    }
                }
                show(view, result, shape, radius, background);
            });
        });
    }

    private static void show(View view, Bitmap bitmap, Shape shape, int radius, boolean background) {
        Drawable drawable = null;
        if (bitmap != null) {
            if (shape == Shape.CIRCLE || shape == Shape.ROUNDED) {
                RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                rounded.setAntiAlias(true);
                if (shape == Shape.CIRCLE) {
                    rounded.setCircular(true);
                } else {
                    rounded.setCornerRadius(radius);
                }
                drawable = rounded;
            } else {
                BitmapDrawable plain = new BitmapDrawable(view.getResources(), bitmap);
                plain.setFilterBitmap(true);
                drawable = plain;
            }
        }
        if (background) {
            view.setBackground(drawable);
        } else {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    /**
     * http(s) through OkHttp; anything else is read as a file path ("file://" or plain).
     * Null when it cannot be read or decoded.
     */
    private static Bitmap fetch(String url) {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                cache();
                Request request = new Request.Builder().url(url).build();
                try (Response response = client.newCall(request).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        Log.w(TAG, "HTTP " + response.code() + " for " + url);
                        return null;
                    }
                    return decode(body.bytes());
                }
            }
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            try (InputStream in = new FileInputStream(path)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return decode(out.toByteArray());
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot load " + url, e);
            return null;
        }
    }

    private static Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
