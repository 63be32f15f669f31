/*
 * Filters files by forwarding the directory and name to one static check, picked by an int kind
 * that is fixed at construction. The three shared instances cover kinds 0, 1 and 2, and new
 * instances can pass any int.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Delegates to one of the Crashlytics filename checks, chosen by kind.
 */
public final class CrashReportFileFilter implements FilenameFilter {

    public static final CrashReportFileFilter ALL_FILES = new CrashReportFileFilter(0);
    public static final CrashReportFileFilter ALL_DIRS = new CrashReportFileFilter(1);
    public static final CrashReportFileFilter ALL_REPORTS = new CrashReportFileFilter(2);

    /**
     * Only 0 and 1 have their own branches; any other value, including 2, negatives and larger
     * numbers, takes the default branch.
     */
    public final int kind;

    public CrashReportFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        // For example, kind 5 behaves exactly like kind 2, because both fall through to the
        // default case.
        switch (kind) {
            case 0:
                return CrashlyticsController.a(dir, filename);
            case 1:
                return CrashlyticsReportPersistence.f(dir, filename);
            default:
                return CrashlyticsReportPersistence.b(dir, filename);
        }
    }
}
