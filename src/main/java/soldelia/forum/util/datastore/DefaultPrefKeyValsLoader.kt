/*
 * Returns the manager's defaultPrefKeyVals list directly, with no dispatcher switch or copying.
 */
package soldelia.forum.util.datastore

internal class DefaultPrefKeyValsLoader(private val manager: DataStoreManager) {
    suspend fun invoke(): List<Any> {
        return manager.defaultPrefKeyVals
    }
}
