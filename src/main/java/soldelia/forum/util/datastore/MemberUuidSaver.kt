/*
 * Stores the member UUID string unchanged under the MemberUuid key, running the write on the IO
 * dispatcher so invoke suspends rather than blocks.
 */
package soldelia.forum.util.datastore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import soldelia.forum.util.PrefUtil

internal class MemberUuidSaver(
    private val manager: DataStoreManager,
    private val uuid: String,
) {
    suspend fun invoke() {
        withContext(Dispatchers.IO) {
            PrefUtil.setString(manager.context, DataStorePrefKey.MemberUuid.value, uuid)
        }
    }
}
