package com.valvatro.dexin.secondui.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Money arithmetic without double rounding errors, and money formatting.
 */
public class BigDecimalUtil {

    /**
     * The exact sum of the two amounts (added as decimal text, not as binary doubles).
     */
    public double add(double v1, double v2) {
        // Double.toString gives the shortest decimal text, so 0.1 + 0.2 yields 0.3, not
        // 0.30000000000000004.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * The amount with two decimals, e.g. 3.5 -> "3.50", 0.126 -> "0.13".
     */
    public static String decimalFormat(double value) {
        // DecimalFormat rounds half-even: 0.125 gives "0.12", 0.135 gives "0.14".
        return new DecimalFormat("0.00").format(new BigDecimal(Double.toString(value)));
    }
}
