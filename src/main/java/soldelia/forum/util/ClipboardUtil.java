/*
 * Clipboard and text helpers: percent-encoding a URL with logging, a lazily cached system
 * ClipboardManager, reading the latest plain-text or HTML clip as text, and whole-string email and
 * web URL checks using Android's Patterns.
 */
package soldelia.forum.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.LogStringHelpers;

public class ClipboardUtil {
    private final static String TAG = ClipboardUtil.class.getSimpleName();

    /**
     * Created once by getClipboardManager() from the application context and reused after that.
     */
    private static ClipboardManager sClipboardManager;

    public static String encodeURL(@Nullable String originalURL) {
        String convertedURL = originalURL;
        try {
            if (originalURL != null) {
                convertedURL = Uri.encode(originalURL.trim(), ":/");
            }
        } catch (Exception e) {
            TUtil.printException(e);
        }

        TUtil.log(TAG, LogStringHelpers.concatFiveStrings("encodeURL() Original:[", originalURL, "] --> Converted:[", convertedURL, "]"));

        return convertedURL;
    }

    public synchronized static ClipboardManager getClipboardManager(@NonNull Context context) {
        if (sClipboardManager == null) {
            // The application context is used so that the cached manager holds no reference to
            // whatever activity context was passed first.
            sClipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }

        return sClipboardManager;
    }

    @Nullable
    public static String getLastCopiedText(Context pContext) {
        String lastCopiedText = null;

        if ((pContext != null) && (getClipboardManager(pContext) != null)) {
            final ClipDescription clipDescription = getClipboardManager(pContext).getPrimaryClipDescription();

            // Only clips described as plain text or HTML are read; any other type leaves the
            // result null.
            if ((clipDescription != null) && (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) || clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
                final ClipData clipData = getClipboardManager(pContext).getPrimaryClip();

                if (clipData != null) {
                    // Only the first item of the clip is used, and its plain-text form is taken
                    // even for an HTML clip.
                    lastCopiedText = clipData.getItemAt(0).getText().toString();
                }

                if ((clipData != null) && clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                    clipData.getItemAt(0).getHtmlText();
                }
            }
        }

        return lastCopiedText;
    }

    public static boolean isEmail(String str) {
        // matches() requires the whole string to fit the pattern, not just a substring.
        return Patterns.EMAIL_ADDRESS.matcher(TUtil.Null2Str(str)).matches();
    }

    public static boolean isUrl(String str) {
        return Patterns.WEB_URL.matcher(TUtil.Null2Str(str)).matches();
    }
}
