package unnamed

import android.content.Context
import androidx.activity.OnBackPressedCallback
import com.cyvelin.auth.extensions.JsonExKt
import com.cyvelin.auth.jwt.IDTokenVerifier
import com.cyvelin.auth.jwt.Jwt
import com.cyvelin.auth.storage.FileStorageManager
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
import soldelia.forum.service.TPhoneServiceBase
import soldelia.forum.ui.NeoEditText_SimpleWebView
import soldelia.forum.util.forum.ForumsManager
import soldelia.forum.util.user.UserType
import org.json.JSONArray
import org.json.JSONObject

// One-argument callback that forwards to the handler selected by kind, passing the captured delegate.
class SwitchFunction1(
    @JvmField val delegate: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {
    /**
     * Each kind fixes the types of delegate and value. A mismatched pairing throws
     * ClassCastException, and a null value fails every non-nullable cast. Any kind outside 0 to 18
     * falls to the last branch, where delegate must be a boxed Int. (Kinds 4 to 6, library
     * lambdas, are in SwitchFunction1Internal.kt, out of the build, and also take the last
     * branch here.)
     */
    override fun invoke(value: Any?): Any? {
        val kind = this.kind
        val delegate = this.delegate

        return when (kind) {
            0 -> JsonExKt.a(delegate as JSONArray, value as Int)
            1 -> IDTokenVerifier.d(delegate as Jwt, value as JSONObject)
            2 -> IDTokenVerifier.b(delegate as IDTokenVerifier, value as JSONObject)
            3 -> FileStorageManager.a(delegate as Context, value as String)
            7 -> BookmarksListFragment.onBooleanResult(delegate as BookmarksListFragment, value as Boolean)
            // Here delegate is a String, not the handler's owner.
            8 -> PostWebViewManager.onStringCallback(delegate as String, value as String)
            9 -> PostWebViewPageIndicatorView.onPageSelected(delegate as PostWebViewPageIndicatorView, value as Int)
            10 -> PostWebViewThreadHeaderView.onIntegerChanged(delegate as PostWebViewThreadHeaderView, value as Int)
            11 -> SettingsNotificationFragment.onBooleanResult(delegate as SettingsNotificationFragment, value as Boolean)
            12 -> AuthenticationActivity.onBackPressedCallback(
                delegate as AuthenticationActivity,
                value as OnBackPressedCallback
            )
            13 -> AuthenticationPhoneVerifyFragment.onMapResult(
                delegate as AuthenticationPhoneVerifyFragment,
                value as Map<*, *>
            )
            14 -> AuthenticationStatusBindFragment.onStringResult(
                delegate as AuthenticationStatusBindFragment,
                value as String
            )
            15 -> AuthenticationStatusFragment.onMemberResult(delegate as AuthenticationStatusFragment, value as TMember)
            16 -> AuthenticationFooterView.onUserTypeChanged(delegate as AuthenticationFooterView, value as UserType)
            17 -> TPhoneServiceBase.StatusResponseListener.onStringResult(
                delegate as TPhoneServiceBase.StatusResponseListener<*>,
                value as String
            )
            18 -> NeoEditText_SimpleWebView.onStringResult(delegate as NeoEditText_SimpleWebView, value as String)
            else -> ForumsManager.onStringForId(delegate as Int, value as String)
        }
    }
}
