
/*
 * Gathers static helpers for arithmetic, message building and logging, small map and bundle
 * filling, list and string slicing, and null-checked builders. The builder and log helpers chain
 * StringBuilder.append over their arguments and return the builder or its text, or pass the text
 * to TUtil.log under the tag given last. Many later members are one-line aliases of earlier ones
 * and behave the same. No state is kept; every member is a companion function, also exposed as a
 * Java static.
 */
package unnamed

import android.graphics.Canvas
import android.os.Bundle
import android.widget.EditText
import java.io.File
import java.util.Arrays
import kotlin.jvm.internal.InlineMarker
import kotlin.jvm.internal.Intrinsics
import soldelia.forum.util.TUtil

// Shared arithmetic, string building and collection helpers.
abstract class TextHelpers {
    companion object {
        @JvmStatic
        fun logIntPair(prefix: String, first: Int, separator: String?, second: Int, tag: String?) {
            // ("size ", 3, "x", 4, tag) logs "size 3x4".
            TUtil.log(tag, StringBuilder(prefix).append(first).append(separator).append(second).toString())
        }

        @JvmStatic
        fun putIntegerPair(
            map: HashMap<Any?, Any?>,
            firstKey: String?,
            firstValue: Int?,
            secondValue: Int,
            secondKey: String?
        ) {
            // The second put runs after the first, so equal keys end up holding secondValue; a
            // null firstValue is stored as null.
            map.put(firstKey, firstValue)
            map.put(secondKey, secondValue)
        }

        /**
         * Compares other with the joined text, so ("ab", "c", "abc") is true; a null prefix joins
         * as "null", so (null, "x", "nullx") is true as well.
         */
        @JvmStatic
        fun equalsConcat(prefix: String?, suffix: String?, other: String?): Boolean = other == prefix + suffix

        /**
         * Float version of CommonHelpers.scaleOffset: value 3, origin 1, scale 0.5 and offset 2
         * give (3-1)*0.5+2 = 3.
         */
        @JvmStatic
        fun scaleOffsetFloat(value: Float, origin: Float, scale: Float, offset: Float): Float =
            (value - origin) * scale + offset

        /**
         * Factor 2, multiplier 3, value 10 and divisor 2 give (10-6)/2 = 2; a zero divisor yields
         * Infinity or NaN instead of throwing.
         */
        @JvmStatic
        fun subtractScaledDivide(factor: Float, multiplier: Float, value: Float, divisor: Float): Float =
            (value - factor * multiplier) / divisor

        /**
         * Int.hashCode returns the value itself, so (4, 1, 31) gives (4+1)*31 = 155.
         */
        @JvmStatic
        fun hashCombineInt(value: Int, addend: Int, multiplier: Int): Int =
            (value.hashCode() + addend) * multiplier

        /**
         * Multiplies before the integer division, so (7, 3, 2, 1) gives 21/2+1 = 11; a zero
         * divisor throws ArithmeticException, and large products wrap.
         */
        @JvmStatic
        fun mulDivAdd(value: Int, multiplier: Int, divisor: Int, addend: Int): Int =
            value * multiplier / divisor + addend

        @JvmStatic
        fun bundleOfString(key: String?, value: String?): Bundle {
            val bundle = Bundle()
            // A null value is stored under key as null, not skipped.
            bundle.putString(key, value)
            return bundle
        }


        /**
         * offset counts back from the end: offset 1 is the last element, while offset 0 or one
         * above size throws IndexOutOfBoundsException.
         */
        @JvmStatic
        fun fromEndOfArrayList(list: ArrayList<*>, offset: Int): Any? = list[list.size - offset]

        /**
         * Same indexing as fromEndOfArrayList, for any List.
         */
        @JvmStatic
        fun fromEndOfList(list: List<*>, offset: Int): Any? = list[list.size - offset]

        // Trims like java.lang.String.trim().
        @JvmStatic
        fun trimmedText(editText: EditText): String =
            TUtil.Null2Str(editText.text.toString()).trim { it <= ' ' }

        /**
         * A null file gives "null" followed by the suffix.
         */
        @JvmStatic
        fun filePlus(file: File?, suffix: String?): String = file.toString() + suffix

        /**
         * Keeps the characters from startIndex up to length minus endCount, so ("[abc]", 1, 1)
         * gives "abc"; a negative span throws StringIndexOutOfBoundsException.
         */
        @JvmStatic
        fun trimEnds(text: String, endCount: Int, startIndex: Int): String =
            text.substring(startIndex, text.length - endCount)

        /**
         * ("#", 10L, "!") gives "#10!".
         */
        @JvmStatic
        fun concatLong(prefix: String, value: Long, suffix: String?): String =
            StringBuilder(prefix).append(value).append(suffix).toString()

        @JvmStatic
        fun concatFile(prefix: String, file: File?): String = StringBuilder(prefix).append(file).toString()

        @JvmStatic
        fun concatChar(prefix: String, text: String?, suffix: Char): String =
            StringBuilder(prefix).append(text).append(suffix).toString()

        /**
         * ("a", "b", "c", 5, "d") gives "abc5d".
         */
        @JvmStatic
        fun concatWithInt(first: String, second: String?, third: String?, value: Int, suffix: String?): String =
            StringBuilder(first).append(second).append(third).append(value).append(suffix).toString()

        /**
         * Only the first count arguments reach the format, so args [1, 2] with count 1 and "%d"
         * give "1"; a count above args.size pads with nulls. Formatting uses the default locale,
         * so a decimal separator can be a comma.
         */
        @JvmStatic
        fun formatChecked(args: Array<Any?>, count: Int, format: String, message: String?): String {
            val formatted = String.format(format, *Arrays.copyOf(args, count))
            Intrinsics.checkNotNullExpressionValue(formatted, message)
            return formatted
        }

        @JvmStatic
        fun builderCheckedSequences(
            first: CharSequence?,
            firstName: String?,
            second: CharSequence?,
            secondName: String?,
            start: CharSequence?
        ): StringBuilder {
            // Both checks run before the builder is made, so a null first or second throws
            // NullPointerException naming firstName or secondName; start may be null.
            Intrinsics.checkNotNullParameter(first, firstName)
            Intrinsics.checkNotNullParameter(second, secondName)
            return StringBuilder().append(start)
        }

        /**
         * Same shape as builderCheckedSequences, with a one-argument function as the second
         * checked value.
         */
        @JvmStatic
        fun builderCheckedFunction1(
            sequence: CharSequence?,
            sequenceName: String?,
            function: ((Any?) -> Any?)?,
            functionName: String?,
            start: CharSequence?
        ): StringBuilder {
            Intrinsics.checkNotNullParameter(sequence, sequenceName)
            Intrinsics.checkNotNullParameter(function, functionName)
            return StringBuilder().append(start)
        }

        /**
         * Same again, with a two-argument function as the second checked value.
         */
        @JvmStatic
        fun builderCheckedFunction2(
            sequence: CharSequence?,
            sequenceName: String?,
            function: ((Any?, Any?) -> Any?)?,
            functionName: String?,
            start: CharSequence?
        ): StringBuilder {
            Intrinsics.checkNotNullParameter(sequence, sequenceName)
            Intrinsics.checkNotNullParameter(function, functionName)
            return StringBuilder().append(start)
        }

        /**
         * Floats print as Float.toString writes them, so ("(", 1f, ",", 2.5f, ")") gives
         * "(1.0,2.5)".
         */
        @JvmStatic
        fun builderFloats(prefix: String, first: Float, separator: String?, second: Float, suffix: String?): StringBuilder =
            StringBuilder(prefix).append(first).append(separator).append(second).append(suffix)

        @JvmStatic
        fun builderOf2(first: String?, second: String?): StringBuilder = StringBuilder().append(first).append(second)

        /**
         * Same text as concatWithInt, but returns the builder open for more appends.
         */
        @JvmStatic
        fun builderWithInt(first: String, second: String?, third: String?, value: Int, suffix: String?): StringBuilder =
            StringBuilder(first).append(second).append(third).append(value).append(suffix)

        @JvmStatic
        fun builderOf5(first: String, second: String?, third: String?, fourth: String?, fifth: String?): StringBuilder =
            StringBuilder(first).append(second).append(third).append(fourth).append(fifth)


        @JvmStatic
        fun invokeSum(first: Int, second: Int, function: (Any?) -> Any?) {
            // The function gets the boxed Int sum and its result is dropped; a sum past Int range
            // wraps before the call.
            function.invoke(first + second)
        }

        @JvmStatic
        fun restoreCanvasInline(startMarker: Int, canvas: Canvas, saveCount: Int, endMarker: Int) {
            InlineMarker.finallyStart(startMarker)
            // Restores the canvas to the state saved at saveCount, dropping every save made after
            // it; Android throws IllegalArgumentException for a saveCount below 1.
            canvas.restoreToCount(saveCount)
            InlineMarker.finallyEnd(endMarker)
        }

        /**
         * Same effect as putIntegerPair with the arguments in another order; both values are
         * stored as boxed Ints.
         */
        @JvmStatic
        fun putIntPair(firstValue: Int, map: HashMap<Any?, Any?>, firstKey: String?, secondValue: Int, secondKey: String?) {
            map.put(firstKey, firstValue)
            map.put(secondKey, secondValue)
        }
            // The helpers below join their parts as StringBuilder.append does (a null part reads
        // "null"); the log ones log the result under the tag given last.

        @JvmStatic
        fun builderConcat(first: String?, second: String?): StringBuilder = StringBuilder().append(first).append(second)

        /**
         * concatFive, concatToBuilder, newBuilderConcat4 and newBuilderConcat5 all reach this one,
         * which returns a new builder each call.
         */
        @JvmStatic
        fun builderOf(first: String?, second: Any?, third: String?, fourth: Any?, fifth: String?): StringBuilder =
            StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth)

