// composeRuntimeError and KotlinNothingValueException are internal to their libraries.
// Left out of the build: Compose is not among the app's libraries, and no own code calls these.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("TextHelpersCompose")

package unnamed

import androidx.compose.runtime.composeRuntimeError
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import kotlin.jvm.internal.Intrinsics

/**
 * A null info throws at the parameter check, so the !! is not reached with null. The name
 * is set before the properties are handed back for the caller to fill.
 */
fun inspectorProperties(info: InspectorInfo?, infoName: String?, name: String?): ValueElementSequence {
    Intrinsics.checkNotNullParameter(info, infoName)
    info!!.name = name
    return info.properties
}
// composeRuntimeError always throws; the returned exception is never reached.
fun composeError(message: String): KotlinNothingValueException {
    composeRuntimeError(message.toString())
    return KotlinNothingValueException()
}
