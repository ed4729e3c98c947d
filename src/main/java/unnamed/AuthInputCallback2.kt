/*
 * Bundles two captured values with a kind number into a single two-argument function. Each call
 * casts both captured values and both arguments to the types its kind needs, then forwards them to
 * one static handler. A value of the wrong type throws ClassCastException.
 */
package unnamed

import kotlin.coroutines.CombinedContext
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import soldelia.forum.app.credential.AppCredentialManager
import soldelia.forum.app.user.component.AuthenticationInputsView
import soldelia.forum.util.user.AuthenticationViewModel

class AuthInputCallback2(val first: Any?, val second: Any?, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(value: Any?, value2: Any?): Any? {
        // Kind 0 goes to CombinedContext.b and kind 1 to onSavedCredentialsLoaded; every other
        // kind goes to onPhoneChanged.
        when (kind) {
            0 -> return CombinedContext.b(first as Array<CoroutineContext>, second as Ref.IntRef, value as Unit, value2 as CoroutineContext.Element)
            1 -> return AuthenticationInputsView.onSavedCredentialsLoaded(first as AppCredentialManager, second as AuthenticationInputsView, value as String, value2 as String)
            else -> return AuthenticationInputsView.onPhoneChanged(first as AuthenticationViewModel, second as AuthenticationInputsView, value as String, value2 as String)
        }
    }
}
