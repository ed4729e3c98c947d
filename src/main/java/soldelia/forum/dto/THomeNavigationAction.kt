/*
 * An action's type string with a payload map of arbitrary values.
 */
package soldelia.forum.dto

import java.io.Serializable

data class THomeNavigationAction(
    val type: String,
    val payload: Map<String, Any>
) : Serializable
