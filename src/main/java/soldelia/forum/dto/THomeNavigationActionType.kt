/*
 * Each constant's value string is identical to its own name.
 */
package soldelia.forum.dto

enum class THomeNavigationActionType(val value: String) {
    OPEN_URL("OPEN_URL"),
    OPEN_PAGE("OPEN_PAGE"),
    OPEN_FORUM("OPEN_FORUM"),
    OPEN_ANYMIND_VIDEO_URL("OPEN_ANYMIND_VIDEO_URL"),
}
