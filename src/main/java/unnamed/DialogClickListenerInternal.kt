// Left out of the build (listed in the unnamed README list): kind 0 and the follow catch-all of
// DialogClickListener. They call IAPSubscriptionFragment.onDialogClick and
// UserFollowingManager.onFollowDialogClick, which those classes do not have. No own code builds
// these kinds: the screens these lambdas came from now use their own.
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import soldelia.forum.app.IAPSubscriptionFragment
import soldelia.forum.util.UserFollowingManager

internal class DialogClickListenerInternal(
    @JvmField val kind: Int,
    @JvmField val text: String?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val kind = this.kind
        val third = this.third
        val second = this.second
        val first = this.first

        when (kind) {
            0 -> {
                val builder = first as AlertDialog.Builder
                val fragment = second as IAPSubscriptionFragment
                val intent = third as Intent
                IAPSubscriptionFragment.onDialogClick(builder, fragment, text, intent, dialog, which)
            }

            else -> {
                val context = first as Context
                val value = second as String
                val manager = third as UserFollowingManager
                UserFollowingManager.onFollowDialogClick(context, text, value, manager, dialog, which)
            }
        }
    }
}
