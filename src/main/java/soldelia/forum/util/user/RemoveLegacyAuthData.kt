/*
 * Deletes two legacy keys from one legacy preference store on the IO dispatcher, keeping the
 * preference writes off the caller's thread.
 */
package soldelia.forum.util.user

import android.content.Context
import soldelia.forum.util.PrefUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun removeLegacyAuthData(context: Context) {
    return withContext(Dispatchers.IO) {
        PrefUtil.remove(context, UserManager.legacyAuthDataPreferenceName, UserManager.legacyAuthDataPreferenceKey)
        PrefUtil.remove(context, UserManager.legacyAuthDataPreferenceName, UserManager.legacyMemberDataPreferenceKey)
    }
}
