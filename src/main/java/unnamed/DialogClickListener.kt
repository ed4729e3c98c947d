package unnamed

import android.content.Context
import android.content.DialogInterface
import java.io.Serializable
import kotlin.jvm.internal.Ref
import soldelia.forum.app.notification.Notification
import soldelia.forum.app.setting.utils.SettingsNotificationStatus

// Dialog button listener that forwards to the handler selected by kind.
class DialogClickListener(
    @JvmField val kind: Int,
    @JvmField val text: String?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : DialogInterface.OnClickListener {

    /**
     * Reorders arguments into the primary order. first is typed Context here, so kind 0, which
     * needs an AlertDialog.Builder, must use the primary constructor.
     */
    constructor(first: Context?, text: String?, second: Serializable?, third: Any?, kind: Int) :
        this(kind, text, first, second, third)

    /**
     * kind picks both the handler and the casts of first, second and third. Kinds 1 and 2 are
     * handled; kind 0 and the former follow catch-all are in DialogClickListenerInternal.kt, out of
     * the build, and do nothing here. dialog and which pass through unchanged.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val kind = this.kind
        val third = this.third
        val second = this.second
        val first = this.first

        when (kind) {
            1 -> {
                val context = first as Context
                val status = second as SettingsNotificationStatus
                val value = third as String
                Notification.Companion.onStatusDialogClick(context, status, text, value, dialog, which)
            }

            2 -> {
                val context = first as Context
                val ref = second as Ref.ObjectRef<*>
                val runnable = third as Runnable
                Notification.Companion.onRunnableDialogClick(context, text, ref, runnable, dialog, which)
            }
        }
    }
}
