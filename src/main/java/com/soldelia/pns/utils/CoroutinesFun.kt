package com.soldelia.pns.utils

import android.util.Log
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CoroutinesFun {
    companion object {
        private val TAG = CoroutinesFun::class.java.simpleName

        /**
         * @param job, Can ALSO use this parameter to check if the launch is to be abandoned
         * */
        @JvmStatic
        fun createCoroutineScope(
            job: CompletableJob = SupervisorJob(),
            dispatcher: CoroutineDispatcher = Dispatchers.Default,
        ): CoroutineScope {
            // SupervisorJob by default means one failing child does not cancel its sibling
            // coroutines in this scope.
            return CoroutineScope(job + dispatcher)
        }

        /**
         * Launches suspendFun in coroutineScope and cancels the scope once it is done
         *
         * @param coroutineScope, Nothing is launched if the scope is no longer active
         * @param suspendFun, The work to run inside the launched coroutine
         * */
        @JvmStatic
        fun launchSuspendFun(
            coroutineScope: CoroutineScope,
            suspendFun: suspend () -> Unit,
        ) {
            // A cancelled scope cannot run new work. Since each launch below cancels its scope, a
            // scope serves one launch only and later calls return here.
            if (!coroutineScope.isActive) return
            coroutineScope.launch {
                try {
                    Log.d(
                        TAG,
                        "############################## it's start, $coroutineScope ##############################",
                    )
                    suspendFun()
                } catch (e: Exception) {
                    // CancellationException is expected when the scope is cancelled, so it is
                    // logged without a stack trace. Both kinds are caught and not rethrown.
                    if (e is CancellationException) Log.e(TAG, "${e.message ?: e}")
                    else Log.e(TAG, "${e.message ?: e}", e)
                    Log.d(
                        TAG,
                        "############# it's something wrong, $coroutineScope #############",
                    )
                } finally {
                    //Always cancel coroutineScope if not will still in job
                    Log.d(TAG, "############### it's cancel, $coroutineScope ###############")
                    // Cancels the whole scope, including any other coroutines still running in it,
                    // whether suspendFun succeeded or failed.
                    coroutineScope.cancel()
                }
            }
        }
    }
}
