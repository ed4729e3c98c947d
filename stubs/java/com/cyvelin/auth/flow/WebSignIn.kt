// Stand-in for the sign-in SDK's web sign-in flow (com.cyvelin.auth.flow), which is not served.
// Launching it never signs anyone in: the listener is told of an error at once.
package com.cyvelin.auth.flow

import android.app.Activity
import com.cyvelin.auth.OpenPassException
import com.cyvelin.auth.OpenPassManager
import com.cyvelin.auth.data.OpenPassTokens
import kotlinx.coroutines.Dispatchers

interface WebSignInFlowListener {
    fun onComplete()

    fun onError(error: Throwable)
}

interface RefreshTokenFlowChangedListener {
    fun onComplete(tokens: OpenPassTokens?)

    fun onError(error: Throwable)
}

class WebSignInFlowClient(clientId: String, manager: OpenPassManager) :
    SignInFlowClient(TAG, manager, clientId, Dispatchers.Default) {

    private var listener: WebSignInFlowListener? = null

    var toolbarColor: Int? = null
        private set
    var secondaryToolbarColor: Int? = null
        private set
    var navigationBarColor: Int? = null
        private set
    var navigationBarDividerColor: Int? = null
        private set

    fun setToolbarColor(color: Int) { toolbarColor = color }

    fun setSecondaryToolbarColor(color: Int) { secondaryToolbarColor = color }

    fun setNavigationBarColor(color: Int) { navigationBarColor = color }

    fun setNavigationBarDividerColor(color: Int) { navigationBarDividerColor = color }

    fun setOnWebSignInFlowChangedListener(listener: WebSignInFlowListener?) {
        this.listener = listener
    }

    fun launchSignIn(activity: Activity) {
        listener?.onError(OpenPassException("sign-in service is not available"))
    }

    /** A redirect back from the sign-in page: there is never a sign-in to finish. */
    fun checkSignIn(intent: android.content.Intent) {
        listener?.onError(OpenPassException("sign-in service is not available"))
    }

    override fun close() {
        listener = null
        super.close()
    }

    private companion object {
        const val TAG = "WebSignInFlowClient"
    }
}
