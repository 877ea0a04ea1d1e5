/*
 * A zero-argument function object that returns a new, empty MutableLiveData<Boolean> on each call.
 * ReportViewModel uses it through lazy for its submit-success flag, which starts with no value.
 */
package app.blacklist.dialog;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SubmitFlagFactory extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {
    public static final SubmitFlagFactory INSTANCE = new SubmitFlagFactory();

    public SubmitFlagFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<>();
    }
}
