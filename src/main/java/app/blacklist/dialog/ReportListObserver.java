package app.blacklist.dialog;

import androidx.lifecycle.MutableLiveData;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.bla.WhiReportListResult;

import app.util.AppUtils;

/**
 * Posts the list only for a successful response. A failed response shows a toast and leaves
 * liveData unchanged.
 */
public final class ReportListObserver extends h.b.p.a<WeHttpBase<WhiReportListResult>> {

    public final MutableLiveData<Boolean> onHideLoading;
    public final MutableLiveData<WhiReportListResult> liveData;

    public ReportListObserver(MutableLiveData<Boolean> onHideLoading, MutableLiveData<WhiReportListResult> liveData) {
        this.onHideLoading = onHideLoading;
        this.liveData = liveData;
    }

    @Override
    public void e(WeHttpBase<WhiReportListResult> response) {
        if (response.successful()) {
            liveData.postValue(response.getData());

        } else {
            AppUtils.showToast(R.string.ig);
        }
    }

    @Override
    public void onError(Throwable e) {
        // onHideLoading gets TRUE on both error and completion, so the loading state ends
        // whichever way the request finishes.
        b();

        onHideLoading.postValue(Boolean.TRUE);
    }

    @Override
    public void onComplete() {
        b();

        onHideLoading.postValue(Boolean.TRUE);
    }
}
