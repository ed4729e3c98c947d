/*
 * Shows the account deletion screen in one of two modes, chosen from the deletion status passed in
 * the arguments. In apply mode the user enters an email and a reason and must accept the terms. In
 * cancel mode the pending message is shown with a cancel button. newInstance sets the mode flag,
 * and onViewCreated reads it, hides the other wrapper and wires the matching button. Apply is
 * validated by checkPass before deleteAccountApply is fired, while cancel fires
 * deleteAccountCancel directly. Both paths open a wait dialog that their callbacks close. On
 * success a non-cancelable dialog appears, and its confirm button finishes the host activity; on
 * error a message dialog appears instead.
 */
package soldelia.forum.app

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.android.volley.VolleyError
import soldelia.forum.app.databinding.FragmentUserAccountDeletionBinding
import soldelia.forum.app.databinding.ViewUserAccountDeleteApplyBinding
import soldelia.forum.app.databinding.ViewUserAccountDeleteCancelBinding
import soldelia.forum.dto.TDeleteAccount
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.navigation.NaviManager
import soldelia.forum.service.TPhoneService
import soldelia.forum.util.AppUtil
import soldelia.forum.util.IForumConstant
import soldelia.forum.util.TUtil
import soldelia.forum.util.VolleyErrorHelper
import soldelia.forum.util.common.AnimUtil
import unnamed.TagLogHelper

class UserAccountDeletionFragment : BaseFragment() {


    // Views
    private var _binding: FragmentUserAccountDeletionBinding? = null
    /**
     * Non-null accessor that is only valid between onCreateView and onDestroyView; it throws
     * outside that window.
     */
    private val binding get() = _binding!!

    private var _bindingApply: ViewUserAccountDeleteApplyBinding? = null
    private val bindingApply get() = _bindingApply!!

    private var _bindingCancel: ViewUserAccountDeleteCancelBinding? = null
    private val bindingCancel get() = _bindingCancel!!

    // Customs

    /**
     * Deletion status.
     */
    lateinit var statusData: TDeleteAccount

    /**
     * true  - Cancel request already applied
     * false - Apply request
     */
    var isCancelRequest = false

    override fun getScreenName(): String {
        return "delete_account"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentUserAccountDeletionBinding.inflate(inflater, container, false)
        val root: LinearLayout = binding.root
        // Both sub-bindings bind to the same inflated root, so their views are looked up inside
        // that one layout. Both exist whichever mode is later shown.
        _bindingApply = ViewUserAccountDeleteApplyBinding.bind(root)
        _bindingCancel = ViewUserAccountDeleteCancelBinding.bind(root)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops every view reference with the view; after this the accessors throw.
        _binding = null
        _bindingApply = null
        _bindingCancel = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBundleViewModel(this)
        //
        statusData = arguments?.getSerializable(KEY_DATA) as TDeleteAccount
        // With no flag stored, the screen falls back to apply mode.
        isCancelRequest = arguments?.getBoolean(KEY_IS_CANCEL_REQUEST, false) ?: false
        //
        if (isCancelRequest) {
            binding.wrapperApply.visibility = View.GONE
            binding.wrapperCancel.visibility = View.VISIBLE

            val btnConfirm: TextView = bindingCancel.tvCancelMsg
            btnConfirm.text = statusData.message

            val btnCancel: TextView = bindingCancel.btnCancel
            AnimUtil.makeViewScalableAndClickable(btnCancel) { onCancelClicked() }
        } else {
            binding.wrapperApply.visibility = View.VISIBLE
            binding.wrapperCancel.visibility = View.GONE

            val bodyMsg: TextView = bindingApply.tvApplyMsg
            bodyMsg.text = statusData.message

            val btnApply: TextView = bindingApply.btnApply
            AnimUtil.makeViewScalableAndClickable(btnApply) { onApplyClicked() }
        }
        //
        decoApplyTncIfApplicable()
    }

    private fun decoApplyTncIfApplicable() {
        if (isCancelRequest) return
        val tvTnc = bindingApply.tvTnc
        // The binding field is nullable, so a layout without this view gets no link.
        if (tvTnc == null) return

        // Show the tnc tag inside the terms text as a link.
        val text = getString(R.string.xd_profile_delete_account_apply_terms)
        val spanTextLink = getString(R.string.xd_register_tnctag)

        // Add tnc clickable span.
        val spanTextLinkIndex = text.indexOf(spanTextLink)

        val spannable = SpannableString(text)
        // The clickable span opens the legal page, and the colour span tints the same range.
        val cb = TncClickableSpan()
        spannable.setSpan(cb, spanTextLinkIndex, spanTextLinkIndex + spanTextLink.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.bgTopBar)),
            spanTextLinkIndex,
            spanTextLinkIndex + spanTextLink.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        tvTnc.text = spannable
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tvTnc.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun checkInputEmailValid(): Boolean {
        var valid = false
        if (bindingApply.etEmail != null) {
            val email = TUtil.Null2Str(bindingApply.etEmail.text.toString().trim())
            // Only emptiness is checked after trimming, so "  " fails and "a" passes; there is no
            // format check. The result stays false when the field is absent.
            valid = email.isNotBlank()
            TagLogHelper.logFlag("checkInputEmailValid() valid: ", valid, TAG)
        }
        return valid
    }

    private fun onApplyClicked() {
        if (checkPass()) {
            // Trimmed, matching validation.
            val etEmail: String = TUtil.Null2Str(bindingApply.etEmail.text.toString().trim())
            // The reason is neither trimmed nor required and may be empty.
            val etReason: String = TUtil.Null2Str(bindingApply.etReason.text.toString())
            //
            fireApiForDeleteAccountApply(etEmail, etReason)
        }
    }


