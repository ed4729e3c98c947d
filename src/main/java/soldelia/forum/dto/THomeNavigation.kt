/*
 * Pairs an icon source and label text with the action it triggers.
 */
package soldelia.forum.dto

import java.io.Serializable

data class THomeNavigation(
    val iconSrc: String,
    val text: String,
    val action: THomeNavigationAction
) : Serializable
