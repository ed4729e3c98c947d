/*
 * Wraps the fragment's getPidByFloor as a function from a floor number to a nullable String.
 */
package soldelia.forum.app

internal class PidByFloorFunction(
    private val receiver: PostWebViewListFragment,
) : (Int) -> String? {
    override fun invoke(floor: Int): String? {
        return receiver.getPidByFloor(floor)
    }
}
