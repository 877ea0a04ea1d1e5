/*
 * A zero-argument Kotlin function object that returns a new ReportRepository on each invoke.
 * ReportViewModel wraps INSTANCE in lazy, so each view model gets a single repository.
 */
package app.blacklist.dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RepositoryFactory extends Lambda<ReportRepository> implements Function0<ReportRepository> {
    public static final RepositoryFactory INSTANCE = new RepositoryFactory();

    public RepositoryFactory() {
        super(0);
    }

    @Override
    public final ReportRepository invoke() {
        return new ReportRepository();
    }
}
