// Stand-in for the maker's util library (day marks), written for this project: only the members the app calls.
package com.melvevo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day marks, used to do something at most once a day.
 */
public class DayUtil {

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
