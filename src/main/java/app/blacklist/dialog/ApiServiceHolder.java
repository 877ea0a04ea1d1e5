package app.blacklist.dialog;

import com.chat.fozu.wehi.network.WhiRetrofitUtil;

import app.network.AppApi;

import j.v.c.a;
import j.v.d.m_2;

/**
 * Shared holder whose c() builds the AppApi from WhiRetrofitUtil's Retrofit.
 */
public final class ApiServiceHolder extends m_2<AppApi> implements a<AppApi> {

    public static final ApiServiceHolder INSTANCE = new ApiServiceHolder();

    public ApiServiceHolder() {
        super(0);
    }

    @Override
    public final AppApi c() {
        return WhiRetrofitUtil.getRetrofit().b(AppApi.class);
    }
}
