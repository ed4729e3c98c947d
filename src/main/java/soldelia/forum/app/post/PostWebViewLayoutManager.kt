/*
 * Lays out post WebViews in a vertical list and asks RecyclerView for extra layout space of 30% of
 * the screen height, e.g. 600 px on a 2000 px screen.
 */
package soldelia.forum.app.post

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.roundToInt

import soldelia.forum.util.DeviceUtil

class PostWebViewLayoutManager(private val context: Context) : LinearLayoutManager(context) {

    @Deprecated("Deprecated in Java")
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        return (DeviceUtil.getScreenHeightPx(context) * 0.3).roundToInt()
    }
}
