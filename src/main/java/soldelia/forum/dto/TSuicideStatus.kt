/*
 * Serializable status holding a hotline string and a string-coded related flag.
 */
package soldelia.forum.dto

import java.io.Serializable

class TSuicideStatus : Serializable {
    private val related = "0"
    val hotline = ""
    /**
     * Only the exact string "1" counts as related; any other value gives false.
     */
    val isRelated: Boolean get() = related == "1"
}
