/*
 * Supplies a zero-argument Kotlin function that creates an AppApi from the shared Retrofit; each
 * invoke() builds a new instance, so ReportRepository wraps it in a lazy to reuse one.
 */
package app.blacklist.dialog;

import com.chat.fozu.wehi.network.WhiRetrofitUtil;

import app.network.AppApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shared holder whose invoke() builds the AppApi from WhiRetrofitUtil's Retrofit.
 */
public final class ApiServiceHolder extends Lambda<AppApi> implements Function0<AppApi> {

    public static final ApiServiceHolder INSTANCE = new ApiServiceHolder();

    public ApiServiceHolder() {
        super(0);
    }

    @Override
    public final AppApi invoke() {
        return WhiRetrofitUtil.getRetrofit().create(AppApi.class);
    }
}
