/*
 * Rounds a decimal string to two places, half up: " 1.005 " becomes 1.01 and 3 becomes 3.00.
 * Non-numeric text throws NumberFormatException.
 */
package com.sk.weichat.util.crypto;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AmountUtils {

    public static String format(String amount) {
        return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