        @JvmStatic
        fun builderOfWithInt(first: String?, second: Any?, third: String?, value: Int, fifth: String?): StringBuilder =
            StringBuilder().append(first).append(second).append(third).append(value).append(fifth)

        /**
         * (1, 2) gives "12", not a sum.
         */
        @JvmStatic
        fun combine(first: Any?, second: Any?): String = StringBuilder().append(first).append(second).toString()

        /**
         * ("x=", 1, ", y=", 2, ";") gives "x=1, y=2;".
         */
        @JvmStatic
        fun concatFive(first: String?, second: Any?, third: String?, fourth: Any?, fifth: String?): String =
            builderOf(first, second, third, fourth, fifth).toString()

        @JvmStatic
        fun concatToBuilder(first: String?, second: Any?, third: String?, fourth: Any?, fifth: String?): StringBuilder =
            builderOf(first, second, third, fourth, fifth)

        /**
         * A bundle holding the one string value under key.
         */
        @JvmStatic
        fun createBundle(key: String?, value: String?): Bundle = bundleOfString(key, value)

        @JvmStatic
        fun logConcatInts(prefix: String?, first: Int, separator: String?, second: Int, tag: String?) {
            // ("pos ", 2, "/", 9, tag) logs "pos 2/9"; logTwoIntMessage and logTwoInts forward
            // here.
            TUtil.log(tag, StringBuilder().append(prefix).append(first).append(separator).append(second).toString())
        }

