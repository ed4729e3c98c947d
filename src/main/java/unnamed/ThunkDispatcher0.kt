package unnamed

import kotlin.jvm.internal.Ref
import soldelia.forum.app.MagicItemActivity
import soldelia.forum.app.MagicListMyThreadsFragment
import soldelia.forum.app.PostListAdapter
import soldelia.forum.app.SearchFragment
import soldelia.forum.app.SetPasswordStep2Fragment
import soldelia.forum.dto.TPost

// No-argument callback that forwards to the handler selected by kind.
class ThunkDispatcher0(
    @JvmField val delegate: Any?,
    @JvmField val argument: Any?,
    @JvmField val kind: Int
) : () -> Any? {
    /**
     * Any kind other than 0 to 3 goes to SetPasswordStep2Fragment. In kind 1, delegate is the
     * String and argument the fragment, the reverse of the others.
     */
    override fun invoke(): Any? {
        val kind = this.kind
        val argument = this.argument
        val delegate = this.delegate

        return when (kind) {
            0 -> MagicItemActivity.onRefAction(delegate as MagicItemActivity, argument as Ref.ObjectRef<*>)
            1 -> MagicListMyThreadsFragment.onStringAction(delegate as String, argument as MagicListMyThreadsFragment)
            2 -> PostListAdapter.onPostAction(delegate as PostListAdapter, argument as TPost)
            3 -> SearchFragment.onStringAction(delegate as SearchFragment, argument as String)
            else -> SetPasswordStep2Fragment.onStringAction(delegate as SetPasswordStep2Fragment, argument as String)
        }
    }
}
