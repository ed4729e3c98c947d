/*
 * Turns two captured objects plus one incoming value into a call on the handler picked by kind, so
 * one class can serve many different one-argument callbacks. Which of delegate and argument holds
 * the screen object and which the helper differs by kind, and each kind casts all three to fixed
 * types. Kinds 0 to 13 each name their own handler; every other kind falls to the username forward
 * instead of failing.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import com.cyvelin.auth.jwt.IDTokenVerifier
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.Ref
import kotlin.sequences.`SequencesKt___SequencesKt$minus$1`
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.future.FutureKt
import soldelia.forum.app.bookmark.BookmarksItemAdapter
import soldelia.forum.app.bookmark.BookmarksListFragment
import soldelia.forum.app.common.AppToolbar
import soldelia.forum.app.databinding.FragmentBookmarksListBinding
import soldelia.forum.app.menu.forums.ForumsMenuGidsRecyclerViewAdapter
import soldelia.forum.app.post.PostWebViewThreadHeaderView
import soldelia.forum.app.user.AuthenticationBottomSheetDialogFragment
import soldelia.forum.app.user.AuthenticationStatusBindFragment
import soldelia.forum.app.user.component.AuthenticationInputSecurityQuestionView
import soldelia.forum.app.user.component.AuthenticationInputUsernameView
import soldelia.forum.dto.TMember
import soldelia.forum.util.bookmark.BookmarksItemNotiStatus
import soldelia.forum.util.forum.ForumsManager
import soldelia.forum.util.user.UserManager
import org.json.JSONArray

// One-argument callback with two captured values, forwarding to the handler selected by kind.
class ValueDispatcher1(
    @JvmField val delegate: Any?,
    @JvmField val argument: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val kind = this.kind
        val argument = this.argument
        val delegate = this.delegate

        // A cast that does not match the kind throws ClassCastException, and a null value throws
        // wherever its cast is non-nullable; only kinds 1, 2 and 3 accept a null value.
        return when (kind) {
            0 -> IDTokenVerifier.a(delegate as IDTokenVerifier, argument as JSONArray, value as Int)
            1 -> `SequencesKt___SequencesKt$minus$1`.a(delegate as Ref.BooleanRef, argument, value)
            2 -> HandlerContext.b(delegate as HandlerContext, argument as Runnable, value as Throwable?)
            3 -> FutureKt.b(delegate as CompletableFuture<*>, argument as Deferred<*>, value as Throwable?)
            4 -> BookmarksItemAdapter.onItemSelectionChanged(
                delegate as BookmarksItemAdapter,
                argument as String,
                value as Boolean
            )
            5 -> BookmarksListFragment.onSelectedCountChanged(
                delegate as FragmentBookmarksListBinding,
                argument as BookmarksListFragment,
                value as Int
            )
            // argument is cast only to List<*>, so its element types are not checked here.
            6 -> BookmarksListFragment.onNotiStatusResult(
                delegate as BookmarksListFragment,
                argument as List<*>,
                value as BookmarksItemNotiStatus
            )
            7 -> ForumsMenuGidsRecyclerViewAdapter.onForumStringResult(
                delegate as ForumsMenuGidsRecyclerViewAdapter,
                argument as ForumsManager.Companion,
                value as String
            )
            8 -> PostWebViewThreadHeaderView.onSelectedPostCountChanged(
                delegate as AppToolbar,
                argument as PostWebViewThreadHeaderView,
                value as Int
            )
            9 -> AuthenticationBottomSheetDialogFragment.onUsernameChecked(
                delegate as AuthenticationBottomSheetDialogFragment,
                argument as String,
                value as Boolean
            )
            // Kinds 5, 8 and 10 put the helper (binding, toolbar or UserManager.Companion) in
            // delegate and the screen in argument, while kind 11 uses the opposite order, so the
            // two must be captured in the order each kind expects.
            10 -> AuthenticationBottomSheetDialogFragment.onMemberResult(
                delegate as UserManager.Companion,
                argument as AuthenticationBottomSheetDialogFragment,
                value as TMember
            )
            11 -> AuthenticationStatusBindFragment.onUserManagerMapResult(
                delegate as AuthenticationStatusBindFragment,
                argument as UserManager.Companion,
                value as Map<*, *>
            )
            12 -> AuthenticationInputSecurityQuestionView.onAnswerChanged(
                delegate as AuthenticationInputSecurityQuestionView,
                argument as Function1<*, *>,
                value as String
            )
            // Any kind outside 0 to 13 reaches the branch below, which casts delegate to a
            // one-argument function, so an unknown kind fails only through a cast mismatch, if at
            // all.
            13 -> AuthenticationInputSecurityQuestionView.onQuestionPicked(
                delegate as AuthenticationInputSecurityQuestionView,
                argument as FragmentActivity,
                value as Int
            )
            else -> AuthenticationInputUsernameView.forwardCheckedUsername(
                delegate as Function1<*, *>,
                argument as String,
                value as Boolean
            )
        }
    }
}
