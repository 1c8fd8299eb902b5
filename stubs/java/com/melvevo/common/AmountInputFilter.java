// Stand-in for the maker's common library (money input filter), written for this project: only the members the app calls.
package com.melvevo.common;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Keeps an amount field to at most maxIntegerDigits digits before the point and two after it.
 * An edit that would break that, or a leading point, is refused whole.
 */
public class AmountInputFilter implements InputFilter {

    private final Pattern pattern;

    public AmountInputFilter(int maxIntegerDigits) {
        pattern = Pattern.compile("\\d{0," + maxIntegerDigits + "}(\\.\\d{0,2})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (!result.startsWith(".") && pattern.matcher(result).matches()) {
            return null; // the edit is kept as typed
        }
        // Refused: the replaced part of the field stays as it was.
        return dest.subSequence(dstart, dend);
    }
}
