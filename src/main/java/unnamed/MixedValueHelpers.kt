@file:JvmName("MixedValueHelpers")
@file:JvmMultifileClass

package unnamed

import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.util.Locale
import kotlin.sequences.Sequence

fun doubleQuotientPlus(dividend: Int, divisor: Int, addend: Int): Int {
    // Integer division truncates toward zero, and a divisor of 0 throws ArithmeticException.
    // Example: 7, 2, 1 gives 3 + 3 + 1 = 7.
    val quotient = dividend / divisor
    return quotient + quotient + addend
}
fun hashFloatMixed(value: Float, addend: Int, multiplier: Int): Int {
    // Float.hashCode is the float's bit pattern, so 0.0f and -0.0f give different results;
    // overflow wraps silently.
    return (value.hashCode() + addend) * multiplier
}
fun multiplyAddInts(factor: Int, factor2: Int, addend: Int, addend2: Int): Int {
    return factor * factor2 + addend + addend2
}
fun hashLongMixed(value: Long, addend: Int, multiplier: Int): Int {
    // Long.hashCode folds the high word into the low one, so 1L shl 32 hashes to 1; the sum and
    // product wrap on overflow.
    return (value.hashCode() + addend) * multiplier
}
// a null string counts as "null"
fun stringLengthPlus(text: String?, addend: Int): Int {
    // Example: null with addend of 2 gives 6.
    return text.toString().length + addend
}
fun newBundleWithPairs(key: String?, value: String?, key2: String?, value2: String?): Bundle {
    val bundle = Bundle()
    bundle.putString(key, value)
    // If key2 equals key, this replaces the first value, and the bundle holds one entry.
    bundle.putString(key2, value2)
    return bundle
}
fun invokeOnCharAt(charSequence: CharSequence, index: Int, function: Function1<Char, Any?>): Any? {
    // An out-of-range index throws before function runs.
    return function(charSequence[index])
}
fun buildStringWithCapacity(capacity: Int, part: String?, part2: String?, part3: String?, part4: String?): String {
    // capacity only sets the starting capacity, and a negative value throws. Null parts are
    // appended as the text "null".
    val sb = StringBuilder(capacity)
    sb.append(part)
    sb.append(part2)
    sb.append(part3)
    sb.append(part4)
    return sb.toString()
}
fun buildIntPairString(prefix: String, value: Int, infix: String?, value2: Int): String {
    val sb = StringBuilder(prefix)
    sb.append(value)
    sb.append(infix)
    sb.append(value2)
    return sb.toString()
}
fun appendUriString(prefix: String, uri: Uri?): String {
    val sb = StringBuilder(prefix)
    sb.append(uri)
    return sb.toString()
}
fun appendFileString(prefix: String, file: File?, suffix: String?): String {
    val sb = StringBuilder(prefix)
    sb.append(file)
    sb.append(suffix)
    return sb.toString()
}
fun appendTwoStrings(prefix: String, suffix: String?): String {
    val sb = StringBuilder(prefix)
    sb.append(suffix)
    return sb.toString()
}
fun concatFourStrings(part: String?, part2: String?, part3: String?, part4: String?): String {
    return part + part2 + part3 + part4
}
fun formatLocalized(args: Array<Any?>, argCount: Int, locale: Locale?, format: String, unused: String): String {
    // copyOf(argCount) keeps the first argCount arguments or pads with nulls when argCount exceeds
    // the array size. A negative argCount throws. A null locale formats without localization.
    val strFormat = String.format(locale, format, *args.copyOf(argCount))
    return strFormat
}
fun buildMixedStringBuilder(prefix: String, value: Int, infix: String?, value2: Int, suffix: String?): StringBuilder {
    val sb = StringBuilder(prefix)
    sb.append(value)
    sb.append(infix)
    sb.append(value2)
    sb.append(suffix)
    return sb
}
fun buildNumberedStringBuilder(prefix: String, value: Int, part: String?, part2: String?, part3: String?): StringBuilder {
    val sb = StringBuilder(prefix)
    sb.append(value)
    sb.append(part)
    sb.append(part2)
    sb.append(part3)
    return sb
}
fun sequenceIteratorChecked(sequence: Sequence<Any?>, unused: String, function1: Function1<Any?, Any?>, unused2: String): Iterator<Any?> {
    return sequence.iterator()
}
fun putCommonApiParams(key: String, value: String, key2: String, value2: String): MutableMap<String, String> {
    val initCommonApiParams = soldelia.forum.service.TPhoneServiceBase.getInitCommonApiParams()
    initCommonApiParams.put(key, value)
    // A repeated key keeps the later value, so key2 equal to key leaves only value2.
    initCommonApiParams.put(key2, value2)
    return initCommonApiParams
}
fun putRgbColor(red: Int, green: Int, blue: Int, hashMap: HashMap<String, Int>, key: String) {
    // Alpha is always 255; example: 255, 0, 0 gives 0xFFFF0000.
    hashMap.put(key, android.graphics.Color.rgb(red, green, blue))
}
fun logWarning(message: String, detail: String?, tag: String) {
    com.google.android.exoplayer2.util.Log.w(tag, message + detail)
}
fun appendMixedValues(sb: StringBuilder, value: Int, text: String?, value2: Int, text2: String?) {
    sb.append(value)
    sb.append(text)
    sb.append(value2)
    sb.append(text2)
}

// The helpers below join their parts as StringBuilder.append does (a null part reads "null").

fun builderOf(prefix: String?, value: Any?, infix: String?, value2: Any?, suffix: String?): StringBuilder {
    return StringBuilder().append(prefix).append(value).append(infix).append(value2).append(suffix)
}
/**
 * Two string entries; a second key equal to the first replaces its value.
 */
fun bundleOf(key: String?, value: String?, key2: String?, value2: String?): Bundle {
    return newBundleWithPairs(key, value, key2, value2)
}
fun concat(first: Any?, second: Any?): String {
    return StringBuilder().append(first).append(second).toString()
}
/**
 * Returns the builder, so the caller can append more before logging it.
 */
fun concat(prefix: String?, value: Any?, infix: String?, value2: Any?, suffix: String?): StringBuilder {
    return builderOf(prefix, value, infix, value2, suffix)
}
fun concat2(first: Any?, second: Any?): String {
    return StringBuilder().append(first).append(second).toString()
}
fun concatTwoStrings(prefix: String?, suffix: String?): String {
    return StringBuilder().append(prefix).append(suffix).toString()
}
fun logDebug(message: String?, value: Any?, tag: String?) {
    soldelia.forum.util.TUtil.log(tag, StringBuilder().append(message).append(value).toString())
}
