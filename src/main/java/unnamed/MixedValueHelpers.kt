@file:JvmName("MixedValueHelpers")
@file:JvmMultifileClass

package unnamed

import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.util.Locale
import kotlin.sequences.Sequence

fun halveAndAdd(i: Int, i1: Int, i2: Int): Int {
    // Integer division truncates toward zero, and i1 of 0 throws ArithmeticException. Example: 7,
    // 2, 1 gives 3 + 3 + 1 = 7.
    val i3 = i / i1
    return i3 + i3 + i2
}
fun hashFloatMixed(f: Float, i: Int, i1: Int): Int {
    // Float.hashCode is the float's bit pattern, so 0.0f and -0.0f give different results;
    // overflow wraps silently.
    return (f.hashCode() + i) * i1
}
fun multiplyAddInts(i: Int, i1: Int, i2: Int, i3: Int): Int {
    return i * i1 + i2 + i3
}
fun hashLongMixed(l: Long, i: Int, i1: Int): Int {
    // Long.hashCode folds the high word into the low one, so 1L shl 32 hashes to 1; the sum and
    // product wrap on overflow.
    return (l.hashCode() + i) * i1
}
// a null string counts as "null"
fun stringLengthPlus(str: String?, i: Int): Int {
    // Example: null with i of 2 gives 6.
    return str.toString().length + i
}
fun newBundleWithPairs(str: String?, str2: String?, str3: String?, str4: String?): Bundle {
    val bundle = Bundle()
    bundle.putString(str, str2)
    // If str3 equals str, this replaces the first value, and the bundle holds one entry.
    bundle.putString(str3, str4)
    return bundle
}
fun invokeOnCharAt(charSequence: CharSequence, i: Int, function: Function1<Char, Any?>): Any? {
    // An out-of-range i throws before function runs.
    return function(charSequence[i])
}
fun buildStringWithCapacity(i: Int, str: String?, str2: String?, str3: String?, str4: String?): String {
    // i only sets the starting capacity, and a negative value throws. Null parts are appended as
    // the text "null".
    val sb = StringBuilder(i)
    sb.append(str)
    sb.append(str2)
    sb.append(str3)
    sb.append(str4)
    return sb.toString()
}
fun buildIntPairString(str: String, i: Int, str2: String?, i2: Int): String {
    val sb = StringBuilder(str)
    sb.append(i)
    sb.append(str2)
    sb.append(i2)
    return sb.toString()
}
fun appendUriString(str: String, uri: Uri?): String {
    val sb = StringBuilder(str)
    sb.append(uri)
    return sb.toString()
}
fun appendFileString(str: String, file: File?, str2: String?): String {
    val sb = StringBuilder(str)
    sb.append(file)
    sb.append(str2)
    return sb.toString()
}
fun appendTwoStrings(str: String, str2: String?): String {
    val sb = StringBuilder(str)
    sb.append(str2)
    return sb.toString()
}
fun concatFourStrings(str: String?, str2: String?, str3: String?, str4: String?): String {
    return str + str2 + str3 + str4
}
fun formatLocalized(objArr: Array<Any?>, i: Int, locale: Locale?, str: String, str2: String): String {
    // copyOf(i) keeps the first i arguments or pads with nulls when i exceeds the array size. A
    // negative i throws. A null locale formats without localization.
    val strFormat = String.format(locale, str, *objArr.copyOf(i))
    return strFormat
}
fun buildMixedStringBuilder(str: String, i: Int, str2: String?, i2: Int, str3: String?): StringBuilder {
    val sb = StringBuilder(str)
    sb.append(i)
    sb.append(str2)
    sb.append(i2)
    sb.append(str3)
    return sb
}
fun buildNumberedStringBuilder(str: String, i: Int, str2: String?, str3: String?, str4: String?): StringBuilder {
    val sb = StringBuilder(str)
    sb.append(i)
    sb.append(str2)
    sb.append(str3)
    sb.append(str4)
    return sb
}
fun sequenceIteratorChecked(sequence: Sequence<Any?>, str: String, function1: Function1<Any?, Any?>, str2: String): Iterator<Any?> {
    return sequence.iterator()
}
fun putCommonApiParams(str: String, str2: String, str3: String, str4: String): MutableMap<String, String> {
    val initCommonApiParams = soldelia.forum.service.TPhoneServiceBase.getInitCommonApiParams()
    initCommonApiParams.put(str, str2)
    // A repeated key keeps the later value, so str3 equal to str leaves only str4.
    initCommonApiParams.put(str3, str4)
    return initCommonApiParams
}
fun putRgbColor(i: Int, i2: Int, i3: Int, hashMap: HashMap<String, Int>, str: String) {
    // Alpha is always 255; example: 255, 0, 0 gives 0xFFFF0000.
    hashMap.put(str, android.graphics.Color.rgb(i, i2, i3))
}
fun logWarning(str: String, str2: String?, str3: String) {
    com.google.android.exoplayer2.util.Log.w(str3, str + str2)
}
fun appendMixedValues(sb: StringBuilder, i: Int, str: String?, i2: Int, str2: String?) {
    sb.append(i)
    sb.append(str)
    sb.append(i2)
    sb.append(str2)
}

// The helpers below join their parts as StringBuilder.append does (a null part reads "null").

fun builderOf(str: String?, value: Any?, str2: String?, value2: Any?, str3: String?): StringBuilder {
    return StringBuilder().append(str).append(value).append(str2).append(value2).append(str3)
}
/**
 * Two string entries; a second key equal to the first replaces its value.
 */
fun bundleOf(str: String?, str2: String?, str3: String?, str4: String?): Bundle {
    return newBundleWithPairs(str, str2, str3, str4)
}
fun concat(str: Any?, str2: Any?): String {
    return StringBuilder().append(str).append(str2).toString()
}
/**
 * Returns the builder, so the caller can append more before logging it.
 */
fun concat(str: String?, value: Any?, str2: String?, value2: Any?, str3: String?): StringBuilder {
    return builderOf(str, value, str2, value2, str3)
}
fun concat2(str: Any?, str2: Any?): String {
    return StringBuilder().append(str).append(str2).toString()
}
fun concatTwoStrings(str: String?, str2: String?): String {
    return StringBuilder().append(str).append(str2).toString()
}
fun logDebug(str: String?, value: Any?, tag: String?) {
    soldelia.forum.util.TUtil.log(tag, StringBuilder().append(str).append(value).toString())
}
