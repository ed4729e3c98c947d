// Left out of the build (listed in the unnamed README list): kinds 1, 2 and the catch-all of
// ThunkDispatcher0. They call MagicListMyThreadsFragment.onMagicItemUsed, PostListAdapter.onPostAction
// and SetPasswordStep2Fragment.onVercodeAccepted, which those classes do not have. No own code builds
// these kinds: the screens these lambdas came from now use their own.
package unnamed

import soldelia.forum.app.MagicListMyThreadsFragment
import soldelia.forum.app.PostListAdapter
import soldelia.forum.app.SetPasswordStep2Fragment
import soldelia.forum.dto.TPost

internal class ThunkDispatcher0Internal(
    @JvmField val delegate: Any?,
    @JvmField val argument: Any?,
    @JvmField val kind: Int
) : () -> Any? {
    // In kind 1, delegate is the String and argument the fragment, the reverse of the others.
    override fun invoke(): Any? {
        val kind = this.kind
        val argument = this.argument
        val delegate = this.delegate

        return when (kind) {
            1 -> MagicListMyThreadsFragment.onMagicItemUsed(delegate as String, argument as MagicListMyThreadsFragment)
            2 -> PostListAdapter.onPostAction(delegate as PostListAdapter, argument as TPost)
            else -> SetPasswordStep2Fragment.onVercodeAccepted(delegate as SetPasswordStep2Fragment, argument as String)
        }
    }
}
