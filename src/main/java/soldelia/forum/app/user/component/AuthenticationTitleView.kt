/*
 * Header for the login and register screens: a title, a prompt, and an underlined action link that
 * switches to the other screen. updateTitles is the entry point. It fills the title, then the
 * subtitle, and wires the link to navigate according to the same mode. Any mode other than
 * REGISTER gets the login texts and a link to registration. Every constructor inflates the
 * binding, so the getter's non-null assertion holds once construction is done.
 */
package soldelia.forum.app.user.component

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.navigation.findNavController
import soldelia.forum.app.R
import soldelia.forum.app.databinding.ViewAuthenticationTitleBinding
import soldelia.forum.util.user.AuthenticationMode

class AuthenticationTitleView : LinearLayout {
    private val TAG = "AuthenticationTitleView"

    private var _binding: ViewAuthenticationTitleBinding?
    private val binding get() = _binding!!

    constructor(context: Context) : super(context) {
        _binding = ViewAuthenticationTitleBinding.inflate(LayoutInflater.from(context), this, true)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        _binding = ViewAuthenticationTitleBinding.inflate(LayoutInflater.from(context), this, true)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        _binding = ViewAuthenticationTitleBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The span is set on the given object and that same object is returned. With no bounds it
     * covers the whole text, end exclusive; a nine-character label gets an underline over offsets
     * 0 to 9.
     */
    private fun underlineTheStr(str: SpannableString, start: Int? = null, end: Int? = null): SpannableString {
        str.setSpan(UnderlineSpan(), start ?: 0, end ?: str.length, 0)
        return str
    }

    private fun updateSubTitle(mode: AuthenticationMode) {
        binding.authenticationSubtitle.text =
            if(mode == AuthenticationMode.REGISTER) resources.getString(R.string.xd_login_member_already)
            else resources.getString(R.string.xd_register_become_member)

        binding.authenticationSubtitleAction.text =
            binding.authenticationSubtitleAction.resources.getString(if(mode == AuthenticationMode.REGISTER) R.string.xd_login_now else R.string.xd_register_free).let { underlineTheStr(
                SpannableString(it)
            ) }
        // Each call replaces the previous listener, so the most recent mode decides where the link
        // goes.
        binding.authenticationSubtitleAction.setOnClickListener {
            onSubtitleActionClick(it, mode)
        }
    }

    private fun onSubtitleActionClick(it: View?, mode: AuthenticationMode) {
        // In REGISTER mode the link goes to the login fragment, and otherwise to the register
        // fragment. The clicked view must sit inside a navigation host, or findNavController
        // throws.
        it!!.findNavController().navigate(
            if(mode == AuthenticationMode.REGISTER) R.id.authenticationLoginFragment
            else R.id.authenticationRegisterFragment
        )
    }

    private fun updateTitle(mode: AuthenticationMode) {
        binding.authenticationTitle.text =
            if(mode == AuthenticationMode.REGISTER) resources.getString(R.string.xd_register_register)
            else resources.getString(R.string.xd_login_login)
    }

    fun updateTitles(mode: AuthenticationMode) {
        updateTitle(mode)
        updateSubTitle(mode)
    }
}
