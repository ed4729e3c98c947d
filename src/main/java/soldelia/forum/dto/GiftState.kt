/*
 * Gift data: an optional magic item, an integer purchase, and string fields, all empty or zero by
 * default.
 */
package soldelia.forum.dto

data class GiftState(
    var magicItem: TMagicItem? = null,
    var purchase: Int = 0,
    var uid: String = "",
    var username: String = "",
    var logFromPage: String = "",
    var logDes: String = ""
)
