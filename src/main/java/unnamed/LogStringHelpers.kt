/*
 * Collects small helpers that build text and log it. Most take a leading text and some values,
 * join them in argument order, and then either return the text, return the builder, or pass it to
 * TUtil.log or TUtil.logError under a tag. A few append onto a builder the caller owns, and that
 * builder keeps the added parts. A handful of arithmetic helpers sit among them. JvmName and
 * JvmMultifileClass place all the top-level functions in one JVM facade class named
 * LogStringHelpers, and other files with that name add to the same class.
 */
@file:JvmName("LogStringHelpers")
@file:JvmMultifileClass

package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import soldelia.forum.util.GAHelper
import soldelia.forum.util.TUtil
import okio.Path

/**
 * Appends to the caller's builder, so i stays in it after the call. The log receives everything
 * the builder held, not only i. The tag is the last argument.
 */
fun appendIntAndLog(sb: StringBuilder, i: Int, str: String) {
    sb.append(i)
    TUtil.log(str, sb.toString())
}
/**
 * str2 is the tag and str is the appended value. A null value appends the text null, and the
 * builder keeps it.
 */
fun appendAndLog(sb: StringBuilder, str: Any?, str2: String?) {
    sb.append(str)
    TUtil.log(str2, sb.toString())
}
/**
 * Returns nothing. The four parts stay on the caller's builder in argument order, and a null part
 * becomes the text null.
 */
fun appendFourStrings(sb: StringBuilder, str: String?, str2: String?, str3: String?, str4: String?) {
    sb.append(str)
    sb.append(str2)
    sb.append(str3)
    sb.append(str4)
}
/**
 * str2 is the tag and the message is str followed by i. For example, "count=" and 3 give
 * "count=3".
 */
fun logErrorWithNumber(str: String, i: Int, str2: String) {
    TUtil.logError(str2, str + i)
}
/**
 * Subtracts the product f*f2 from f3, then scales the result by f4. For 1, 2, 10 and 3 that is (10
 * - 2) * 3 = 24. Float rounding applies at each step.
 */
fun computeLinearFloat(f: Float, f2: Float, f3: Float, f4: Float): Float {
    return (f3 - f * f2) * f4
}
/**
 * Adds the varint byte count of i, from computeUInt32SizeNoTag, to the other three ints. For
 * example, 300 needs 2 bytes, so 300, 1, 2, 3 give 8. A negative i counts as a large unsigned
 * value and takes 5 bytes.
 */
fun sumSizedInts(i: Int, i2: Int, i3: Int, i4: Int): Int {
    return androidx.datastore.preferences.protobuf.CodedOutputStream.computeUInt32SizeNoTag(i) + i2 + i3 + i4
}
/**
 * Overflow wraps modulo 2^64 and throws no exception.
 */
fun multiplyUnsignedLongs(l: Long, l2: Long): Long {
    return l * l2
}
/**
 * String plus on a nullable value writes null as text, so 5 and null give "5null".
 */
fun concatIntString(i: Int, str: String?): String {
    return i.toString() + str
}
/**
 * For example, "page " and 2 give "page 2".
 */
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
/**
 * The long is written in decimal, with a leading minus sign when it is negative.
 */
fun appendLongString(str: String, l: Long): String {
    val sb = StringBuilder(str)
    sb.append(l)
    return sb.toString()
}
/**
 * The fragment is written through its toString, or as null when it is absent.
 */
