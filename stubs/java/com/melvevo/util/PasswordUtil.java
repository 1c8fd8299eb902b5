// Stand-in for the maker's util library (password rule), written for this project: only the members the app calls.
package com.melvevo.util;

import java.util.regex.Pattern;

/**
 * The password rule of the app: 6 to 16 characters, letters and digits only.
 */
public class PasswordUtil {

    private static final Pattern RULE = Pattern.compile("[A-Za-z0-9]{6,16}");

    public static boolean isValid(String password) {
        return password != null && RULE.matcher(password).matches();
    }
}
