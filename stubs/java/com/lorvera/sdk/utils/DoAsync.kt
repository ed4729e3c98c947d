// Stand-in for the Lorvera ad SDK's com.lorvera.sdk.utils.doAsync (outside code, not served): runs a
// block off the calling thread, as doAsync { ... }.execute().
package com.lorvera.sdk.utils

@Suppress("ClassName", "DEPRECATION")
class doAsync(private val handler: () -> Unit) : android.os.AsyncTask<Void, Void, Void>() {
    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Void?): Void? {
        handler()
        return null
    }
}
