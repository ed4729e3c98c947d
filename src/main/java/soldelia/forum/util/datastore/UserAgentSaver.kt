/*
 * Stores the given user-agent string unchanged under the UserAgent key; invoke suspends while the
 * write runs on the IO dispatcher.
 */
package soldelia.forum.util.datastore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import soldelia.forum.util.PrefUtil

internal class UserAgentSaver(
    private val manager: DataStoreManager,
    private val userAgent: String,
) {
    suspend fun invoke() {
        withContext(Dispatchers.IO) {
            PrefUtil.setString(manager.context, DataStorePrefKey.UserAgent.value, userAgent)
        }
    }
}
