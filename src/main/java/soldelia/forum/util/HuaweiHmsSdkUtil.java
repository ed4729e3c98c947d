/*
 * Reports availability of a mobile services SDK, and always answers false whatever context is
 * given.
 */
package soldelia.forum.util;

import android.content.Context;

import androidx.annotation.NonNull;

public class HuaweiHmsSdkUtil {
    public static boolean isHmsAvailable(@NonNull final Context context) {
        boolean isHmsAvailable = false;
        return isHmsAvailable;
    }
}