        @JvmStatic
        fun logTwoIntMessage(prefix: String?, first: Int, separator: String?, second: Int, tag: String?) {
            logConcatInts(prefix, first, separator, second, tag)
        }

        @JvmStatic
        fun logTwoInts(prefix: String?, first: Int, separator: String?, second: Int, tag: String?) {
            logConcatInts(prefix, first, separator, second, tag)
        }

        @JvmStatic
        fun logTwoValues(prefix: String?, first: Any?, separator: String?, second: Any?, tag: String?) {
            // Same layout as logConcatInts, for values of any type, each appended through its
            // toString.
            TUtil.log(tag, StringBuilder().append(prefix).append(first).append(separator).append(second).toString())
        }

        /**
         * Same as builderConcat and builderOf2.
         */
        @JvmStatic
        fun newBuilderConcat(first: String?, second: String?): StringBuilder = StringBuilder().append(first).append(second)

        @JvmStatic
        fun newBuilderConcat4(first: String?, second: Any?, third: String?, fourth: Any?, fifth: String?): StringBuilder =
            builderOf(first, second, third, fourth, fifth)

        @JvmStatic
        fun newBuilderConcat5(first: String?, second: Any?, third: String?, fourth: Any?, fifth: String?): StringBuilder =
            builderOf(first, second, third, fourth, fifth)

        /**
         * The field's text with surrounding blanks removed; an empty field gives "".
         */
        @JvmStatic
        fun readTrimmedText(editText: EditText): String = trimmedText(editText)

        /**
         * Drops endCount characters from the end and starts at startIndex, so ("a|b|", 1, 0) gives
         * "a|b".
         */
        @JvmStatic
        fun substringFromEnd(text: String, endCount: Int, startIndex: Int): String = trimEnds(text, endCount, startIndex)

        /**
         * The field's text as typed, untrimmed.
         */
        @JvmStatic
        fun textOf(editText: EditText): String = editText.text.toString()
    }
}
