/*
 * Runs the two report requests against a lazily built AppApi, doing the network work on the io
 * scheduler and delivering results on the main thread. Each request is retried once and handed to
 * an observer that writes its outcome into the caller's LiveData.
 */
package app.blacklist.dialog;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.bla.WhiReportListResult;

import app.network.AppApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ReportRepository {

    /**
     * Built from ApiServiceHolder.INSTANCE, whose invoke() produces the AppApi that getApi() casts
     * back out.
     */
    public final Lazy apiLazy = LazyKt.lazy(ApiServiceHolder.INSTANCE);

    public final AppApi getApi() {
        // The Lazy calls ApiServiceHolder.invoke() on first access only, so every call on this
        // repository reuses one AppApi.
        return (AppApi) apiLazy.getValue();
    }

    public final void loadReportList(@NonNull MutableLiveData<Boolean> onHideLoading,
                               @NonNull MutableLiveData<WhiReportListResult> liveData) {
        Observable<WeHttpBase<WhiReportListResult>> observable = getApi().getBlackList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (observable != null) {
            // retry(1) resubscribes once after an error: if the first request fails and the second
            // succeeds, the observer sees only the success; if both fail, its onError runs.
            Observable<WeHttpBase<WhiReportListResult>> retried = observable
                    .retry(1L);

            if (retried != null) {
                retried.subscribe(new ReportListObserver(onHideLoading, liveData));
            }
        }
    }

    public final void reportUser(@NonNull MutableLiveData<Long> liveData, long userId) {
        Observable<WeHttpBase<Boolean>> observable = getApi()
                .updateBlackList(userId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (observable != null) {
            Observable<WeHttpBase<Boolean>> retried = observable
                    .retry(1L);

            if (retried != null) {
                retried.subscribe(new ReportSubmitObserver(liveData, userId));
            }
        }
    }
}
