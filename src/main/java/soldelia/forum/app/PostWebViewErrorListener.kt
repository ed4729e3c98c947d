/*
 * Handles Volley errors from post list requests for PostWebViewListFragment. It stops the refresh
 * spinner, clears the API-in-flight flag and may show an alert dialog, then returns the base toast
 * listener's result. Service status errors show a dialog only for four status codes. That dialog
 * gets a callback that posts an EventBus message asking ContentActivity to remove the post
 * fragment.
 */
package soldelia.forum.app

import android.content.Context
import android.os.Bundle
import com.android.volley.VolleyError
import de.greenrobot.event.EventBus
import soldelia.forum.exception.NWServiceStatusError
import soldelia.forum.service.ToastErrorListener
import soldelia.forum.util.VolleyErrorHelper

internal class PostWebViewErrorListener(
    private val fragment: PostWebViewListFragment,
    context: Context,
) : ToastErrorListener(context) {

    override fun handleErrorResponse(error: VolleyError): Boolean {
        // When the fragment's view is not ready, the binding is never touched and only the base
        // handling runs.
        if (fragment.isViewNotReady) {
            return super.handleErrorResponse(error)
        }
        fragment.binding.postWebViewRefresh.isRefreshing = false
        // Clearing apiCalling lets the scroll listener request pages again.
        fragment.apiCalling = false
        if (error is NWServiceStatusError) {
            val tstatus = error.tstatus
            // A null tstatus, like any status code outside the four listed, shows no dialog.
            if (tstatus == null) {
                // nop
            } else {
                val status = tstatus.code
                if (status == "thread_nonexistence" ||
                    status == "thread_nopermission" ||
                    status == "forum_nopermission" ||
                    status == "not_serve_in_app"
                ) {
                    val msg = tstatus.message
                    val args = Bundle()
                    // The dialog's confirm text is the general back label, and the third argument
                    // carries the removal callback.
                    args.putString(
                        "confirmText",
                        fragment.getString(R.string.xd_general_back),
                    )
                    fragment.showAlertDialog(
                        msg,
                        args,
                        { postRemovePostFragmentMsg(error) },
                    )
                }
            }
        } else {
            // Every other error shows a dialog with the message that VolleyErrorHelper derives
            // from it.
            val msg = VolleyErrorHelper.getMessage(error, context)
            fragment.showAlertDialog(msg)
        }
        // Every path that reaches here ends with the base handler's result.
        return super.handleErrorResponse(error)
    }

    private fun postRemovePostFragmentMsg(e: VolleyError) {
        EventBus.getDefault()
            .post(ContentActivity.RemovePostFragmentActionMsg(e))
    }
}
