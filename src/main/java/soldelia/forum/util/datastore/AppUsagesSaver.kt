/*
 * Writes a TAppUsages object under the AppUsages preference key, moving the write onto the IO
 * dispatcher so the caller suspends instead of blocking.
 */
package soldelia.forum.util.datastore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import soldelia.forum.dto.TAppUsages
import soldelia.forum.util.PrefUtil

internal class AppUsagesSaver(
    private val manager: DataStoreManager,
    private val usages: TAppUsages,
) {
    suspend fun invoke() {
        withContext(Dispatchers.IO) {
            PrefUtil.setClass(manager.context, null, DataStorePrefKey.AppUsages.value, usages)
        }
    }
}
