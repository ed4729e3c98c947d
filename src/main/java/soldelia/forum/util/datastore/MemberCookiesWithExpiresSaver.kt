/*
 * Follows the same write path as MemberCookiesSaver but uses the MemberCookieWithExpires key, so
 * the two cookie maps are stored separately.
 */
package soldelia.forum.util.datastore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import soldelia.forum.util.PrefUtil

internal class MemberCookiesWithExpiresSaver(
    private val manager: DataStoreManager,
    private val cookies: Map<String, String>,
) {
    suspend fun invoke() {
        withContext(Dispatchers.IO) {
            // Gson turns the map into a single JSON object string that has one entry per cookie.
            PrefUtil.setString(
                manager.context,
                DataStorePrefKey.MemberCookieWithExpires.value,
                DataStoreManager.gson.toJson(cookies),
            )
        }
    }
}
