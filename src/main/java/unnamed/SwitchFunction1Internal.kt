// Left out of the build (listed in the unnamed README list): kinds 4 to 6 of SwitchFunction1,
// R8-merged library lambdas (kotlin-stdlib's TypeReference, kotlinx-coroutines' future and
// play-services adapters) that call minified members (TypeReference.a, FutureKt.a, TasksKt.c)
// that no published artifact has. Also kinds 7 to 16, 18 and the catch-all, which call static
// bridges (onSwitchToggled, onRemoveAllToggled, onScriptResult, onPageSelected, ...) that those
// screens do not have. No own code builds these kinds.
package unnamed

import com.google.android.gms.tasks.CancellationTokenSource
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlinx.coroutines.future.FutureKt
import kotlinx.coroutines.tasks.TasksKt
import androidx.activity.OnBackPressedCallback
import soldelia.forum.app.bookmark.BookmarksListFragment
import soldelia.forum.app.post.PostWebViewManager
import soldelia.forum.app.post.PostWebViewPageIndicatorView
import soldelia.forum.app.post.PostWebViewThreadHeaderView
import soldelia.forum.app.setting.SettingsNotificationFragment
import soldelia.forum.app.user.AuthenticationActivity
import soldelia.forum.app.user.AuthenticationPhoneVerifyFragment
import soldelia.forum.app.user.AuthenticationStatusBindFragment
import soldelia.forum.app.user.AuthenticationStatusFragment
import soldelia.forum.app.user.component.AuthenticationFooterView
import soldelia.forum.dto.TMember
import soldelia.forum.ui.NeoEditText_SimpleWebView
import soldelia.forum.util.forum.ForumsManager
import soldelia.forum.util.user.UserType

internal class SwitchFunction1Internal(
    @JvmField val delegate: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {
    // Only kinds 5 and 6 accept a null value.
    override fun invoke(value: Any?): Any? {
        val kind = this.kind
        val delegate = this.delegate

        return when (kind) {
            4 -> TypeReference.a(delegate as TypeReference, value as KTypeProjection)
            5 -> FutureKt.a(delegate as CompletableFuture<*>, value as Throwable?)
            6 -> TasksKt.c(delegate as CancellationTokenSource, value as Throwable?)
            7 -> BookmarksListFragment.onRemoveAllToggled(delegate as BookmarksListFragment, value as Boolean)
            // Here delegate is a String, not the handler's owner.
            8 -> PostWebViewManager.onScriptResult(delegate as String, value as String)
            9 -> PostWebViewPageIndicatorView.onPageSelected(delegate as PostWebViewPageIndicatorView, value as Int)
            10 -> PostWebViewThreadHeaderView.onToolbarMenuItem(delegate as PostWebViewThreadHeaderView, value as Int)
            11 -> SettingsNotificationFragment.onSwitchToggled(delegate as SettingsNotificationFragment, value as Boolean)
            12 -> AuthenticationActivity.onBackPressedCallback(
                delegate as AuthenticationActivity,
                value as OnBackPressedCallback
            )
            13 -> AuthenticationPhoneVerifyFragment.onMapResult(
                delegate as AuthenticationPhoneVerifyFragment,
                value as Map<*, *>
            )
            14 -> AuthenticationStatusBindFragment.onEmailChanged(
                delegate as AuthenticationStatusBindFragment,
                value as String
            )
            15 -> AuthenticationStatusFragment.onMemberResult(delegate as AuthenticationStatusFragment, value as TMember)
            16 -> AuthenticationFooterView.onUserTypeChanged(delegate as AuthenticationFooterView, value as UserType)
            18 -> NeoEditText_SimpleWebView.onStringResult(delegate as NeoEditText_SimpleWebView, value as String)
            else -> ForumsManager.onStringForId(delegate as Int, value as String)
        }
    }
}
