/*
 * A header bar that inflates its layout into itself, gets top insets applied in every constructor,
 * and offers a close button that finishes the activity hosting the enclosing
 * AuthenticationBaseFragment. It can also resolve the shared AuthenticationViewModel from whatever
 * view model store owner the view tree provides.
 */
package soldelia.forum.app.user.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.findFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import soldelia.forum.app.common.AppFragment
import soldelia.forum.app.databinding.ViewAuthenticationHeaderBinding
import soldelia.forum.app.user.AuthenticationBaseFragment
import soldelia.forum.util.user.AuthenticationMode
import soldelia.forum.util.user.AuthenticationViewModel

class AuthenticationHeaderView : FrameLayout {

    private val TAG = AuthenticationHeaderView::class.java.simpleName

    private var _binding: ViewAuthenticationHeaderBinding? = null
    /**
     * Non-null accessor: every constructor inflates the binding before anything reads it, so the
     * !! only fails if that order changes.
     */
    private val binding: ViewAuthenticationHeaderBinding
        get() = _binding!!

    // Resolves to null while the view is not attached to a view model store owner
    private val viewModelLazy = lazy {
        // Because lazy computes once, a read before attachment caches null for the life of this
        // view rather than retrying later.
        val viewModelStoreOwner = this@AuthenticationHeaderView.findViewTreeViewModelStoreOwner()
            ?: return@lazy null
        val viewModelProvider = ViewModelProvider(viewModelStoreOwner)
        viewModelProvider[AuthenticationViewModel::class.java]
    }
    private val viewModel: AuthenticationViewModel?
        get() = viewModelLazy.value

    constructor(context: Context) : super(context) {
        _binding = ViewAuthenticationHeaderBinding.inflate(LayoutInflater.from(context), this, true)

        AppFragment.applyInsetsTop(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        _binding = ViewAuthenticationHeaderBinding.inflate(LayoutInflater.from(context), this, true)

        AppFragment.applyInsetsTop(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        _binding = ViewAuthenticationHeaderBinding.inflate(LayoutInflater.from(context), this, true)

        AppFragment.applyInsetsTop(this)
    }

    /**
     * Each call replaces the click listener. The fragment is looked up at click time, so the view
     * must sit inside an AuthenticationBaseFragment's hierarchy or findFragment throws; a fragment
     * without an activity does nothing.
     */
    fun updateClose(mode: AuthenticationMode) {
        binding.authenticationClose.setOnClickListener {
            findFragment<AuthenticationBaseFragment>().activity?.finish()
        }
    }
}
