/*
 * Block that shows a user's avatar, username and email, inflated into itself by every constructor.
 * Callers push data in through setUserInfo; the view holds no other state.
 */
package soldelia.forum.app.user.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import soldelia.forum.app.databinding.ViewAuthenticationUserInfoBinding

class AuthenticationUserInfoView : LinearLayout {
    private var _binding: ViewAuthenticationUserInfoBinding?
    private val binding get() = _binding!!

    constructor(context: Context) : super(context) {
        _binding = ViewAuthenticationUserInfoBinding.inflate(LayoutInflater.from(context), this, true)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        _binding = ViewAuthenticationUserInfoBinding.inflate(LayoutInflater.from(context), this, true)
        handleAttrs(attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        _binding = ViewAuthenticationUserInfoBinding.inflate(LayoutInflater.from(context), this, true)
        handleAttrs(attrs)
    }

    private fun handleAttrs(set: AttributeSet) {
    }

    /**
     * Each call overwrites all three fields, so pass every value again even when only one has
     * changed.
     */
    fun setUserInfo(email: String, username: String, avatarUrl: String?) {
        // A null avatarUrl is passed straight through to setUrlAndBadge.
        binding.authenticationAvatar.setUrlAndBadge(avatarUrl)
        binding.authenticationUsername.text = username
        binding.authenticationEmail.text = email
    }
}
