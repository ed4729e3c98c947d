/*
 * FilenameFilter whose selector picks one of six static predicates from the Facebook SDK
 * instrumentation and Crashlytics persistence code; the directory and name pass through unchanged
 * and the predicate's result is the filter's answer.
 */
package unnamed;

import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

public final class ReportFileFilter implements FilenameFilter {
    public final int selector;

    public ReportFileFilter(int i) {
        this.selector = i;
    }

    @Override
    public final boolean accept(File file, String str) {
        // Selectors 0 to 4 each have a case; 5 and any other value use
        // CrashlyticsReportPersistence.b.
        switch (this.selector) {
            case 0:
                return InstrumentUtility.b(file, str);
            case 1:
                return InstrumentUtility.a(file, str);
            case 2:
                return InstrumentUtility.c(file, str);
            case 3:
                return ErrorReportHandler.b(file, str);
            case 4:
                return CrashlyticsReportPersistence.a(file, str);
            default:
                return CrashlyticsReportPersistence.b(file, str);
        }
    }
}
