/*
 * Gathers static helpers that callers use instead of writing out string joining, logging, null
 * checks and Volley request set-up themselves. Message helpers join their parts with StringBuilder
 * and pass the text to TUtil.log, TUtil.logError or the ExoPlayer Log.w, under the tag given last.
 * Request helpers set priority and a DefaultRetryPolicy, then either return the shared
 * TPhoneServiceBase queue for the caller to add to or add to it themselves. Parameter helpers
 * null-check two named arguments before returning TPhoneServiceBase's common API parameters. No
 * state is kept; every member lives in the companion.
 */
package unnamed

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.google.android.exoplayer2.util.Log
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import java.util.Locale
import kotlin.jvm.internal.Intrinsics
import kotlin.ranges.IntRange
import soldelia.forum.service.TPhoneServiceBase
import soldelia.forum.util.TUtil
import soldelia.volley.request.NWBaseRequest

// Shared string building, logging and request set-up helpers.
abstract class CommonHelpers {
    companion object {
        @JvmStatic
        fun appendThree(builder: StringBuilder, first: String?, second: String?, third: String?) {
            // The parts go onto the caller's builder in order and stay there; nothing is returned.
            builder.append(first)
            builder.append(second)
            builder.append(third)
        }

        @JvmStatic
        fun appendBooleanAndLog(builder: StringBuilder, value: Boolean, tag: String?) {
            // The boolean is written as "true" or "false", and the whole builder, including any
            // earlier contents, is logged.
            builder.append(value)
            TUtil.log(tag, builder.toString())
        }

        @JvmStatic
        fun logErrorConcat(prefix: String, suffix: String?, tag: String?) {
            // Only the joined text goes to the error log; nothing is returned.
            TUtil.logError(tag, StringBuilder(prefix).append(suffix).toString())
        }

        @JvmStatic
        fun logErrorConcat3(prefix: String, middle: String?, suffix: String?, tag: String?) {
            TUtil.logError(tag, StringBuilder(prefix).append(middle).append(suffix).toString())
        }

        /**
         * Maps value from a range starting at origin: value 7, origin 2, scale 3 and offset 1 give
         * (7-2)*3+1 = 16.
         */
        @JvmStatic
        fun scaleOffset(value: Double, origin: Double, scale: Double, offset: Double): Double =
            (value - origin) * scale + offset

        /**
         * For a text whose hashCode is 10, addend 5 and multiplier 31 give (10+5)*31 = 465; Int
         * overflow wraps without an error.
         */
        @JvmStatic
        fun hashCombine(text: String, addend: Int, multiplier: Int): Int =
            (text.hashCode() + addend) * multiplier

        /**
         * Uses the inclusive end, so 0..9 with addend 1 gives 10, the exclusive bound.
         */
        @JvmStatic
        fun rangeEndPlus(range: IntRange, addend: Int): Int = range.endInclusive + addend

        /**
         * Configures the request but does not enqueue it; the caller adds it to the returned
         * shared queue.
         */
        @JvmStatic
        fun configureRequest(
            request: TPhoneServiceBase.ApiGsonPostRequest<*>,
            priority: Request.Priority?,
            timeoutMs: Int,
            maxRetries: Int,
            backoffMultiplier: Float
        ): RequestQueue? {
            request.setPriority(priority)
            // Volley's DefaultRetryPolicy takes the initial timeout in milliseconds, the number of
            // retries and the multiplier by which it lengthens the timeout before each retry; with
            // backoffMultiplier 0 every retry keeps the same timeout.
            request.setRetryPolicy(DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier))
            return TPhoneServiceBase.getRequestQueue()
        }

