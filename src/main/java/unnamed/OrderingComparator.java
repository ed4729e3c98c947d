/*
 * Packs eleven orderings into one Comparator chosen by the id given at construction, so a single
 * class can sort instrument and error report data, media segments, base URLs, cache spans,
 * doubles, files, Uuids or HashMaps. Each case casts both arguments to the type its helper expects
 * and returns that helper's result unchanged, so the sign conventions are the helpers' own.
 */
package unnamed;

import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.google.android.exoplayer2.metadata.mp4.SlowMotionData;
import com.google.android.exoplayer2.source.dash.BaseUrlExclusionList;
import com.google.android.exoplayer2.source.dash.manifest.BaseUrl;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;

import kotlin.uuid.Uuid;

import pelvarix.z0$b;

public final class OrderingComparator implements Comparator {
    /**
     * Values 0 to 9 select their own case, and any other value selects the HashMap ordering; both
     * arguments must have the type of the selected case.
     */
    public final int id;

    @Override
    public final int compare(Object left, Object right) {
        switch (this.id) {
            case 0:
                return ANRHandler.a((InstrumentData) left, (InstrumentData) right);
            case 1:
                return ((CrashHandler.Companion) null).b((InstrumentData) left, (InstrumentData) right);
            case 2:
                return ErrorReportHandler.c((ErrorReportData) left, (ErrorReportData) right);
            case 3:
                return SlowMotionData.Segment.c((SlowMotionData.Segment) left, (SlowMotionData.Segment) right);
            case 4:
                return BaseUrlExclusionList.a((BaseUrl) left, (BaseUrl) right);
            case 5:
                return LeastRecentlyUsedCacheEvictor.a((CacheSpan) left, (CacheSpan) right);
            case 6:
                // Uses Double's natural ordering rather than the less-than operator, so -0.0 sorts
                // before 0.0 and NaN sorts after every other value; comparing 1.5 with 2.0, for
                // example, returns a negative number.
                return ((Double) left).compareTo((Double) right);
            case 7:
                return CrashlyticsReportPersistence.d((File) left, (File) right);
            case 8:
                return CrashlyticsReportPersistence.c((File) left, (File) right);
            case 9:
                return Uuid.a((Uuid) left, (Uuid) right);
            default:
                return z0$b.a((HashMap) left, (HashMap) right);
        }
    }

    public OrderingComparator(int i) {
        this.id = i;
    }
}
