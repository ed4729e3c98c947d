// Stand-in for the ad-identity SDK's date helper (com.selmemex.ats.util.DateTimeHandler), which is not served. It formats a
// calendar with a pattern.
package com.selmemex.ats.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateTimeHandler {
    public static final DateTimeHandler INSTANCE = new DateTimeHandler();

    private DateTimeHandler() {}

    public static String calendarToDate(Calendar calendar, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
