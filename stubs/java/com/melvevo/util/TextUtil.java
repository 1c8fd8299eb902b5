// Stand-in for the maker's util library (text checks), written for this project: only the members the app calls.
package com.melvevo.util;

/**
 * Text checks.
 */
public class TextUtil {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
