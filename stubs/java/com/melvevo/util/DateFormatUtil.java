// Stand-in for the maker's util library (date texts), written for this project: only the members the app calls.
package com.melvevo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app sends and shows them.
 */
public class DateFormatUtil {

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return format(new Date(), "yyyy-MM-dd");
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String currentDateTime() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /** date in the given SimpleDateFormat pattern. */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