        /**
         * Attaches a protobuf tag to the field descriptor through the AtProtobuf builder, then
         * builds the descriptor.
         */
        @JvmStatic
        fun buildProtobufField(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor =
            builder.withProperty(AtProtobuf.builder().tag(tag).build()).build()

        /**
         * A null part joins as "null", so concat(null, "x") returns "nullx".
         */
        @JvmStatic
        fun concat(first: String?, second: String?): String = first + second

        /**
         * The Int is written in decimal, so (42, "px") gives "42px".
         */
        @JvmStatic
        fun concat(first: Int, second: String?): String = StringBuilder().append(first).append(second).toString()

        @JvmStatic
        fun concat3(first: String?, second: String?, third: String?): String = first + second + third

        /**
         * Appends the builder's current text through its toString; a null builder adds "null".
         */
        @JvmStatic
        fun concatBuilder(prefix: String, builder: StringBuilder?): String =
            StringBuilder(prefix).append(builder as Any?).toString()

        /**
         * checkNotNullExpressionValue uses message only to name the expression in the
         * NullPointerException when the value is null.
         */
        @JvmStatic
        fun appendCharChecked(builder: StringBuilder, suffix: Char, message: String?): String {
            builder.append(suffix)
            val result = builder.toString()
            Intrinsics.checkNotNullExpressionValue(result, message)
            return result
        }

        /**
         * A Float is written as Float.toString writes it: 1.5f then 'x' appends "1.5x", and 2f
         * keeps its ".0" as "2.0".
         */
        @JvmStatic
        fun appendFloatChar(builder: StringBuilder, value: Float, suffix: Char): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendIntChar(builder: StringBuilder, value: Int, suffix: Char): String {
            // Returns the builder's full text, not only the parts appended here.
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        /**
         * The four parts go onto the caller's builder, which keeps them after the call.
         */
        @JvmStatic
        fun appendFourToString(
            builder: StringBuilder,
            first: String?,
            second: String?,
            third: String?,
            fourth: String?
        ): String {
            builder.append(first)
            builder.append(second)
            builder.append(third)
            builder.append(fourth)
            return builder.toString()
        }

        /**
         * A builder holding "ok=" with true and ";" returns "ok=true;".
         */
        @JvmStatic
        fun appendBooleanString(builder: StringBuilder, value: Boolean, suffix: String?): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        /**
         * Lowercases with targetLocale, so the result depends on that locale's rules; under
         * Turkish rules "I" lowercases to dotless "ı".
         */
        @JvmStatic
        fun lowerCaseChecked(
            locale: Locale?,
            localeMessage: String?,
            text: String,
            targetLocale: Locale,
            resultMessage: String?
        ): String {
            // Throws NullPointerException naming localeMessage when locale is null, before any
            // lowering is done.
            Intrinsics.checkNotNullExpressionValue(locale, localeMessage)
            val lowered = text.lowercase(targetLocale)
            Intrinsics.checkNotNullExpressionValue(lowered, resultMessage)
            return lowered
        }

        /**
         * Returns a fresh builder on every call.
         */
        @JvmStatic
        fun builderOf(text: String?): StringBuilder = StringBuilder().append(text)

        /**
         * ("id=", 12L, ";") builds "id=12;".
         */
        @JvmStatic
        fun builderWithLong(prefix: String, value: Long, suffix: String?): StringBuilder =
            StringBuilder(prefix).append(value).append(suffix)

        @JvmStatic
        fun builderOf3(first: String, second: String?, third: String?): StringBuilder =
            StringBuilder(first).append(second).append(third)

        /**
         * Replaces any list already stored under key; the returned list is the one now in the map,
         * so adding to it fills that map entry.
         */
        @JvmStatic
        fun putNewListLinked(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
            val list = ArrayList<Any?>()
            map.put(key, list)
            return list
        }

        /**
         * Same as putNewListLinked for any mutable map; a LinkedHashMap keeps a replaced key at
         * its first insertion position, a plain map gives no order.
         */
        @JvmStatic
        fun putNewList(map: MutableMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
            val list = ArrayList<Any?>()
            map.put(key, list)
            return list
        }

        @JvmStatic
        fun commonApiParamsForListener(
            listener: Response.ErrorListener?,
            listenerName: String?,
            text: String?,
            textName: String?
        ): Map<String, String>? {
            // Both checks run before the parameters are fetched, so a null listener or text throws
            // NullPointerException naming listenerName or textName.
            Intrinsics.checkNotNullParameter(listener, listenerName)
            Intrinsics.checkNotNullParameter(text, textName)
            val initCommonApiParams: Map<String, String>? = TPhoneServiceBase.getInitCommonApiParams()
            // Throws when TPhoneServiceBase returns null, so callers never get null despite the
            // nullable return type.
            Intrinsics.checkNotNull(initCommonApiParams)
            return initCommonApiParams
        }

        /**
         * Same checks and result as commonApiParamsForListener, taking two strings instead.
         */
        @JvmStatic
        fun commonApiParams(
            first: String?,
            firstName: String?,
            second: String?,
            secondName: String?
        ): Map<String, String>? {
            Intrinsics.checkNotNullParameter(first, firstName)
            Intrinsics.checkNotNullParameter(second, secondName)
            val initCommonApiParams: Map<String, String>? = TPhoneServiceBase.getInitCommonApiParams()
            Intrinsics.checkNotNull(initCommonApiParams)
            return initCommonApiParams
        }

        @JvmStatic
        fun setRetryAndEnqueue(
            timeoutMs: Int,
            maxRetries: Int,
            backoffMultiplier: Float,
            request: TPhoneServiceBase.ApiGsonRequest<*>,
            queuedRequest: TPhoneServiceBase.ApiGsonRequest<*>
        ) {
            // The policy is set on request while queuedRequest is the one enqueued; the two are
            // independent arguments.
            request.setRetryPolicy(DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier))
            // Runs after the policy is set, so the policy is in place when the queue takes the
            // request.
            TPhoneServiceBase.getRequestQueue().add(queuedRequest)
        }

        @JvmStatic
        fun logWarnInt(prefix: String, value: Int, tag: String?) {
            // Logs at warning level through ExoPlayer's Log; a null tag becomes the text "null".
            Log.w(tag.toString(), StringBuilder(prefix).append(value).toString())
        }

        @JvmStatic
        fun logConcat(prefix: String, suffix: String?, tag: String?) {
            // Same joining as logErrorConcat, but passed to TUtil.log instead of TUtil.logError.
            TUtil.log(tag, StringBuilder(prefix).append(suffix).toString())
        }

        @JvmStatic
        fun logConcat3(prefix: String, middle: String?, suffix: String?, tag: String?) {
            TUtil.log(tag, StringBuilder(prefix).append(middle).append(suffix).toString())
        }

        @JvmStatic
        fun logBoolean(prefix: String, value: Boolean, tag: String?) {
            // ("enabled=", false, tag) logs "enabled=false".
            TUtil.log(tag, StringBuilder(prefix).append(value).toString())
        }
            // The helpers below build a message from the given parts (a null part reads "null", as
        // StringBuilder.append does) and log it under the tag given last.

        /**
         * The value goes onto the caller's builder, which keeps it; the whole builder is logged.
         */
        @JvmStatic
        fun appendAndLog(builder: StringBuilder, value: Any?, tag: String?) {
            // Calling this twice on one builder logs the first value again in the second message,
            // since the builder keeps growing.
            builder.append(value)
            TUtil.log(tag, builder.toString())
        }

        /**
         * (3, null) gives "3null".
         */
        @JvmStatic
        fun concat2(first: Any?, second: Any?): String = StringBuilder().append(first).append(second).toString()

        @JvmStatic
        fun concatAndLog(prefix: String?, value: Any?, tag: String?) {
            TUtil.log(tag, StringBuilder().append(prefix).append(value).toString())
        }

        /**
         * A fresh builder holding the text, for callers that go on appending to it.
         */
        @JvmStatic
        fun concatStringHelper(text: String?): StringBuilder = StringBuilder().append(text)

        /**
         * Same as configureRequest for any request: sets priority and retry policy and hands back
         * the shared queue, to which the caller adds the request.
         */
        @JvmStatic
        fun configureRequestQueue(
            request: Request<*>,
            priority: Request.Priority?,
            timeoutMs: Int,
            maxRetries: Int,
            backoffMultiplier: Float
        ): RequestQueue {
            // Priority is set only on an NWBaseRequest; other Request types keep their own
            // priority.
            if (request is NWBaseRequest<*>) request.setPriority(priority)
            request.setRetryPolicy(DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier))
            // Unlike configureRequest, the return type is non-null.
            return TPhoneServiceBase.getRequestQueue()
        }

