/*
 * Stands in for nine different one-argument callbacks, selected by kind, so a caller captures up
 * to three values instead of writing its own lambda. On each call, invoke casts the captured
 * values and the incoming value to the types the chosen handler expects, then returns that
 * handler's result. A type mismatch throws. Kinds 0 to 7 each map to one handler, and any other
 * kind, including negative ones, goes to onSystemBuyCompleted.
 */
package unnamed

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.tasks.TasksKt
import kotlin.jvm.internal.Ref
import soldelia.forum.app.bookmark.BookmarksItemAdapter
import soldelia.forum.app.common.ListItemView
import soldelia.forum.app.databinding.ViewAuthenticationInputEmailBinding
import soldelia.forum.app.databinding.ViewAuthenticationInputPasswordBinding
import soldelia.forum.app.databinding.ViewAuthenticationInputUsernameBinding
import soldelia.forum.app.menu.forums.ForumsMenuGidsRecyclerViewAdapter
import soldelia.forum.app.setting.SettingsNotificationListRecyclerViewAdapter
import soldelia.forum.app.user.component.AuthenticationInputEmailView
import soldelia.forum.app.user.component.AuthenticationInputPasswordView
import soldelia.forum.app.user.component.AuthenticationInputUsernameView
import soldelia.forum.dto.GiftViewModel
import soldelia.forum.dto.TSettingsNotificationItem
import soldelia.forum.util.InAppUpdateManager
import soldelia.forum.util.MagicUtil
import soldelia.forum.util.bookmark.BookmarksItemNotiStatus
import soldelia.forum.util.forum.ForumsManager
import soldelia.forum.util.forum.ForumsPickerViewModel

// kind selects the callback; first, second and third are its captured arguments
class MultiResultCallback(val first: Any?, val kind: Int, val second: Any?, val third: Any?) : Function1<Any?, Any?> {
    /**
     * The handlers take first, second, third and then value, which differs from the constructor's
     * order of first, kind, second, third.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // value is cast to a nullable Throwable, so null passes through to TasksKt.a.
            0 -> return TasksKt.a(first as CancellationTokenSource, second as Deferred<Any?>, third as TaskCompletionSource<Any?>, value as Throwable?)
            // value must be a non-null BookmarksItemNotiStatus, so null throws at the cast.
            1 -> return BookmarksItemAdapter.onNotiStatusSelected(first as Ref.ObjectRef<BookmarksItemAdapter?>, second as BookmarksItemAdapter, third as BookmarksItemAdapter.ViewHolder, value as BookmarksItemNotiStatus)
            // Kinds 2 and 3 expect a Boolean, and a null value throws at the cast.
            2 -> return ForumsMenuGidsRecyclerViewAdapter.onForumsInited(first as ForumsMenuGidsRecyclerViewAdapter, second as ForumsPickerViewModel, third as ForumsManager.Companion, value as Boolean)
            3 -> return SettingsNotificationListRecyclerViewAdapter.onSwitchToggled(first as TSettingsNotificationItem, second as SettingsNotificationListRecyclerViewAdapter, third as ListItemView, value as Boolean)
            // Kinds 4 to 6 share one layout: the view, its binding and a String listener are
            // captured, and value is the new text.
            4 -> return AuthenticationInputEmailView.onTextChanged(first as AuthenticationInputEmailView, second as ViewAuthenticationInputEmailBinding, third as Function1<String, Unit>, value as String)
            5 -> return AuthenticationInputPasswordView.onTextChanged(first as AuthenticationInputPasswordView, second as ViewAuthenticationInputPasswordBinding, third as Function1<String, Unit>, value as String)
            6 -> return AuthenticationInputUsernameView.onUsernameTextChanged(first as AuthenticationInputUsernameView, second as ViewAuthenticationInputUsernameBinding, third as Function1<String, Unit>, value as String)
            // value must be an AppUpdateInfo. The else branch below takes every kind outside 0 to
            // 7 and accepts a nullable Int.
            7 -> return InAppUpdateManager.Companion.handleUpdateInfo(first as AppUpdateManager, second as ActivityResultLauncher<Unit>, third as View, value as AppUpdateInfo)
            else -> return MagicUtil.Companion.onSystemBuyCompleted(first as FragmentActivity, second as GiftViewModel, third as Function0<Unit?>, value as Int?)
        }
    }
}
