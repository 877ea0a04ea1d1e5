/*
 * Builds the one Retrofit instance shared by network calls, created lazily on the first
 * getRetrofit call through SingletonHolder. Its OkHttp client keeps a 50 MB disk cache and
 * persistent cookies and passes requests through two application interceptors: the cache
 * interceptor, outermost, forces cached reads when offline and rewrites Cache-Control on
 * responses, and the header interceptor adds device, language and session headers to every
 * request. Responses are parsed with Gson, and service methods may return RxJava 2 types.
 */
package com.chat.fozu.wehi.network;

import android.text.TextUtils;

import com.chat.fozu.wehi.WehiApplication;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import app.garrimex.AppConfig;
import app.util.AppUtils;
import app.util.UserManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The type Retrofit util.
 */
public final class WhiRetrofitUtil {
    /**
     * The Retrofit.
     */
    public final Retrofit retrofit;

    /**
     * Private so only SingletonHolder creates it; WehiApplication.appContext must already be set,
     * as the cache directory and cookie store come from it.
     */
    private WhiRetrofitUtil() {
        // 缓存路径
        File cacheFile = new File(WehiApplication.appContext.getCacheDir(), "WhiCache");
        // 50 MB 缓存空间
        Cache cache = new Cache(cacheFile, (long) 50 * 1024 * 1024);
        // cookie支持
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(WehiApplication.appContext));

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache);//设置缓存
        builder.cookieJar(cookieJar);//设置cookiejar
        // Application interceptors run in the order added, the first being outermost: the cache
        // interceptor's request passes through the header interceptor, and on test servers the
        // logging interceptor sees it last, with all headers, and logs the response before its
        // Cache-Control is rewritten.
        builder.addInterceptor(createCacheInterceptor());//设置网络请求之前的操作（拦截器应用）
        builder.addInterceptor(createHeaderInterceptor());//创建头部通用参数
        builder.connectTimeout(30, TimeUnit.SECONDS);//连接超时时间
        builder.readTimeout(30, TimeUnit.SECONDS);//读取超时时间
        builder.writeTimeout(30, TimeUnit.SECONDS);//写入超时时间
        // Lets OkHttp retry after a connection failure, on top of retries callers add, such as
        // subscribeAndTrack's retry(2).
        builder.retryOnConnectionFailure(true);//设置重连

        // 打印网络日志
        if (AppConfig.IS_TEST_SERVER) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor);
        }

        OkHttpClient client = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(AppConfig.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit = retrofitBuilder.build();
    }

    /**
     * Gets the retrofit instance.
     *
     * @return the retrofit instance
     */
    public static Retrofit getRetrofit() {
        // The first call loads SingletonHolder, whose class initialization builds the instance
        // once even under concurrent calls.
        return SingletonHolder.getInstance().retrofit;
    }

    public final Interceptor createCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response response;
                String cacheControl;
                // Online, the request goes out unchanged and the response's Cache-Control is
                // overwritten with the request's own directives.
                if (AppUtils.isNetworkAvailable(WehiApplication.appContext)) {
                    Request request = chain.request();
                    response = chain.proceed(request);
                    // 有网络时沿用请求自身的缓存策略
                    cacheControl = request.cacheControl().toString();
                } else {
                    // 无网络时强制读取缓存，7 天内
                    Request.Builder requestBuilder = chain.request().newBuilder();
                    // FORCE_CACHE answers only from the cache; if nothing is stored, OkHttp
                    // returns a 504 response without using the network.
                    requestBuilder.cacheControl(CacheControl.FORCE_CACHE);
                    response = chain.proceed(requestBuilder.build());
                    // 60 × 60 × 24 × 7 = 604800 seconds, the seven days written into the offline
                    // response header.
                    int maxStale = 60 * 60 * 24 * 7;
                    cacheControl = "public, only-if-cached, max-stale=" + maxStale;
                }
                // 移除头，可能服务器返回的Cache-Control中带有无缓存字段
                return response.newBuilder().header("Cache-Control", cacheControl).removeHeader("Pragma").build();
            }
        };
    }

    /**
     * 增加head信息
     */
    public final Interceptor createHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                // Runs for every request, so values are read fresh each time and a token set after
                // login is sent on the next call.
                builder.addHeader("X-Role", "1");
                builder.addHeader("X-DeviceId", AppUtils.getDeviceId());
                builder.addHeader("X-Brand", AppUtils.getBrand());
                builder.addHeader("X-Version", AppUtils.getAppVersion());
                builder.addHeader("X-Platform", "1002");
                builder.addHeader("X-Lang", AppUtils.getLanguage());
                builder.addHeader("Content-Type", "application/json; charset=UTF-8");
                builder.addHeader("X-Source", AppConfig.appChannel);

                // 如果有国家/地区，则设置
                if (!TextUtils.isEmpty(UserManager.getInstance().getCountry())) {
                    // Country, access token and region are each added only when non-empty, so an
                    // unset value sends no header at all.
                    builder.addHeader("X-Country", UserManager.getInstance().getCountry());
                }
                // 如果用户存在accessToken,则设置
                if (!TextUtils.isEmpty(UserManager.getInstance().getAccessToken())) {
                    builder.addHeader("X-Access-Token", UserManager.getInstance().getAccessToken());
                }

                // The region is the one the server placed the device in; getCountryInfo() is never
                // null, so requests made before login need no user.
                if (!TextUtils.isEmpty(UserManager.getInstance().getCountryInfo().getRegion())) {
                    builder.addHeader("X-Region", UserManager.getInstance().getCountryInfo().getRegion());
                }

                // Proceeds with the rebuilt request so the added headers reach the inner
                // interceptors and the network.
                return chain.proceed(builder.build());
            }
        };
    }

    /**
     * The type Singleton holder.
     */
    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first loaded, which getRetrofit triggers.
         */
        public static final WhiRetrofitUtil INSTANCE = new WhiRetrofitUtil();

        /**
         * Gets instance.
         *
         * @return the instance
         */
        public static WhiRetrofitUtil getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }
}
