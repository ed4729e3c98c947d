/*
 * A bottom sheet that lets the user choose how they are notified about a set of bookmarked items,
 * identified by tids. onViewCreated colors and wires three option rows through updateNotiOpt. A
 * tap goes to the companion's onNotiOptionClicked. If the tapped option is already the current
 * status, the sheet just closes. Otherwise it shows a wait dialog and asks TPhoneService to
 * unsubscribe (DISABLED) or subscribe (the other options). On success it closes the wait dialog,
 * shows a toast and calls handleNotiStatusResult, which reports through cb and dismisses the
 * sheet. On error it closes the wait dialog and shows an error dialog, and the sheet stays open.
 */
package soldelia.forum.app.bookmark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.volley.VolleyError
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import soldelia.forum.app.R
import soldelia.forum.app.databinding.FragmentBookmarksItemNotiBottomSheetDialogFragmentBinding
import soldelia.forum.app.notification.Notification
import soldelia.forum.app.setting.utils.SettingsNotificationStatus
import soldelia.forum.dto.TStatusWrapper
import soldelia.forum.service.TPhoneService
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.AppUtil
import soldelia.forum.util.bookmark.BookmarksItemNotiStatus
import soldelia.forum.util.user.AuthenticationFun

/**
 * notiStatus is a raw string compared against each option's value to find the current choice. cb
 * runs only after a server call for a different option succeeds.
 */
class BookmarksItemNotiBottomSheetDialogFragment(private val tids: List<String> = emptyList(),
                                                  private val notiStatus: String? = null,
                                                  private val cb: (BookmarksItemNotiStatus) -> Unit = {})
    : BottomSheetDialogFragment() {

    private var _binding: FragmentBookmarksItemNotiBottomSheetDialogFragmentBinding? = null
    // Throws if read before onCreateView has assigned _binding.
    private val binding get() = _binding!!

    private val TAG = "BookmarksItemNotiBottomSheetDialogFragment"

    // isError is true when nothing was changed, so cb is skipped. The sheet is dismissed only
    // while the activity is still valid and the dialog is showing, so a late network callback does
    // not dismiss a sheet that is already gone.
    private fun handleNotiStatusResult(isError: Boolean, notiStatus: BookmarksItemNotiStatus) {
        if (!isError) {
            cb(notiStatus)
        }

        if (!AuthenticationFun.isActivityInvalid(activity)) {
            if (null != dialog && dialog!!.isShowing) {
                dismiss()
            }
        }
    }

    private fun updateNotiOpt(notiOpt: TextView, notiStatus: BookmarksItemNotiStatus) {
        // For example, if notiStatus equals AUTHOR_ONLY.value, only that row turns orange, and
        // tapping it just closes the sheet.
        val isCurrentStatus = notiStatus.value == this.notiStatus
        notiOpt.setTextColor(notiOpt.resources.getColor(
            if (isCurrentStatus) { R.color.tooltip_orange } else { R.color.row_item_desc }, null))
        notiOpt.setOnClickListener { v ->
            onNotiOptionClicked(isCurrentStatus, this, notiStatus, notiOpt, v) }
    }

    companion object {
        private fun onNotiOptionClicked(disabled: Boolean,
                                        fragment: BookmarksItemNotiBottomSheetDialogFragment,
                                        notiStatus: BookmarksItemNotiStatus, view: TextView,
                                        v: View) {
            // If the user select the current option, then nothing to do, just close the dialog here.
            if (disabled) {
                fragment.handleNotiStatusResult(true, notiStatus)
                return
            }

            // Every later outcome has to close this wait dialog: both success handlers and both
            // error listeners call closeWaitDialog.
            AppUtil.showWaitDialog(fragment.activity)
            when (notiStatus) {
                BookmarksItemNotiStatus.DISABLED -> {
                    // The service is built from the tapped row's view.
                    val phoneService = TPhoneService.newInstance(view)
                    val onSuccess = { results: TStatusWrapper -> onUnsubscribeResult(fragment, notiStatus, results) }
                    val errorListener = object : ToastErrorListener(fragment.activity) {
                        override fun handleErrorResponse(error: VolleyError): Boolean {
                            AppUtil.closeWaitDialog()
                            return AppUtil.showSimpleErrorDialog(fragment.activity, error)
                        }
                    }
                    // Turning notifications off for the items is an unsubscribe request, not a
                    // subscribe request with a flag.
                    phoneService.unSubscribeMyBookmark(onSuccess, errorListener, ArrayList(fragment.tids))
                }
                else -> {
                    val phoneService = TPhoneService.newInstance(view)
                    val onSuccess = { results: TStatusWrapper -> onSubscribeResult(fragment, notiStatus, view, results) }
                    val errorListener = object : ToastErrorListener(fragment.activity) {
                        override fun handleErrorResponse(error: VolleyError): Boolean {
                            AppUtil.closeWaitDialog()
                            return AppUtil.showSimpleErrorDialog(fragment.activity, error)
                        }
                    }
                    // The flag is "1" for AUTHOR_ONLY and "0" for ALL.
                    phoneService.subscribeMyBookmark(
                        onSuccess, errorListener, ArrayList(fragment.tids),
                        if (notiStatus == BookmarksItemNotiStatus.AUTHOR_ONLY) "1" else "0")
                }
            }
        }

        private fun onUnsubscribeResult(fragment: BookmarksItemNotiBottomSheetDialogFragment, notiStatus: BookmarksItemNotiStatus, results: TStatusWrapper) {
            AppUtil.closeWaitDialog()
            AppUtil.toastStatusMsg(fragment.activity, results)
            fragment.handleNotiStatusResult(false, notiStatus)
        }

        private fun onSubscribeResult(fragment: BookmarksItemNotiBottomSheetDialogFragment, notiStatus: BookmarksItemNotiStatus, view: TextView, results: TStatusWrapper) {
            AppUtil.closeWaitDialog()
            AppUtil.toastStatusMsg(fragment.activity, results)
            // The sheet is reported and dismissed first; the system-setting check below uses the
            // row's context rather than the fragment's.
            fragment.handleNotiStatusResult(false, notiStatus)

            // The user turn on the notification for this list item, so make sure notification is enabled from system setting.
            Notification.checkIfEnableNotificationSettingNeeded(view.context,
                SettingsNotificationStatus.Subscription, view.context.getString(R.string.xd_ga_screen_bookmark))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the custom theme before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        _binding = FragmentBookmarksItemNotiBottomSheetDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A sheet restored by the system has lost its tids and callback, so it closes instead of
        // offering options that would go nowhere.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }

        // One variable is reused for each row in turn; each updateNotiOpt call takes the row's
        // current view and its matching status.
        var v: TextView
        with (binding) {
            v = bookmarksItemNotiDisableAll
            updateNotiOpt(v, BookmarksItemNotiStatus.DISABLED)

            v = bookmarksItemNotiEnableAuthorOnly
            updateNotiOpt(v, BookmarksItemNotiStatus.AUTHOR_ONLY)

            v = bookmarksItemNotiEnableAll
            updateNotiOpt(v, BookmarksItemNotiStatus.ALL)
        }
    }
}
