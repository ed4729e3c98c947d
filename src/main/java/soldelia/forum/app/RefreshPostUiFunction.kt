/*
 * Adapts the fragment's refreshPostUi to a function taking a post index.
 */
package soldelia.forum.app

internal class RefreshPostUiFunction(
    private val receiver: PostWebViewListFragment
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        receiver.refreshPostUi(index)
    }
}
