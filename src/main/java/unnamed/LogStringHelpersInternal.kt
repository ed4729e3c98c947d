// Left out of the build: these helpers reach library internals that no published artifact
// exposes (kotlinx.serialization's JsonLexer, the internal KotlinNothingValueException), and no
// own code calls them.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("LogStringHelpers")
@file:JvmMultifileClass

package unnamed

import kotlin.KotlinNothingValueException
import kotlinx.serialization.json.internal.JsonLexer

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
