// Stand-in for the ad SDK's internal logger (pelvarix.AdLogger and its short forms Log2, LOGGER,
// logger), which is not served. Everything goes to the Android log under the given tag.
package pelvarix

import android.util.Log

object AdLogger {
    /** The same logger, for callers that write AdLogger.logger.x(...). */
    @JvmStatic
    val logger: AdLogger
        get() = this

    @JvmStatic fun debug(tag: String?, msg: String?) { Log.d(tag, msg ?: "") }
    @JvmStatic fun log(tag: String?, msg: String?) { Log.d(tag, msg ?: "") }
    @JvmStatic fun i(tag: String?, msg: String?) { Log.i(tag, msg ?: "") }
    @JvmStatic fun info(tag: String?, msg: String?) { Log.i(tag, msg ?: "") }
    @JvmStatic fun verbose(tag: String?, msg: String?) { Log.v(tag, msg ?: "") }
    @JvmStatic fun warn(tag: String?, msg: String?) { Log.w(tag, msg ?: "") }
    @JvmStatic fun warning(tag: String?, msg: String?) { Log.w(tag, msg ?: "") }
    @JvmStatic fun error(tag: String?, msg: String?) { Log.e(tag, msg ?: "") }
    @JvmStatic fun error(tag: String?, msg: String?, t: Throwable?) { Log.e(tag, msg ?: "", t) }
    @JvmStatic fun exception(tag: String?, msg: String?, t: Throwable?) { Log.e(tag, msg ?: "", t) }
}

/** The short debug logger some files use. */
object Log2 {
    @JvmStatic fun debug(tag: String?, msg: String?) { Log.d(tag, msg ?: "") }
}

/** The package-wide names the SDK's files use for its logger. */
val LOGGER: AdLogger get() = AdLogger
val logger: AdLogger get() = AdLogger
