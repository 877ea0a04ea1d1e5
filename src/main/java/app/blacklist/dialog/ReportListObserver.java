/*
 * Receives the report list response and forwards it to LiveData: a successful response posts its
 * data, and a refused one shows a toast. Both terminal events dispose the observer and post true
 * to the hide-loading LiveData, so the loading indicator ends either way.
 */
package app.blacklist.dialog;

import androidx.lifecycle.MutableLiveData;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.bla.WhiReportListResult;

import app.util.AppUtils;

import io.reactivex.observers.DisposableObserver;

public final class ReportListObserver extends DisposableObserver<WeHttpBase<WhiReportListResult>> {

    public final MutableLiveData<Boolean> onHideLoading;
    public final MutableLiveData<WhiReportListResult> liveData;

    public ReportListObserver(MutableLiveData<Boolean> onHideLoading, MutableLiveData<WhiReportListResult> liveData) {
        this.onHideLoading = onHideLoading;
        this.liveData = liveData;
    }

    @Override
    public void onNext(WeHttpBase<WhiReportListResult> response) {
        if (response.successful()) {
            liveData.postValue(response.getData());

        } else {
            AppUtils.showToast(R.string.ig);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors show no toast here, unlike a refused response in onNext; only the loading
        // indicator is hidden.
        dispose();

        onHideLoading.postValue(Boolean.TRUE);
    }

    @Override
    public void onComplete() {
        dispose();

        onHideLoading.postValue(Boolean.TRUE);
    }
}
