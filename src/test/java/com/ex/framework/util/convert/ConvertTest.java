/*
 * Checks that Convert turns numbers and whitespace-padded numeric text into boxed numeric types,
 * and that non-integer text makes the integer converters throw.
 */
package com.ex.framework.util.convert;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class ConvertTest {

    @Test
    public void convertsNumbersAndNumericText() {
        assertEquals(Integer.valueOf(42), Convert.toInt(" 42 "));
        // A double is expected to be truncated, not rounded, so 3.9 gives 3.
        assertEquals(Integer.valueOf(3), Convert.toInt(3.9d));
        assertEquals(Long.valueOf(-7), Convert.toLong("-7\n"));
        assertEquals(Long.valueOf(12), Convert.toLong(new BigDecimal("12")));
        assertEquals(Float.valueOf(1.5f), Convert.toFloat(" 1.5"));
        assertEquals(Double.valueOf(2.25), Convert.toDouble(new BigDecimal("2.25")));
        assertEquals(Double.valueOf(0.5), Convert.toDouble(".5"));
        // Unlike a double value, text with a decimal point is rejected rather than truncated.
        assertThrows(NumberFormatException.class, () -> Convert.toInt("4.2"));
        assertThrows(NumberFormatException.class, () -> Convert.toLong("seven"));
    }
}