    /**
     * @return true  - Valid.
     *         false - Invalid.
     */
    private fun checkPass(): Boolean {
        // Clears the messages from the previous attempt so only current failures show.
        clearFormErrors()
        var isValid = true

        // In cancel mode nothing is checked and the result is always true.
        if (!isCancelRequest) {

            if (!checkInputEmailValid()) {
                bindingApply.tvEmailError.text = getString(R.string.xd_profile_delete_account_apply_email_fail)
                isValid = false
            }
            // Both checks always run, so the email and terms errors can appear together.
            if (!bindingApply.cbTnc.isChecked) {
                bindingApply.tvTncError.text = getString(R.string.xd_register_not_accepted_tnc)
                isValid = false
            }

            // Shake views.
            if (!isValid) {
                val v1: View = bindingApply.btnApply
                // A single shake of the apply button signals any failed check.
                AppUtil.uiShake(activity, v1, 100)
            }
        }

        return isValid

    }

    private fun clearFormErrors() {
        bindingApply.tvEmailError.text = ""
        bindingApply.tvTncError.text = ""
    }

    /**
     * Fire the delete account apply API.
     */
    private fun fireApiForDeleteAccountApply(email: String, reason: String) {
        // The wait dialog is closed in both the success and the error callback.
        AppUtil.showWaitDialog(activity)
        val svc = TPhoneService.newInstance(this)
        svc.deleteAccountApply({ wrapper -> handleApplyResponse(wrapper) }, { error -> handleApplyError(error) }, email, reason)
    }

    private fun handleApplyResponse(wrapper: TStatusWrapper?) {
        AppUtil.closeWaitDialog()

        // The wait dialog is closed before this guard, so it never stays open. A response that
        // arrives after the fragment is detached, or a null wrapper, shows no dialog and leaves
        // the user on the screen.
        if (isAdded && wrapper != null) {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setMessage(wrapper.status.message)
                .setPositiveButton(requireActivity().getString(R.string.xd_general_confirm)) { di: DialogInterface, i: Int ->
                    onApplyDialogConfirmed(di, i)
                }
                .setCancelable(false)

            builder.show()
        }
    }

    private fun onApplyDialogConfirmed(di: DialogInterface, which: Int) {
        requireActivity().supportFinishAfterTransition() // Close current activity.
    }

    private fun handleApplyError(error: VolleyError) {
        AppUtil.closeWaitDialog()
        // On error the message is shown and the form stays filled, so the user can retry.
        AppUtil.showDlg(activity, VolleyErrorHelper.getMessage(error, activity))
    }


    // ---------------------------------------------------------------------------------------------
    //
    // Cancel request
    //
    // ---------------------------------------------------------------------------------------------

    private fun onCancelClicked() {
        // Fire cancel request.
        fireApiForDeleteAccountCancel()
    }

    /**
     * Fire the delete account cancel API.
     */
    private fun fireApiForDeleteAccountCancel() {
        AppUtil.showWaitDialog(activity)
        val svc = TPhoneService.newInstance(this)
        // Mirrors the apply path but sends no form data, and no validation runs first.
        svc.deleteAccountCancel({ wrapper -> handleCancelResponse(wrapper) }, { error -> handleCancelError(error) })
    }

    private fun handleCancelResponse(wrapper: TStatusWrapper?) {
        AppUtil.closeWaitDialog()

        // Applies the same detached or null guard as the apply response.
        if (isAdded && wrapper != null) {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setMessage(wrapper.status.message)
                .setPositiveButton(requireActivity().getString(R.string.xd_general_confirm)) { di: DialogInterface, i: Int ->
                    onCancelDialogConfirmed(di, i)
                }
                .setCancelable(false)

            builder.show()
        }
    }

    private fun onCancelDialogConfirmed(di: DialogInterface, which: Int) {
        requireActivity().supportFinishAfterTransition() // Close current activity.
    }

    private fun handleCancelError(error: VolleyError) {
        AppUtil.closeWaitDialog()
        // On failure the cancel screen stays up, so the cancel button can be tapped again.
        AppUtil.showDlg(activity, VolleyErrorHelper.getMessage(error, activity))
    }

    // ---------------------------------------------------------------------------------------------

    private inner class TncClickableSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            // The span can be tapped after detachment, when activity is null; it then does
            // nothing.
            if (activity == null) return
            TUtil.closeKeyboard(activity, widget)
            NaviManager.viewInAppBrowser(activity, IForumConstant.getLegalUrl())
        }
    }

    companion object {

        val TAG: String = UserAccountDeletionFragment::class.java.simpleName

        const val KEY_DATA = "KEY_DATA"
        /**
         * Read in onViewCreated to pick the mode.
         */
        const val KEY_IS_CANCEL_REQUEST = "KEY_IS_CANCEL_REQUEST"

        /** status = 1 - normal */
        const val STATUS_NORMAL = "1"
        /** status = 2 - pending */
        const val STATUS_PENDING = "2"


        /**
         * Factory method.
         *
         * @param data     Deletion status data.
         */
        @JvmStatic
        fun newInstance(data: TDeleteAccount): UserAccountDeletionFragment {
            return UserAccountDeletionFragment().apply {
                arguments = bundleOf().apply {
                    // Determine if request is apply or cancel request.
                    val isCancelRequest = (STATUS_PENDING == data.status)
                    putBoolean(KEY_IS_CANCEL_REQUEST, isCancelRequest)

                    putSerializable(KEY_DATA, data)
                }
            }
        }
    }
}
