@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import kotlin.KotlinNothingValueException
import kotlinx.serialization.json.internal.JsonLexer
import soldelia.forum.util.GAHelper
import soldelia.forum.util.TUtil
import okio.Path

fun appendIntAndLog(sb: StringBuilder, i: Int, str: String) {
    sb.append(i)
    // The whole builder is logged, including what it held before, and the caller's builder stays
    // changed.
    TUtil.log(str, sb.toString())
}
fun appendAndLog(sb: StringBuilder, str: String?, str2: String) {
    sb.append(str)
    TUtil.log(str2, sb.toString())
}
fun appendFourStrings(sb: StringBuilder, str: String?, str2: String?, str3: String?, str4: String?) {
    sb.append(str)
    sb.append(str2)
    sb.append(str3)
    sb.append(str4)
}
fun logErrorWithNumber(str: String, i: Int, str2: String) {
    TUtil.logError(str2, str + i)
}
fun computeLinearFloat(f: Float, f2: Float, f3: Float, f4: Float): Float {
    // Example: 2, 3, 10, 0.5 gives (10 - 6) * 0.5 = 2.
    return (f3 - f * f2) * f4
}
fun sumSizedInts(i: Int, i2: Int, i3: Int, i4: Int): Int {
    // The protobuf varint size is 1 to 5 bytes, and a negative int always counts as 5. Example:
    // 300, 1, 1, 1 gives 2 + 3 = 5.
    return androidx.datastore.preferences.protobuf.CodedOutputStream.computeUInt32SizeNoTag(i) + i2 + i3 + i4
}
fun multiplyUnsignedLongs(l: Long, l2: Long): Long {
    // Signed and unsigned products share the same low 64 bits, so overflow wraps without error.
    // Example: -1L * 2L gives -2L, which read as unsigned is 2^64 - 2.
    return l * l2
}
fun concatIntString(i: Int, str: String?): String {
    // Example: 5 and "x" give "5x"; a null str gives "5null".
    return i.toString() + str
}
fun appendIntToString(str: String, i: Int): String {
    val sb = StringBuilder(str)
    sb.append(i)
    return sb.toString()
}
fun buildIntString(str: String, i: Int, str2: String?): String {
    val sb = StringBuilder(str)
    sb.append(i)
    sb.append(str2)
    return sb.toString()
}
fun buildNumberedString(str: String, i: Int, str2: String?, i2: Int, str3: String?): String {
    val sb = StringBuilder(str)
    sb.append(i)
    sb.append(str2)
    sb.append(i2)
    sb.append(str3)
    return sb.toString()
}
fun buildMixedString(str: String, i: Int, str2: String?, str3: String?): String {
    val sb = StringBuilder(str)
    sb.append(i)
    sb.append(str2)
    sb.append(str3)
    return sb.toString()
}
fun appendLongString(str: String, l: Long): String {
    val sb = StringBuilder(str)
    sb.append(l)
    return sb.toString()
}
fun appendFragmentString(str: String, fragment: Fragment?, str2: String?): String {
    val sb = StringBuilder(str)
    // The fragment contributes its toString(), or "null" when absent.
    sb.append(fragment)
    sb.append(str2)
    return sb.toString()
}
fun concatThreeStrings(str: String, str2: String?, str3: String?): String {
    val sb = StringBuilder(str)
    sb.append(str2)
    sb.append(str3)
    return sb.toString()
}
fun concatFourStringsPlain(str: String, str2: String?, str3: String?, str4: String?): String {
    val sb = StringBuilder(str)
    sb.append(str2)
    sb.append(str3)
    sb.append(str4)
    return sb.toString()
}
fun concatFiveStrings(str: String, str2: String?, str3: String?, str4: String?, str5: String?): String {
    val sb = StringBuilder(str)
    sb.append(str2)
    sb.append(str3)
    sb.append(str4)
    sb.append(str5)
    return sb.toString()
}
fun appendPathString(str: String, path: Path?): String {
    val sb = StringBuilder(str)
    sb.append(path)
    return sb.toString()
}
fun appendIntStringToBuilder(sb: StringBuilder, i: Int, str: String?): String {
    sb.append(i)
    sb.append(str)
    return sb.toString()
}
fun appendLongStringToBuilder(sb: StringBuilder, l: Long, str: String?): String {
    sb.append(l)
    sb.append(str)
    return sb.toString()
}
fun appendCharToBuilder(sb: StringBuilder, str: String?, c: Char): String {
    sb.append(str)
    sb.append(c)
    return sb.toString()
}
fun appendTwoStringsToBuilder(sb: StringBuilder, str: String?, str2: String?): String {
    sb.append(str)
    sb.append(str2)
    return sb.toString()
}
fun appendThreeStringsToBuilder(sb: StringBuilder, str: String?, str2: String?, str3: String?): String {
    sb.append(str)
    sb.append(str2)
    sb.append(str3)
    return sb.toString()
}
fun buildStringBuilderWithInt(str: String, i: Int, str2: String?): StringBuilder {
    val sb = StringBuilder(str)
    sb.append(i)
    sb.append(str2)
    return sb
}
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
fun logIntMessage(str: String, i: Int, str2: String) {
    TUtil.log(str2, str + i)
}
fun logBoxedError(str: String, num: Int?, str2: String) {
    // A null num is logged as the text "null".
    android.util.Log.e(str2, str + num)
}
fun sendGaEvent(str: String, str2: String?, context: Context, str3: String, hashMap: HashMap<String, Any?>) {
    // A null str2 shows up as "null" in the event text.
    GAHelper.googleStatEvent(context, str3, str + str2, hashMap)
}
fun logConcatenatedMessage(str: String, str2: String?, str3: String?, str4: String?, str5: String) {
    // str5 is the tag, and null parts appear as "null" in the message.
    TUtil.log(str5, str + str2 + str3 + str4)
}
