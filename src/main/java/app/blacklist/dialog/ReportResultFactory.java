/*
 * A zero-argument Kotlin function object that creates an empty MutableLiveData for report list
 * results. ReportViewModel passes the shared INSTANCE to LazyKt.lazy, so the LiveData is built on
 * first access. super(0) declares the function's arity.
 */
package app.blacklist.dialog;

import androidx.lifecycle.MutableLiveData;

import com.chat.fozu.wehi.wehi_model.bla.WhiReportListResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReportResultFactory extends Lambda<MutableLiveData<WhiReportListResult>>
        implements Function0<MutableLiveData<WhiReportListResult>> {
    public static final ReportResultFactory INSTANCE = new ReportResultFactory();

    public ReportResultFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<WhiReportListResult> invoke() {
        return new MutableLiveData<>();
    }
}
