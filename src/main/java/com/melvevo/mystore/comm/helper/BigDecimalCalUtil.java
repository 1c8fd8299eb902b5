package com.melvevo.mystore.comm.helper;

import java.math.BigDecimal;

/**
 * 由于Java的简单类型不能够精确的对浮点数进行运算，这个工具类提供精
 * 确的浮点数运算，包括加减乘除和四舍五入。
 *
 */
public class BigDecimalCalUtil {

    /**
     * Default number of decimal places for add, sub, two-argument mul and two-argument div.
     */
    private static int scalePub = 2;

    /**
     * 提供精确的加法运算。
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static String add(String v1, String v2) {
        // Inputs must be plain decimal strings: a non-numeric string throws NumberFormatException
        // and null throws NullPointerException.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // Rounded half-up to two places, so add("1", "2") gives "3.00" and add("1.005", "0") gives
        // "1.01".
        return round(b1.add(b2), scalePub).toString();
    }

    /**
     * 提供精确的减法运算。
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static String sub(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return round(b1.subtract(b2), scalePub).toString();
    }

    /**
     * 提供精确的乘法运算,保留小数点后2位
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static String mul(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return round(b1.multiply(b2), scalePub);
    }

    /**
     * 提供精确的乘法运算,保留小数点后scale位
     * @param v1 被乘数
     * @param v2 乘数
     * @param scale 表示需要精确到小数点以后几位。
     * @return 两个参数的积
     */
    public static String mul(String v1, String v2,int scale) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return round(b1.multiply(b2), scale);
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，精确到小数点
     * 以后2位，以后的数字四舍五入。
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static String div(String v1, String v2) {
        return div(v1, v2, scalePub);
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     * @param v1 被除数
     * @param v2 除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static String div(String v1, String v2, int scale) {
        if (scale < 0){
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // A zero divisor throws ArithmeticException; div("2", "3") gives "0.67".
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).toString();
    }


    /**
     * 比较大小 大于返回1 等于返回0 小于-1
     */
    public static int compareTo(String v1,String v2){
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // Scale is ignored, so "1.0" and "1.00" compare as 0.
        return b1.compareTo(b2);
    }

    /**
     * 小数点以后位数
     */
    public static String round(BigDecimal v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        // Dividing by one only sets the scale with half-up rounding; the value changes by no more
        // than that rounding.
        BigDecimal b1 = v.divide(new BigDecimal("1"), scale,
                BigDecimal.ROUND_HALF_UP);

        return b1.toString();
    }


    /**
     * 去除小数点后面全为0的情况,后面如果是有效值不变
     */
    public static String formatDecimalStr(String str){
        BigDecimal b = new BigDecimal(str);
        // "12.500" becomes "12.5" and "100.00" becomes "100"; toPlainString keeps "100" from
        // printing as "1E+2".
        return b.stripTrailingZeros().toPlainString();
    }

}
