/*
 * Function object that forwards each keyboard visibility change to the fragment's quick-reply
 * callback.
 */
package soldelia.forum.app

class QuickReplyKeyboardVisibilityCallback(
    private val fragment: PostWebViewListFragment
) : (Boolean) -> Unit {
    override fun invoke(arg: Boolean) {
        fragment.quickReplyKeyboardVisibilityChangedCb(arg)
    }
}
