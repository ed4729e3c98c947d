/*
 * Thin static wrappers around newer Android platform calls. They set player name, version and
 * audio underrun count on playback metrics builders, mark a job as expedited, request package
 * checksums for three listener types, and cast an object to OutcomeReceiver.
 */
package unnamed;

import android.app.job.JobInfo;
import android.content.pm.PackageManager;
import android.media.metrics.PlaybackMetrics;
import android.os.OutcomeReceiver;

import com.google.ads.interactivemedia.v3.internal.zzmj;
import com.google.android.gms.internal.ads.zzazu;
import com.google.android.gms.internal.pal.zzfi;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public abstract class ApiHelpers {
    public static PlaybackMetrics.Builder withPlayerName(PlaybackMetrics.Builder builder) {
        // Sets a fixed player name and returns the same builder for chaining.
        return builder.setPlayerName("AndroidXMedia3");
    }

    public static OutcomeReceiver toOutcomeReceiver(Object object) {
        // Unchecked cast: an argument that is not an OutcomeReceiver throws ClassCastException,
        // while null passes through.
        return (OutcomeReceiver) object;
    }

    public static void markExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static void requestPackageChecksumsInteractive(PackageManager packageManager, String string, ArrayList arrayList, zzmj listener) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        // The three checksum methods differ only in the listener type they accept, and each passes
        // the same fixed arguments to requestChecksums.
        packageManager.requestChecksums(string, false, 8, arrayList, listener);
    }

    public static void requestPackageChecksumsAds(PackageManager packageManager, String string, ArrayList arrayList, zzazu listener) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        packageManager.requestChecksums(string, false, 8, arrayList, listener);
    }

    public static void requestPackageChecksumsPal(PackageManager packageManager, String string, ArrayList arrayList, zzfi listener) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        packageManager.requestChecksums(string, false, 8, arrayList, listener);
    }

    public static void setAudioUnderrunCount(PlaybackMetrics.Builder builder, int n) {
        builder.setAudioUnderrunCount(n);
    }

    public static PlaybackMetrics.Builder withPlayerVersion(PlaybackMetrics.Builder builder) {
        // Sets a fixed version string and returns the builder for chaining, like withPlayerName.
        return builder.setPlayerVersion("1.4.0-alpha01");
    }
}
