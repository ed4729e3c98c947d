/*
 * Abstract AdIdProvider base that stores SharedPreferences and a Context reference given by
 * callers; both are null until set.
 */
package pelvarix

import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.WeakReference

abstract class ContextPrefsHolder : AdIdProvider {
    private var prefs: SharedPreferences? = null

    fun getPrefs(): SharedPreferences? = prefs

    fun setPrefs(prefs: SharedPreferences?) {
        this.prefs = prefs
    }

    /**
     * Held weakly so it does not keep the Context alive; get() may return null once it is
     * collected.
     */
    private var contextRef: WeakReference<Context?>? = null

    fun getContextRef(): WeakReference<Context?>? = contextRef

    fun setContextRef(contextRef: WeakReference<Context?>?) {
        this.contextRef = contextRef
    }

    companion object
}
