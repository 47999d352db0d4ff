/*
 * Converts a value to a boxed Integer, Long, Float or Double. A Number goes through its own
 * conversion method, so toInt(3.9) is 3, and anything else is parsed from its trimmed text, so
 * toInt(" 42 ") is 42.
 */
package com.ex.framework.util.convert;

/**
 * 类型转换
 * <pre>
 *     数字取其自身的值，其他值按去掉首尾空白的toString()解析
 * </pre>
 */
public class Convert {

    public static Integer toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        // A null value throws NullPointerException here, and text such as "3.5" makes
        // Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(value.toString().trim());
    }

    public static Long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return Long.valueOf(value.toString().trim());
    }

    public static Float toFloat(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        return Float.valueOf(value.toString().trim());
    }

    public static Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return Double.valueOf(value.toString().trim());
    }
}
