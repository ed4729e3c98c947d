package pelvarix

import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.WeakReference

internal abstract class ContextPrefsHolder : AdIdProvider {
    var prefs: SharedPreferences? = null

    /**
     * The context is held weakly, so this holder does not keep it alive.
     */
    var contextRef: WeakReference<Context>? = null

    companion object
}
