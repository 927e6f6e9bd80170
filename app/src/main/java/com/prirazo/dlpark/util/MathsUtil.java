/*
 * Formats money and durations for display. Amounts are rounded half-up to two decimals through
 * BigDecimal, and minute counts become Chinese hour-and-minute text.
 */
package com.prirazo.dlpark.util;

import java.math.BigDecimal;

public class MathsUtil {

    public static String formatMoneyData(String money) {
        // Throws NumberFormatException when money is not a decimal string; "2.005" gives "2.01".
        return new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String format(float value) {
        // Going through String.valueOf rounds the float's printed form, not its binary value:
        // 2.675f gives "2.68" here.
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static double round(float value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String formateTime(String minutes) {
        return formateTime(Integer.parseInt(minutes));
    }

    /**
     * 125 gives 2小时5分钟, 120 gives 2小时 and 45 gives 45分钟.
     */
    public static String formateTime(int minutes) {
        int hour = minutes / 60;
        int min = minutes % 60;
        if (hour == 0) {
            return min + "分钟";
        }
        return hour + "小时" + (min == 0 ? "" : min + "分钟");
    }
}
