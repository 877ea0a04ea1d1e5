package app.blacklist.dialog;

import androidx.lifecycle.MutableLiveData;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;

import app.util.AppUtils;

/**
 * Posts userId only when the response is successful and its data is true. Any other response, or
 * an error, shows a toast.
 */
public final class ReportSubmitObserver extends h.b.p.a<WeHttpBase<Boolean>> {

    public final MutableLiveData<Long> liveData;
    public final long userId;

    public ReportSubmitObserver(MutableLiveData<Long> liveData, long userId) {
        this.liveData = liveData;
        this.userId = userId;
    }

    @Override
    public void e(WeHttpBase<Boolean> response) {
        if (response.successful() && response.getData()) {
            liveData.postValue(userId);

        } else {
            AppUtils.showToast(R.string.ig);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors post nothing and show the same toast as a refused report.
        AppUtils.showToast(R.string.ig);
        b();
    }

    @Override
    public void onComplete() {
        b();
    }
}
