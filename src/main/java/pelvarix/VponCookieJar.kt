/*
 * Bridges cookies between OkHttp and the WebView CookieManager so both HTTP stacks read and write
 * one cookie store. Responses pass through saveFromResponse, which writes each cookie's header
 * form into CookieManager under the response host, rebuilding the GUID cookie first. Requests pass
 * through loadForRequest, which reads the CookieManager string for the host and turns it back into
 * OkHttp cookies with parseCookies. parseCookies walks the string by index, splitting name/value
 * pairs from attributes, and hands expires values to parseDate, which uses the two compiled
 * patterns and the small digit and month parsers. PUBLIC_SUFFIXES is sorted in init because the
 * domain check binary-searches it.
 */
package pelvarix

import android.text.format.Time
import android.webkit.CookieManager
import java.util.Arrays
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.min
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class VponCookieJar : CookieJar {
    /**
     * PUBLIC_SUFFIXES lives in the companion, so each new jar re-sorts the same shared array in
     * place; Arrays.binarySearch in parseCookies needs it sorted.
     */
    init {
        PUBLIC_SUFFIXES.sort()
    }

    /**
     * Matches dates such as "09 Jun 2021 10:18:14" or "09-Jun-21 10:18:14": group 1 is the day, 2
     * the month name, 3 the year and 4 the time, as parseDate reads them.
     */
    val RFC_DATE_PATTERN_TEXT = "([0-9]{1,2})[- ]([A-Za-z]{3,9})[- ]([0-9]{2,4})[ ]([0-9]{1,2}:[0-9][0-9]:[0-9][0-9])"
    /**
     * Matches asctime dates such as " Jun  9 10:18:14 2021", which need a leading space and allow
     * several spaces before the day: group 1 is the month, 2 the day, 3 the time and 4 the year.
     */
    val ANSIC_DATE_PATTERN_TEXT = "[ ]([A-Za-z]{3,9})[ ]+([0-9]{1,2})[ ]([0-9]{1,2}:[0-9][0-9]:[0-9][0-9])[ ]([0-9]{2,4})"

    val rfcPattern = Pattern.compile(RFC_DATE_PATTERN_TEXT)
    val ansicPattern = Pattern.compile(ANSIC_DATE_PATTERN_TEXT)

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {

        AdLogger.debug(LOG_TAG, " ------->>Cookie Store -> CookieManager  URL:" + url);

        for (cookie in cookies) {
            // Every cookie is keyed by the response host unless it is the GUID cookie and its
            // domain contains one of the two domain constants.
            var cookieDomain = url.host
            var cookieString = cookie.toString()
            if (cookie.name == GUID_COOKIE_NAME) {
                // The GUID cookie is rebuilt with the root path so it applies to every path on its
                // domain; persistence, secure and httpOnly are copied over one by one.
                val cookieBuilder = Cookie.Builder()
                    .name(GUID_COOKIE_NAME)
                    .value(cookie.value)
                    .path(ROOT_PATH)
                    .domain(cookie.domain)
                // Builder.expiresAt marks the cookie persistent, so the expiry is copied only from
                // cookies that already were persistent and a session cookie stays a session
                // cookie.
                if (cookie.persistent) cookieBuilder.expiresAt(cookie.expiresAt)
                if (cookie.secure) cookieBuilder.secure()
                if (cookie.httpOnly) cookieBuilder.httpOnly()

                // Cookie.Builder takes the domain without its leading dot.
                if (cookie.domain.contains(VPON_DOMAIN)) {
                    cookieDomain = VPON_DOMAIN
                    cookieBuilder.domain(cookieDomain.substring(1))
                } else if (cookie.domain.contains(PELVARIX_DOMAIN)) {
                    cookieDomain = PELVARIX_DOMAIN
                    cookieBuilder.domain(cookieDomain.substring(1))
                }
                cookieString = cookieBuilder.build().toString()
            }
            // An empty key is skipped instead of being handed to CookieManager.setCookie.
            if (cookieDomain.isEmpty()) {
                continue
            }

            // cookieString is the Set-Cookie text from Cookie.toString(), attributes included, so
            // CookieManager receives the same expiry, path and flags.
            CookieManager.getInstance().setCookie(cookieDomain, cookieString)
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        AdLogger.debug(LOG_TAG, " ------->>CookieManager -> Cookie Store URL:" + url);
        var cookies: ArrayList<Cookie> = ArrayList()
        // The host is both the lookup key and the domain given to every parsed cookie, with the
        // path defaulting to the root; an absent or empty entry yields an empty list, never null.
        val cookiesAsStr = CookieManager.getInstance()?.getCookie(url.host)
        if (!cookiesAsStr.isNullOrEmpty()) {
            cookies = parseCookies(url.host, ROOT_PATH, cookiesAsStr)
        }

        return cookies
    }

    /**
     * Walks cookieString with one index, ptr: each outer pass reads one name/value pair, then the
     * inner loop consumes attributes until a comma or the end, and the cookie is added unless its
     * domain was rejected. Example: "a=1; Secure, b=2" yields a secure cookie a and a plain cookie
     * b, because the comma after Secure starts the second pass.
     */
    fun parseCookies(domain: String, defaultPath: String, cookieString: String): ArrayList<Cookie> {
        val cookies = ArrayList<Cookie>()
        var ptr = 0
        val length = cookieString.length

        // The range check also ends the loop when an index search returned -1 and that value was
        // copied into ptr.
        while (ptr in 0..<length) {
            if (cookieString[ptr] == SPACE_CHAR) {
                ptr += 1
                continue
            }
            var equalSymbolIndex = length
            val semicolonIndex = cookieString.indexOf(SEMICOLON_CHAR, ptr)
            val equalsIndex = cookieString.indexOf(EQUALS_CHAR, ptr)

            val oldPtr = ptr
            var endOfValue: Int

            val cookieBuilder = Cookie.Builder().domain(domain).path(defaultPath)
            var domainRejected = false

            // A semicolon before the first '=', or no '=' at all, makes a name-only cookie with an
            // empty value; if there is no semicolon either, the name runs to the end, ptr becomes
            // -1 and parsing stops after this cookie is added.
            if ((semicolonIndex in 0..<equalsIndex) || (equalsIndex == -1)) {
                equalSymbolIndex = semicolonIndex
                cookieBuilder.name(cookieString.substring(oldPtr, if (equalSymbolIndex == -1) length else equalSymbolIndex)).value("")
            } else {
                val cookieName = cookieString.substring(oldPtr, equalsIndex)
                cookieBuilder.name(cookieName)

                // A value opening with a quote moves ptr to the closing quote so a semicolon
                // inside the quotes does not end the value; the quotes stay in the stored value.
                // With no closing quote the whole parse stops and this cookie is discarded.
                if (equalsIndex < length - 1 && cookieString[equalsIndex + 1] == QUOTE_CHAR) {
                    ptr = cookieString.indexOf(QUOTE_CHAR, equalsIndex + 2)
                    if (ptr == -1) {
                        break
                    }
                }

                endOfValue = cookieString.indexOf(SEMICOLON_CHAR, ptr)

                if (endOfValue == -1) {
                    endOfValue = length
                }

                val max_value_length = MAX_VALUE_LENGTH

                // valueLength counts the '=' too, so a value of exactly 4096 characters gives 4097
                // and takes the truncating branch, which still keeps all 4096 characters.
                val valueLength = endOfValue - equalsIndex

                if (valueLength > max_value_length) {
                    val value = cookieString.substring(equalsIndex + 1, equalsIndex + 1 + max_value_length)
                    cookieBuilder.value(value)
                } else if (equalsIndex + 1 == endOfValue || endOfValue < equalsIndex) {
                    cookieBuilder.value("")
                } else {
                    val value = cookieString.substring(equalsIndex + 1, endOfValue)
                    cookieBuilder.value(value)
                }
                // equalSymbolIndex is reused here to hold the end of the pair, either the
                // semicolon index or length.
                equalSymbolIndex = endOfValue
            }

            // ptr now points to the end of the name/value pair
            ptr = equalSymbolIndex

            // Spaces and semicolons fall through to ptr += 1 at the bottom; each recognised token
            // advances ptr itself and uses continue to skip that increment.
            while (ptr in 0..<length) {
                if ((cookieString[ptr] != SPACE_CHAR) && (cookieString[ptr] != SEMICOLON_CHAR)) {
                    // A comma closes this cookie's attributes; ptr moves past it so the next outer
                    // pass starts the following cookie.
                    if (cookieString[ptr] == COMMA_CHAR) {
                        ptr += 1
                        break
                    } else if (length - ptr >= SECURE_ATTR_LENGTH &&
                        SECURE_ATTR.equals(cookieString.substring(ptr, ptr + SECURE_ATTR_LENGTH), ignoreCase = true)
                    ) {
                        // The match is on the next SECURE_ATTR_LENGTH characters ignoring case, so
                        // "Secure" and "SECURE" both count; an optional '=' right after the flag
                        // is stepped over.
                        cookieBuilder.secure()
                        ptr += SECURE_ATTR_LENGTH
                        if (ptr != length && cookieString[ptr] == EQUALS_CHAR) {
                            ptr += 1
                        }
                        continue
                    } else if (length - ptr >= HTTPONLY_ATTR_LENGTH &&
                        HTTPONLY_ATTR.equals(cookieString.substring(ptr, ptr + HTTPONLY_ATTR_LENGTH), ignoreCase = true)
                    ) {
                        // HttpOnly is matched the same way and stepped over, including a trailing
                        // '='; the builder is left unchanged for it.
                        ptr += HTTPONLY_ATTR_LENGTH
                        if (ptr != length && cookieString[ptr] == EQUALS_CHAR) {
                            ptr += 1
                        }
                        continue
                    } else {
                        // Any other token is read as name=value, with the name lowercased so the
                        // comparisons against the constants ignore case.
                        equalSymbolIndex = cookieString.indexOf(EQUALS_CHAR, ptr)
                        if (equalSymbolIndex > 0) {
                            val name = cookieString.substring(ptr, equalSymbolIndex).lowercase(Locale.getDefault())
                            var comma: Int

                            if (name == EXPIRES_ATTR) {
                                comma =
                                    cookieString.indexOf(COMMA_CHAR, equalSymbolIndex)
                                // We have encountered an expires attribute with the date fomatted
                                // per RFC 1123 wherein a comma is used to separate sections of the
                                // date. If the comma falls within the next 10 characters then we
                                // consider it part of the expires attribute.
                                if ((comma != -1) && (comma - equalSymbolIndex <= 10)) {
                                    // For "expires=Wed, 09 Jun 2021 10:18:14 GMT" the comma sits 4
                                    // characters after '=', so the search for the value end
                                    // restarts past it and the whole date, weekday included,
                                    // becomes the value.
                                    ptr = comma + 1
                                }
                            }
                            // Find the next semicolon delimiter.
                            endOfValue = cookieString.indexOf(SEMICOLON_CHAR, ptr)
                            // If no semicolon is found, we still need to find the next comma.
                            comma = cookieString.indexOf(COMMA_CHAR, ptr)
                            if ((endOfValue == -1) && (comma == -1)) {
                                // no semicolon and no comma, take the rest of the string
                                endOfValue = length
                            } else if (endOfValue == -1) {
                                // no semicolon, take the rest of the string up to the comma
                                endOfValue = comma
                            } else if (comma != -1) {
                                // has both a semicolon and a comma, choose the minimum index
                                endOfValue = min(endOfValue, comma)
                            }
                            // ptr now rests on the delimiter, so a comma here ends the cookie on
                            // the next inner pass.
                            ptr = endOfValue
                            var value = cookieString.substring(equalSymbolIndex + 1, endOfValue)
                            // Strip surrounding quotes from the attribute value
                            if ((value.length > 2) && (value[0] == QUOTE_CHAR)) {
                                val closingQuoteIndex = value.indexOf(QUOTE_CHAR, 1)
                                if (closingQuoteIndex > 0) {
                                    value = value.substring(1, closingQuoteIndex)
                                }
                            }
                            if (name == EXPIRES_ATTR) {
                                try {
                                    // A date neither pattern matches makes parseDate throw; the
                                    // error is logged and the builder keeps its earlier expiry
                                    // setting.
                                    cookieBuilder.expiresAt(parseDate(value))
                                } catch (e: java.lang.IllegalArgumentException) {
                                    AdLogger.error(LOG_TAG, "illegal format for expires: " + value)
                                }
                            } else if (name == MAX_AGE_ATTR) {
                                try {
                                    // max-age is in seconds from now: "max-age=60" sets the expiry
                                    // 60000 ms after the current time; a non-numeric value is
                                    // logged and ignored.
                                    cookieBuilder.expiresAt(System.currentTimeMillis() + 1000L * value.toLong())
                                } catch (e: NumberFormatException) {
                                    AdLogger.error(LOG_TAG, "illegal format for max-age: " + value)
                                }
                            } else if (name == PATH_ATTR) {
                                // An empty path keeps the default path passed in.
                                if (value.isNotEmpty()) {
                                    cookieBuilder.path(value)
                                }
                            } else if (name == DOMAIN_ATTR) {
                                // A dot at index 0 as the only dot, as in ".com", rejects the
                                // cookie; continue resumes the scan because ptr already sits past
                                // the value.
                                var lastDot = value.lastIndexOf(DOT_CHAR)
                                if (lastDot == 0) {
                                    domainRejected = true
                                    continue
                                }
                                try {
                                    // A numeric last label is treated as an IP address, which must
                                    // equal the request host exactly.
                                    val ip = value.substring(lastDot + 1).toInt()
                                    if (value != domain) {
                                        domainRejected = true
                                    }
                                } catch (e: NumberFormatException) {
                                    // Otherwise the domain is lowercased and given a leading dot,
                                    // and lastDot shifts by one to keep pointing at the same dot.
                                    value = value.lowercase(Locale.getDefault())
                                    if (value[0] != DOT_CHAR) {
                                        value = DOT_CHAR.toString() + value
                                        lastDot += 1
                                    }

                                    // The host must end with the domain minus its dot, and when
                                    // the host is at least as long as the dotted domain the
                                    // character just before that suffix must be a dot: for host
                                    // "ads.example.com" and ".example.com" index 3 is '.', while
                                    // "badexample.com" has 'd' at index 2 and is rejected.
                                    var valueMatches = domain.endsWith(value.substring(1))
                                    val length = value.length
                                    val otherDotIndex = domain.length - length
                                    if (domain.length > length - 1 && domain[otherDotIndex] != DOT_CHAR) {
                                        valueMatches = false
                                    }

                                    if (!valueMatches) {
                                        domainRejected = true
                                    } else if (length == lastDot + 3 && length >= 6 && length <= "*.travel".length) {
                                        val whichSuffix = value.substring(1, lastDot)
                                        val suffixIndex = Arrays.binarySearch(PUBLIC_SUFFIXES, whichSuffix)
                                        if (suffixIndex >= 0) {
                                            domainRejected = true
                                        } else {
                                            cookieBuilder.domain(value)
                                        }
                                    } else {
                                        cookieBuilder.domain(value)
                                    }
                                }
                            }
                        } else {
                            // With no '=' anywhere after ptr the rest of the string is ignored and
                            // this cookie is finished.
                            ptr = length
                        }
                        continue
                    }
                }
                ptr += 1
            }
            val built = cookieBuilder.build()
            // A rejected cookie is still parsed to the end of its attributes so ptr lands on the
            // next cookie; only the add is skipped.
            if (!domainRejected && built.domain.isNotEmpty()) {
                cookies.add(built)
            }
        }
        return cookies
    }

    /**
     * Returns UTC epoch milliseconds; find() lets either pattern match anywhere in the string, so
     * a leading weekday or a trailing zone name is ignored.
     */
    @Throws(IllegalArgumentException::class)
    fun parseDate(timeString: String): Long {
        val rfcMatcher = rfcPattern.matcher(timeString)
        var dom: Int
        var month: Int
        var year: Int
        var timeOfDay: TimeOfDay
        if (rfcMatcher.find()) {
            // First try the rfc1123-date format.
            dom = parseDayOfMonth(rfcMatcher.group(1))
            month = parseMonth(rfcMatcher.group(2))
            year = parseYear(rfcMatcher.group(3))
            timeOfDay = parseTime(rfcMatcher.group(4))
        } else {
            val ansicMatcher = ansicPattern.matcher(timeString)
            if (ansicMatcher.find()) {
                // Next try the asctime-date format.
                month = parseMonth(ansicMatcher.group(1))
                dom = parseDayOfMonth(ansicMatcher.group(2))
                timeOfDay = parseTime(ansicMatcher.group(3))
                year = parseYear(ansicMatcher.group(4))
            } else {
                throw java.lang.IllegalArgumentException()
            }
        }

        // Years from 2038 on are clamped to 1 January 2038 (month 0 is January), keeping the
        // parsed time of day.
        if (year >= 2038) {
            year = 2038
            month = 0
            dom = 1
        }

        // Time.set takes second, minute, hour, day, zero-based month and year in that order, in
        // the UTC zone given to the constructor, and toMillis turns the result into epoch
        // milliseconds.
        val time = Time("UTC")
        time.set(
            timeOfDay.second, timeOfDay.minute, timeOfDay.hour, dom, month, year
        )
        return time.toMillis(false)
    }

    class TimeOfDay(val hour: Int, val minute: Int, val second: Int)


    /**
     * Converts one or two ASCII digits by subtracting 48, the code of '0': "09" gives 0*10+9 = 9.
     * The regex groups supply only digits, so there is no validation here.
     */
    fun parseDayOfMonth(dateString: String): Int {
        return if ((dateString.length == 2)) {
            return (dateString[0].code - 48) * 10 + (dateString[1].code - 48)
        } else {
            dateString[0].code - 48
        }
    }

    /**
     * Two-digit years below 70 map to the 2000s and the rest to the 1900s ("21" gives 2021, "99"
     * gives 1999); three digits are offset from 1900 ("121" gives 2021); four digits are taken as
     * written; any other length yields 1970.
     */
    fun parseYear(yearString: String): Int {
        var year: Int
        if ((yearString.length == 2)) {
            year = (yearString[0].code - 48) * 10 + (yearString[1].code - 48)
            if (year < 70) {
                year += 2000
            } else {
                year += 1900
            }
        } else if ((yearString.length == 3)) {
            year = (yearString[0].code - 48) * 100 + (yearString[1].code - 48) * 10 + (yearString[2].code - 48)
            year += 1900
        } else if ((yearString.length == 4)) {
            year = (yearString[0].code - 48) * 1000 + (yearString[1].code - 48) * 100 + (yearString[2].code - 48) * 10 + (yearString[3].code -
                    48)
        } else {
            year = 1970
        }
        return year
    }

    /**
     * Handles "H:MM:SS" and "HH:MM:SS", with colon as the index of the first ':'. For "9:05:30"
     * colon stays 1, the minute comes from indices 2 and 3 (5), colon becomes 4 and the second
     * comes from indices 5 and 6 (30).
     */
    fun parseTime(timeString: String): TimeOfDay {
        var second: Int
        var hour: Int
        var minute: Int

        var colon: Int = 1
        if (timeString[1] == ':') {
            hour = timeString[0].code - 48
        } else {
            colon++
            hour = (timeString[0].code - 48) * 10 + (timeString[1].code - 48)
        }

        minute = (timeString[colon + 1].code - 48) * 10 + (timeString[colon + 2].code - 48)
        colon += 3
        second = (timeString[colon + 1].code - 48) * 10 + (timeString[colon + 2].code - 48)

        return TimeOfDay(hour, minute, second)
    }


    /**
     * Adds the lowercase codes of the first three letters and subtracts 291 to get a small key,
     * which the when maps to a zero-based month for Time.set. Letters after the third are ignored,
     * so abbreviated and full month names give the same result; any key not listed throws
     * IllegalArgumentException.
     */
    fun parseMonth(monthString: String): Int {
        val s = (((Character.toLowerCase(monthString[0]).code) + (Character.toLowerCase(monthString[1]).code)).toChar())
        when ((((Character.toLowerCase(monthString[2]).code) + s.code).toChar()).code - 291) {
            35 -> return 9
            36 -> return 4
            37 -> return 8
            40 -> return 6
            42 -> return 5
            29 -> return 2
            26 -> return 7
            32 -> return 3
            9 -> return 11
            10 -> return 1
            48 -> return 10
            22 -> return 0
            else -> throw IllegalArgumentException()
        }
    }

    companion object {
        const val LOG_TAG = "VponCookieJar"
        /**
         * Name of the one cookie that saveFromResponse rebuilds with the root path and a domain
         * taken from the two constants below.
         */
        const val GUID_COOKIE_NAME = "Pelvarix-Guid"
        const val VPON_DOMAIN = ".evrerio.com"
        const val PELVARIX_DOMAIN = ".pelvarix.com"

        /**
         * HttpOnly attribute name.
         */
        const val HTTPONLY_ATTR = "httponly"
        const val HTTPONLY_ATTR_LENGTH = HTTPONLY_ATTR.length

        const val SECURE_ATTR = "secure"
        const val SECURE_ATTR_LENGTH: Int = SECURE_ATTR.length

        /**
         * Upper bound on a stored value's length; longer values are cut to this many characters in
         * parseCookies.
         */
        const val MAX_VALUE_LENGTH = 4096

        const val COMMA_CHAR = ','

        const val EQUALS_CHAR = '='

        const val QUOTE_CHAR = '"'

        const val EXPIRES_ATTR = "expires"

        const val SPACE_CHAR = ' '

        const val SEMICOLON_CHAR = ';'

        const val MAX_AGE_ATTR = "max-age"

        const val PATH_ATTR = "path"

        const val DOMAIN_ATTR = "domain"

        const val DOT_CHAR = '.'

        /** Root path constant. */
        const val ROOT_PATH = "/"


        /** Second-level labels that are rejected as a cookie domain when followed by a two-letter top-level domain. */
        val PUBLIC_SUFFIXES = arrayOf(
            "ac", "co", "com", "ed", "edu", "go", "gouv", "gov", "info", "lg", "ne", "net", "or", "org"
        )
    }
}
