// Left out of the build: these helpers reach library internals that no published artifact
// exposes (kotlinx.serialization's JsonLexer, the internal KotlinNothingValueException), and no
// own code calls them. sendGaEvent names a GAHelper.googleStatEvent overload with a
// HashMap<String, Any?> that GAHelper does not have.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("LogStringHelpers")
@file:JvmMultifileClass

package unnamed

import kotlin.KotlinNothingValueException
import kotlinx.serialization.json.internal.JsonLexer
import android.content.Context
import soldelia.forum.util.GAHelper

fun throwNotImplemented(): KotlinNothingValueException {
    kotlinx.coroutines.flow.noImpl()
    return KotlinNothingValueException()
}
/**
 * The declared return lets callers write throw failLexer(...); the return is reached only if fail
 * returns.
 */
fun failLexer(jsonLexer: JsonLexer, str: String, i: Int, i2: Int, obj: Any?): KotlinNothingValueException {
    // bit 2 of the mask means the position argument takes its default value
    if ((i2 and 2) != 0) jsonLexer.fail(str) else jsonLexer.fail(str, i)
    return KotlinNothingValueException()
}
fun sendGaEvent(str: String, str2: String?, context: Context, str3: String, hashMap: HashMap<String, Any?>) {
    // A null str2 shows up as "null" in the event text.
    GAHelper.googleStatEvent(context, str3, str + str2, hashMap)
}
