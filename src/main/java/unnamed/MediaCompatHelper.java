/*
 * Static wrappers that each make one platform call needing newer Android APIs: media parser
 * options, SDK extension versions, resource loaders and process exit history. Callers must check
 * the device's SDK level first. Nothing is cached, and results or exceptions come straight from
 * the platform.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.res.loader.ResourcesLoader;
import android.content.res.loader.ResourcesProvider;
import android.media.MediaParser;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.ext.SdkExtensions;
import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;

public abstract class MediaCompatHelper {
    public static void enableChunkIndexExposure(MediaParser mediaParser) {
        // Each parser option in this class is set to true, turning the feature on; nothing here
        // turns one off.
        mediaParser.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", true);
    }

    public static void enableInBandCaptionOverride(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", true);
    }

    public static int getSdkExtensionVersionR() {
        // Asks for the extension version that applies to the Android 11 (R) SDK.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    public static ResourcesLoader newResourcesLoader() {
        return new ResourcesLoader();
    }

    public static ResourcesProvider loadResourcesProvider(ParcelFileDescriptor descriptor) throws IOException {
        // Passes null for the assets provider, so only the resource table is loaded; an
        // IOException from the descriptor propagates to the caller.
        return ResourcesProvider.loadFromTable(descriptor, null);
    }

    public static FileDescriptor createTempArscFileDescriptor() throws ErrnoException {
        // Creates an anonymous in-memory file with flags 0; the caller owns the returned
        // descriptor and must close it.
        return Os.memfd_create("temp.arsc", 0);
    }

    public static List getProcessExitReasons(ActivityManager activityManager) {
        // A null package means the caller's own package, pid 0 matches every process and a max of
        // 0 means no limit, so all recorded exit reasons come back.
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void noOp() {
    }

    public static void disableMatroskaCuesSeeking(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.matroska.disableCuesSeeking", true);
    }

    public static int getAdServicesExtensionVersion() {
        return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
    }

    public static void enableDummySeekMap(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.exposeDummySeekMap", true);
    }
}