fun appendFragmentString(str: String, fragment: Fragment?, str2: String?): String {
    val sb = StringBuilder(str)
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
/**
 * The path is written through its toString, and a null path gives the text null.
 */
fun appendPathString(str: String, path: Path?): String {
    val sb = StringBuilder(str)
    sb.append(path)
    return sb.toString()
}
/**
 * Unlike the helpers that start from StringBuilder(str), this one writes into the caller's
 * builder. The appended parts remain there, and the returned text includes all earlier content.
 */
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
/**
 * On an empty builder, "a" and ')' give "a)".
 */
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
/**
 * Returns the builder instead of its text, so the caller can keep appending.
 */
fun buildStringBuilderWithInt(str: String, i: Int, str2: String?): StringBuilder {
    val sb = StringBuilder(str)
    sb.append(i)
    sb.append(str2)
    return sb
}
/**
 * The tag is last and the message is str followed by i.
 */
fun logIntMessage(str: String, i: Int, str2: String) {
    TUtil.log(str2, str + i)
}
/**
 * Logs through android.util.Log.e directly, not through TUtil. A null num is written as null.
 */
fun logBoxedError(str: String, num: Int?, str2: String) {
    android.util.Log.e(str2, str + num)
}
/**
 * str5 is the tag. The four parts join in order, and null parts read as null.
 */
fun logConcatenatedMessage(str: String, str2: String?, str3: String?, str4: String?, str5: String) {
    TUtil.log(str5, str + str2 + str3 + str4)
}

// The helpers below join their parts as StringBuilder.append does (a null part reads "null");
// the log ones log the result under the tag given last.

fun appendFour(sb: StringBuilder, value: Any?, str: String?, value2: Any?, str2: String?) {
    // Writes value and text in turn onto the caller's builder, which keeps them.
    sb.append(value)
    sb.append(str)
    sb.append(value2)
    sb.append(str2)
}
fun concat(str: Any?, str2: Any?, str3: Any?): String {
    return StringBuilder().append(str).append(str2).append(str3).toString()
}
fun concat5(str: String?, value: Any?, str2: String?, value2: Any?, str3: String?): String {
    return StringBuilder().append(str).append(value).append(str2).append(value2).append(str3).toString()
}
fun concatAndLog(str: String?, value: Any?, str2: String?, value2: Any?, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(value).append(str2).append(value2).toString())
}
fun debugConcat(str: String?, value: Any?, str2: String?, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(value).append(str2).toString())
}
fun joinInt(i: Int, str: String?): String {
    // Example: 3 and "" give "3".
    return i.toString() + str
}
/**
 * The flag is written as true or false right after str.
 */
fun logBoolean(str: String?, z: Boolean, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(z).toString())
}
/**
 * The number goes onto the caller's builder, which keeps it; the whole builder is logged.
 */
fun logBuilderInt(sb: StringBuilder, i: Int, tag: String?) {
    sb.append(i)
    TUtil.log(tag, sb.toString())
}
fun logConcat(str: String?, value: Any?, str2: String?, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(value).append(str2).toString())
}
fun logConcat2(str: String?, value: Any?, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(value).toString())
}
fun logConcat4(str: String?, value: Any?, str2: String?, value2: Any?, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(value).append(str2).append(value2).toString())
}
fun logConcatBoolean(str: String?, z: Boolean, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(z).toString())
}
fun logConcatFourStrings(str: String?, str2: String?, str3: String?, str4: String?, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(str2).append(str3).append(str4).toString())
}
fun logConcatInt(str: String?, i: Int, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(i).toString())
}
fun logConcatObject(str: String?, value: Any?, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(value).toString())
}
/**
 * Unlike its neighbours, this one sends the message through TUtil.logError instead of TUtil.log.
 */
fun logErrorConcat2(str: String?, value: Any?, tag: String?) {
    TUtil.logError(tag, StringBuilder().append(str).append(value).toString())
}
fun logInt(str: String?, i: Int, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(i).toString())
}
fun logIntValue(str: String?, i: Int, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(i).toString())
}
/**
 * Kotlin picks this three-part overload or the one below by argument count.
 */
fun logJoined(str: String?, value: Any?, str2: String?, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(value).append(str2).toString())
}
/**
 * Calls with four parts plus a tag land on this overload.
 */
fun logJoined(str: String?, value: Any?, str2: String?, value2: Any?, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(value).append(str2).append(value2).toString())
}
fun logMessageWithNumber(str: String?, i: Int, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(i).toString())
}
fun logNumber(str: String?, i: Int, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(i).toString())
}
fun logString(str: String?, str2: String?, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(str2).toString())
}
fun logValue(str: String?, value: Any?, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(value).toString())
}
fun logValueMessage(str: String?, value: Any?, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(value).toString())
}
/**
 * The flag goes onto the caller's builder, which keeps it; the whole builder is logged.
 */
fun logWithFlag(sb: StringBuilder, z: Boolean, tag: String?) {
    // A true flag on a builder holding "ready=" logs "ready=true", and the builder keeps that
    // text.
    sb.append(z)
    TUtil.log(tag, sb.toString())
}
fun logWithInt(str: String?, i: Int, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(i).toString())
}
/**
 * The number goes onto the caller's builder, which keeps it; the whole builder is logged.
 */
fun logWithInt(sb: StringBuilder, i: Int, tag: String?) {
    sb.append(i)
    TUtil.log(tag, sb.toString())
}
fun logWithNumber(str: String?, i: Int, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(i).toString())
}
fun logWithObject(str: String?, value: Any?, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(value).toString())
}
fun logWithValue(str: String?, value: Any?, tag: String?) {
    TUtil.log(tag, StringBuilder().append(str).append(value).toString())
}
