/*
 * A toast error listener that reports every Volley error as handled by returning true without
 * calling the base handler.
 */
package soldelia.forum.app

import androidx.fragment.app.FragmentActivity
import com.android.volley.VolleyError
import soldelia.forum.service.ToastErrorListener

internal class EventMainThreadErrorListener6(activity: FragmentActivity) : ToastErrorListener(activity) {
    override fun handleErrorResponse(error: VolleyError): Boolean {
        // API errors are ignored.
        return true
    }
}
