/*
 * Keeps one process-wide instance that stores the current window width and height, converted with
 * DeviceUtil.px2dp, and answers size queries through static calls. init must run first with a
 * non-null context; later calls return the existing instance and ignore their context. Both sizes
 * stay 0 until updateWindowSize runs, so isTablet returns false before then.
 */
package soldelia.forum.app.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowMetricsCalculator
import soldelia.forum.util.DeviceUtil

class AppWindowManager(private val context: Context) {
    companion object {
        private const val TabletSize = 450 //carefully choose this value.

        @JvmStatic
        fun getTabletSize(): Int { return TabletSize }

        @JvmStatic
        fun updateWindowSize() {
            // Does nothing if init has not created the instance yet.
            instance?.getWindowSize()
        }

        @JvmStatic
        fun isTablet(): Boolean {
            // Example: a stored width of 600 gives true, a stored width of 300 gives false, and 0
            // before any update gives false.
            return getWindowWidth() >= getTabletSize()
        }

        @JvmStatic
        fun getWindowWidth(): Int { return instance?.width ?: 0 }

        @JvmStatic
        fun getWindowHeight(): Int { return instance?.height ?: 0 }

        @SuppressLint("StaticFieldLeak")
        private var instance: AppWindowManager? = null
        @JvmStatic
        fun init(context: Context?): AppWindowManager? {
            // A null context never creates the instance, so the call returns whatever already
            // exists, possibly null.
            if (context != null && instance == null) {
                instance = AppWindowManager(context)
            }
            return instance
        }
    }

    private val TAG = "AppWindowManager"
    private var width: Int = 0
    private var height: Int = 0
    private var windowInfoTracker: WindowInfoTracker? = WindowInfoTracker.getOrCreate(context)

    private fun getWindowSize() {
        val windowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(context)
        val bounds: Rect = windowMetrics.bounds
        // Width and height are taken from the current window bounds, not the whole display, so
        // split or resized windows report their own size.
        width = DeviceUtil.px2dp(context, bounds.right - bounds.left).toInt()
        height = DeviceUtil.px2dp(context, bounds.bottom - bounds.top).toInt()
    }
}
