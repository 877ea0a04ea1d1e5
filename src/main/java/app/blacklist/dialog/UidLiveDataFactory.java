/*
 * A zero-argument function object that creates an empty MutableLiveData<Long>. ReportViewModel
 * wraps INSTANCE in lazy to hold its uid, which stays unset until a value is written to it.
 */
package app.blacklist.dialog;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UidLiveDataFactory extends Lambda<MutableLiveData<Long>> implements Function0<MutableLiveData<Long>> {
    public static final UidLiveDataFactory INSTANCE = new UidLiveDataFactory();

    public UidLiveDataFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Long> invoke() {
        return new MutableLiveData<>();
    }
}
