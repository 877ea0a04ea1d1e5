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

import n.c0;
import n.d_2;
import n.e0;
import n.g0;
import n.z;

import okhttp3.logging.HttpLoggingInterceptor;

import q.u;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The type Retrofit util.
 */
public final class WhiRetrofitUtil {
    /**
     * The Retrofit.
     */
    public final u retrofit;

    /**
     * WehiApplication.appContext and AppConfig.BASE_URL must be set before the first getRetrofit
     * call, since both are read here.
     */
    private WhiRetrofitUtil() {
        // 缓存路径
        File cacheFile = new File(WehiApplication.appContext.getCacheDir(), "WhiCache");
        // 50 MB 缓存空间
        d_2 cache = new d_2(cacheFile, (long) 50 * 1024 * 1024);
        // cookie支持
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(WehiApplication.appContext));

        c0.a builder = new c0.a();
        builder.d(cache);//设置缓存
        builder.g(cookieJar);//设置cookiejar
        builder.a(createCacheInterceptor());//设置网络请求之前的操作（拦截器应用）
        builder.a(createHeaderInterceptor());//创建头部通用参数
        builder.e(30, TimeUnit.SECONDS);//连接超时时间
        builder.Q(30, TimeUnit.SECONDS);//读取超时时间
        builder.T(30, TimeUnit.SECONDS);//写入超时时间
        builder.R(true);//设置重连

        // 打印网络日志
        if (AppConfig.IS_TEST_SERVER) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.a(httpLoggingInterceptor);
        }

        c0 client = builder.c();

        u.b retrofitBuilder = new u.b();
        retrofitBuilder.c(AppConfig.BASE_URL)
                .g(client)
                .b(q.a0.a.a.f())
                .a(RxJava2CallAdapterFactory.create());
        retrofit = retrofitBuilder.e();
    }

    /**
     * Gets the retrofit instance.
     *
     * @return the retrofit instance
     */
    public static u getRetrofit() {
        return SingletonHolder.getInstance().retrofit;
    }

    public final z createCacheInterceptor() {
        return new z() {
            @Override
            public g0 intercept(z.a chain) throws IOException {
                g0 response;
                String cacheControl;
                if (AppUtils.isNetworkAvailable(WehiApplication.appContext)) {
                    e0 request = chain.a();
                    response = chain.b(request);
                    // 有网络时沿用请求自身的缓存策略
                    cacheControl = request.b().toString();
                } else {
                    // 无网络时强制读取缓存，7 天内
                    e0.a requestBuilder = chain.a().i();
                    requestBuilder.c(n.e_2.n_3);
                    response = chain.b(requestBuilder.b());
                    // 60 * 60 * 24 * 7 = 604,800 seconds, which is 7 days.
                    int maxStale = 60 * 60 * 24 * 7;
                    cacheControl = "public, only-if-cached, max-stale=" + maxStale;
                }
                // 移除头，可能服务器返回的Cache-Control中带有无缓存字段
                return response.F().j("Cache-Control", cacheControl).r("Pragma").c();
            }
        };
    }

    /**
     * 增加head信息
     */
    public final z createHeaderInterceptor() {
        return new z() {
            @Override
            public g0 intercept(z.a chain) throws IOException {
                e0.a builder = chain.a().i();
                // These headers are attached to every request. X-Country, X-Access-Token and
                // X-Region are added only when non-empty.
                builder.a("X-Role", "1");
                builder.a("X-DeviceId", AppUtils.getDeviceId());
                builder.a("X-Brand", AppUtils.getBrand());
                builder.a("X-Version", AppUtils.getAppVersion());
                builder.a("X-Platform", "1002");
                builder.a("X-Lang", AppUtils.getLanguage());
                builder.a("Content-Type", "application/json; charset=UTF-8");
                builder.a("X-Source", AppConfig.appChannel);

                // 如果有国家/地区，则设置
                if (!TextUtils.isEmpty(UserManager.getInstance().getCountry())) {
                    builder.a("X-Country", UserManager.getInstance().getCountry());
                }
                // 如果用户存在accessToken,则设置
                if (!TextUtils.isEmpty(UserManager.getInstance().getAccessToken())) {
                    builder.a("X-Access-Token", UserManager.getInstance().getAccessToken());
                }

                // The region is the one the server placed the device in; getCountryInfo() is never
                // null, so requests made before login need no user.
                if (!TextUtils.isEmpty(UserManager.getInstance().getCountryInfo().getRegion())) {
                    builder.a("X-Region", UserManager.getInstance().getCountryInfo().getRegion());
                }

                return chain.b(builder.b());
            }
        };
    }

    /**
     * The type Singleton holder.
     */
    public static class SingletonHolder {
        /**
         * The holder class is initialized on first access, so the JVM constructs the instance
         * exactly once, lazily and without extra locking.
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