        /**
         * The common API parameters, for the caller to add its own to. Both values must be
         * non-null: a null one throws, named by firstName or secondName.
         */
        @JvmStatic
        fun getCommonParams(first: Any?, firstName: String, second: Any?, secondName: String): MutableMap<String, String> {
            Intrinsics.checkNotNullParameter(first, firstName)
            Intrinsics.checkNotNullParameter(second, secondName)
            return TPhoneServiceBase.getInitCommonApiParams()
        }

        /**
         * As getCommonParams, for API calls that take an error listener as well.
         */
        @JvmStatic
        fun getCommonParamsWithListener(
            listener: Any?,
            listenerName: String,
            text: Any?,
            textName: String
        ): MutableMap<String, String> = getCommonParams(listener, listenerName, text, textName)

        /**
         * ("[", 5, "]", tag) logs "[5]".
         */
        @JvmStatic
        fun logBracketed(prefix: String?, value: Any?, suffix: String?, tag: String?) {
            TUtil.log(tag, StringBuilder().append(prefix).append(value).append(suffix).toString())
        }

        /**
         * The builder's earlier text is kept in the logged message, as in appendAndLog.
         */
        @JvmStatic
        fun logBuilderBoolean(builder: StringBuilder, value: Boolean, tag: String?) = appendAndLog(builder, value, tag)

