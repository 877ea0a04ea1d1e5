/*
 * A ViewModel that holds a uid, a submit flag and report results as LiveData, each created lazily
 * on first get, and hands the work to a ReportRepository. loadReports passes the submit-flag and
 * results LiveData to the repository; reportUser passes the uid LiveData together with the
 * reported uid.
 */
package app.blacklist.dialog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.chat.fozu.wehi.wehi_model.bla.WhiReportListResult;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ReportViewModel extends ViewModel {
    public final Lazy reportResults = LazyKt.lazy(ReportResultFactory.INSTANCE);
    public final Lazy submitSuccess = LazyKt.lazy(SubmitFlagFactory.INSTANCE);
    public final Lazy uid = LazyKt.lazy(UidLiveDataFactory.INSTANCE);
    public final Lazy repository = LazyKt.lazy(RepositoryFactory.INSTANCE);

    public final MutableLiveData<Long> getUid() {
        // The Lazy fields are raw types, so each getter casts the stored value; the matching
        // factory decides that value's type.
        return (MutableLiveData) uid.getValue();
    }

    public final void loadReports() {
        getRepository().loadReportList(getSubmitSuccess(), getReportResults());
    }

    public final ReportRepository getRepository() {
        return (ReportRepository) repository.getValue();
    }

    public final MutableLiveData<Boolean> getSubmitSuccess() {
        return (MutableLiveData) submitSuccess.getValue();
    }

    public final MutableLiveData<WhiReportListResult> getReportResults() {
        return (MutableLiveData) reportResults.getValue();
    }

    public final void reportUser(long reportedUid) {
        getRepository().reportUser(getUid(), reportedUid);
    }
}
