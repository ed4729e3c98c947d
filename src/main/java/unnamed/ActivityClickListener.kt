/*
 * Routes a view click to a MagicItemActivity handler with the captured reference and the clicked
 * view: kind 0 picks onRefClick, every other kind onRefSecondaryClick.
 */
package unnamed

import android.view.View
import kotlin.jvm.internal.Ref
import soldelia.forum.app.MagicItemActivity

// Click listener for MagicItemActivity views, selecting the handler by kind.
class ActivityClickListener(
    @JvmField val kind: Int,
    @JvmField val ref: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val kind = this.kind
        val ref = this.ref

        when (kind) {
            0 -> MagicItemActivity.onRefClick(ref, view)
            else -> MagicItemActivity.onRefSecondaryClick(ref, view)
        }
    }
}