        /**
         * These one-line aliases forward their arguments unchanged: logConcat with four arguments,
         * logJoined with four and logWrapped all reach logBracketed.
         */
        @JvmStatic
        fun logConcat(prefix: String?, value: Any?, suffix: String?, tag: String?) =
            logBracketed(prefix, value, suffix, tag)

        /**
         * logConcat2, logConcatBoolean, logDebug, logFlag, logJoined with three arguments,
         * logMessage and logValue all forward to concatAndLog, so each logs through TUtil.log
         * whatever its name.
         */
        @JvmStatic
        fun logConcat2(prefix: String?, value: Any?, tag: String?) = concatAndLog(prefix, value, tag)

        @JvmStatic
        fun logConcatBoolean(prefix: String?, value: Boolean, tag: String?) = concatAndLog(prefix, value, tag)

        @JvmStatic
        fun logConcatError(prefix: String?, value: Any?, tag: String?) {
            // Error-level counterpart of concatAndLog; logErrorConcat2 forwards here.
            TUtil.logError(tag, StringBuilder().append(prefix).append(value).toString())
        }

        @JvmStatic
        fun logDebug(prefix: String?, value: Any?, tag: String?) = concatAndLog(prefix, value, tag)

        @JvmStatic
        fun logErrorConcat2(prefix: String?, value: Any?, tag: String?) = logConcatError(prefix, value, tag)

        @JvmStatic
        fun logFlag(prefix: String?, value: Boolean, tag: String?) = concatAndLog(prefix, value, tag)

        @JvmStatic
        fun logJoined(prefix: String?, value: Any?, tag: String?) = concatAndLog(prefix, value, tag)

        @JvmStatic
        fun logJoined(prefix: String?, value: Any?, suffix: String?, tag: String?) =
            logBracketed(prefix, value, suffix, tag)

        @JvmStatic
        fun logMessage(prefix: String?, value: Any?, tag: String?) = concatAndLog(prefix, value, tag)

        @JvmStatic
        fun logValue(prefix: String?, value: Any?, tag: String?) = concatAndLog(prefix, value, tag)

        @JvmStatic
        fun logWrapped(prefix: String?, value: Any?, suffix: String?, tag: String?) =
            logBracketed(prefix, value, suffix, tag)

        /**
         * Same as concatStringHelper, so each call returns a new builder.
         */
        @JvmStatic
        fun newBuilder(text: String?): StringBuilder = concatStringHelper(text)

        /**
         * ("t=", 7L, "ms") builds "t=7ms".
         */
        @JvmStatic
        fun newBuilderLong(prefix: String?, value: Long, suffix: String?): StringBuilder =
            StringBuilder().append(prefix).append(value).append(suffix)

        /**
         * Sets the retry policy on request and adds queuedRequest (normally the same one) to the
         * shared queue.
         */
        @JvmStatic
        fun retryAndAdd(
            timeoutMs: Int,
            maxRetries: Int,
            backoffMultiplier: Float,
            request: Request<*>,
            queuedRequest: Request<*>
        ) {
            request.setRetryPolicy(DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier))
            // Unlike configureRequestQueue, this adds the request itself, so the caller does not
            // add it.
            TPhoneServiceBase.getRequestQueue().add(queuedRequest)
        }
    }
}
