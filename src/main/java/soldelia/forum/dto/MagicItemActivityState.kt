/*
 * Bundles the counts and gift settings one magic item screen keeps, with their starting defaults.
 */
package soldelia.forum.dto

data class MagicItemActivityState(
    var magicItemCount: Int = 1,
    var coinMagicItemResult: Int = 0,
    var remainingCoinMagicItem: Int = 0,
    var buyAsGift: String = "1",
    var giftStr: String = "",
)
