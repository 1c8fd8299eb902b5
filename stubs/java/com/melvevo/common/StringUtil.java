// Stand-in for the maker's common library (text and number helpers), written for this project: only the members the app calls.
package com.melvevo.common;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;

/**
 * Text checks, number parsing and formatting, label texts and the password encoder.
 * Values handed to the formatters may be numbers or numeric strings (beans keep most figures as
 * strings). A null or blank value counts as 0; text that is not a number is returned unchanged.
 */
public class StringUtil {

    private static final String MONEY = "0.00";
    private static final String QUANTITY = "0.000";
    private static final String PLAIN = "0.###";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The value as a double; null, blank or non-numeric text gives 0.
     */
    public static double toDouble(Object value) {
        BigDecimal number = toBigDecimal(value);
        return number == null ? 0 : number.doubleValue();
    }

    /**
     * The exact product of two numbers as plain text, for example "3" × "2.50" gives "7.50".
     */
    public static String multiply(Object a, Object b) {
        BigDecimal x = toBigDecimal(a);
        BigDecimal y = toBigDecimal(b);
        if (x == null || y == null) {
            return "0";
        }
        return x.multiply(y).toPlainString();
    }

    /** A number without trailing zeros, at most three decimals: 12.500 gives "12.5". */
    public static String formatNumber(Object value) {
        return format(value, PLAIN);
    }

    /** Two decimals: 12.5 gives "12.50". */
    public static String formatMoney(Object value) {
        return format(value, MONEY);
    }

    /** Three decimals, as quantities are kept: 12.5 gives "12.500". */
    public static String formatQuantity(Object value) {
        return format(value, QUANTITY);
    }

    /** At most three decimals, no trailing zeros: 5 - 3.5 gives "1.5". */
    public static String formatDecimal(double value) {
        return format(value, PLAIN);
    }

    /** Formats with a java.text.DecimalFormat pattern such as "#.##", rounding half up. */
    public static String formatDecimal(double value, String pattern) {
        return format(value, pattern);
    }

    /** The label followed by the value, for example "状态：" and "到账" give "状态：到账". */
    public static String buildLabelText(Context context, String label, String value) {
        return (label == null ? "" : label) + (value == null ? "" : value);
    }

    /** Like buildLabelText; a number value is written without trailing zeros (12.0 gives "12"). */
    public static String formatLabel(Context context, String label, Object value) {
        String text = value instanceof Number ? formatNumber(value) : (value == null ? "" : value.toString());
        return buildLabelText(context, label, text);
    }

    /** Label, value and unit: "预计售完：", "3", " 天" give "预计售完：3 天". */
    public static String formatLabelUnit(Context context, String label, String value, String unit) {
        return buildLabelText(context, label, (value == null ? "" : value) + (unit == null ? "" : unit));
    }

    /** Label and a quantity with three decimals: "库存：", "5" give "库存：5.000". */
    public static String formatQty(Context context, String label, Object qty) {
        return buildLabelText(context, label, formatQuantity(qty));
    }

    /**
     * One-way encoding of a password before it is sent: the lower-case hex MD5 of its UTF-8
     * bytes. Login, pay password and withdrawal use the same encoder.
     */
    public static String encodePassword(String password) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BigDecimal toBigDecimal(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return null;
            }
            return BigDecimal.valueOf(d);
        }
        String text = value.toString().trim();
        if (text.length() == 0) {
            return null;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String format(Object value, String pattern) {
        BigDecimal number;
        if (value == null || value.toString().trim().length() == 0) {
            number = BigDecimal.ZERO;
        } else {
            number = toBigDecimal(value);
            if (number == null) {
                return value.toString();
            }
        }
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        String text = df.format(number);
        // A value that rounds to zero is written without a minus sign.
        if (text.startsWith("-") && text.matches("-[0.]*")) {
            text = text.substring(1);
        }
        return text;
    }
}
