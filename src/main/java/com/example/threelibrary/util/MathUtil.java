package com.example.threelibrary.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic for the video logo placement.
 */
public class MathUtil {

    /** a / b; 0 when b is 0. */
    public static double ratio(double a, double b) {
        return b == 0 ? 0 : a / b;
    }

    /** a / b rounded half-up to scale decimals; 0 when b is 0. */
    public static Double divide(double a, double b, int scale) {
        if (b == 0) {
            return 0d;
        }
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static Double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }
}
