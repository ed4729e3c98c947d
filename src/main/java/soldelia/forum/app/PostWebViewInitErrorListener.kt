package soldelia.forum.app

import android.content.Context
import com.android.volley.VolleyError
import soldelia.forum.service.ToastErrorListener

internal class PostWebViewInitErrorListener(
    private val fragment: PostWebViewListFragment,
    context: Context
) : ToastErrorListener(context) {

    /**
     * Any error calls init() again. Returning true skips the base handling.
     */
    override fun handleErrorResponse(error: VolleyError): Boolean {
        fragment.init()
        return true
    }
}
