/*
 * Wraps a Boolean lambda so that each visibility value passes straight through to it.
 */
package soldelia.forum.app

class QuickReplyVisibilityListener(val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        callback.invoke(visible)
    }
}
