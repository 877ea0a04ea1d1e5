package app.blacklist.dialog;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.bla.WhiReportListResult;

import app.network.AppApi;

import h.b.k.b.a;

import j.e_2;
import j.f_2;

/**
 * Fetches the report list and submits reports. Results reach callers only through the LiveData
 * passed in, never through return values.
 */
public final class ReportRepository {

    /**
     * Built from ApiServiceHolder.INSTANCE, whose c() produces the AppApi that getApi() casts back
     * out.
     */
    public final e_2 apiLazy = f_2.a(ApiServiceHolder.INSTANCE);

    public final AppApi getApi() {
        return (AppApi) apiLazy.getValue();
    }

    public final void loadReportList(@NonNull MutableLiveData<Boolean> onHideLoading,
                               @NonNull MutableLiveData<WhiReportListResult> liveData) {
        h.b.f_2<WeHttpBase<WhiReportListResult>> observable = getApi().getBlackList()
                .q(h.b.r.a.b())
                .g(a.a());

        if (observable != null) {
            h.b.f_2<WeHttpBase<WhiReportListResult>> retried = observable
                    .i(1L);

            if (retried != null) {
                // The observer gets both LiveData objects so it can post the list and also signal
                // the end of loading.
                retried.a(new ReportListObserver(onHideLoading, liveData));
            }
        }
    }

    public final void reportUser(@NonNull MutableLiveData<Long> liveData, long userId) {
        h.b.f_2<WeHttpBase<Boolean>> observable = getApi()
                .updateBlackList(userId, 1)
                .q(h.b.r.a.b())
                .g(a.a());

        if (observable != null) {
            h.b.f_2<WeHttpBase<Boolean>> retried = observable
                    .i(1L);

            if (retried != null) {
                // userId is handed to the observer so it can post back which user was reported.
                retried.a(new ReportSubmitObserver(liveData, userId));
            }
        }
    }
}
