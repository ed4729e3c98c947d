/*
 * Keeps one process-wide user agent string. init builds the single instance from the application
 * context, takes the WebView default user agent, and stores it through DataStoreUtil. Until init
 * succeeds, the static getter falls back to DataStoreManager's stored value.
 */
package soldelia.forum.comm

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import soldelia.forum.util.datastore.DataStoreManager
import soldelia.forum.util.datastore.DataStoreUtil

class UserAgentManager(private val context: Context) {
    private var userAgent = ""

    companion object {
        private const val TAG = "UserAgentManager"

        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        var instance: UserAgentManager? = null

        @JvmStatic
        val userAgent: String
            get() = when (val inst = instance) {
                null -> DataStoreManager.getUserAgent()
                else -> inst.userAgent
            }

        @JvmStatic
        fun init(context: Context?): UserAgentManager? = when {
            // A null context or an existing instance returns the current instance, which may be
            // null, without reading the user agent again.
            context == null || instance != null -> instance
            else -> UserAgentManager(context.applicationContext).apply {
                instance = this
                initUserAgentManager()
            }
        }
    }

    fun initUserAgentManager() {
        userAgent = WebSettings.getDefaultUserAgent(context)

        // If the default is empty, the agent string comes from a newly created WebView's settings
        // instead.
        if (null == userAgent || 0 == userAgent.length) {
            userAgent = WebView(context).settings.userAgentString
        }

        DataStoreUtil.edit(context, DataStoreUtil.prefKeyUserAgent, userAgent)
    }
}
