/*
 * Lets callers that cannot write suspend functions, such as Java code, pass a plain callback
 * wherever a Continuation is needed. The callback receives the outcome as a value-or-throwable
 * pair.
 */
package soldelia.forum.util

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface CoroutineCallback<RESULT> {

    fun onComplete(data: RESULT?, throwable: Throwable?)

    companion object {
        @JvmOverloads
        @JvmStatic
        fun <R> call(callback: CoroutineCallback<R>, dispatcher: CoroutineDispatcher = Dispatchers.Default):
                Continuation<R> {
            return object : Continuation<R> {

                override val context: CoroutineContext = dispatcher

                override fun resumeWith(result: Result<R>) {
                    // Success arrives as (value, null) and failure as (null, exception). A
                    // successful null value arrives as (null, null).
                    callback.onComplete(result.getOrNull(), result.exceptionOrNull())
                }
            }
        }
    }
}
