package unnamed

import kotlin.jvm.internal.Ref
import soldelia.forum.app.MagicItemActivity
import soldelia.forum.app.SearchFragment

// No-argument callback that forwards to the handler selected by kind.
class ThunkDispatcher0(
    @JvmField val delegate: Any?,
    @JvmField val argument: Any?,
    @JvmField val kind: Int
) : () -> Any? {
    /**
     * Kinds 0 and 3 are handled. Kinds 1, 2 and the former catch-all are in
     * ThunkDispatcher0Internal.kt, out of the build; any other kind throws.
     */
    override fun invoke(): Any? {
        val kind = this.kind
        val argument = this.argument
        val delegate = this.delegate

        return when (kind) {
            0 -> MagicItemActivity.onRefAction(delegate as MagicItemActivity, argument as Ref.ObjectRef<*>)
            3 -> SearchFragment.callApplyHashTagQuery(delegate as SearchFragment, argument as String)
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
