/*
 * Stores the member cookie map as one JSON string under the MemberCookie key, with the write done
 * on the IO dispatcher.
 */
package soldelia.forum.util.datastore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import soldelia.forum.util.PrefUtil

internal class MemberCookiesSaver(
    private val manager: DataStoreManager,
    private val cookies: Map<String, String>,
) {
    suspend fun invoke() {
        withContext(Dispatchers.IO) {
            // An empty map is still written, as the JSON text "{}".
            PrefUtil.setString(
                manager.context,
                DataStorePrefKey.MemberCookie.value,
                DataStoreManager.gson.toJson(cookies),
            )
        }
    }
}
