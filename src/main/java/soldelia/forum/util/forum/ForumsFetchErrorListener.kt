/*
 * Lets the toast error handling run first, then hands the error to the callback with showDialog
 * false and reports it as handled.
 */
package soldelia.forum.util.forum

import android.content.Context
import com.android.volley.VolleyError
import soldelia.forum.service.ToastErrorListener

class ForumsFetchErrorListener(
  private val callback: (showDialog: Boolean, error: VolleyError) -> Unit,
  context: Context,
): ToastErrorListener(context) {
  override fun handleErrorResponse(error: VolleyError): Boolean {
    super.handleErrorResponse(error)
    callback(false, error)
    return true
  }
}
