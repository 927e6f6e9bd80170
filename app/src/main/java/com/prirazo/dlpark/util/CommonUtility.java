/*
 * Static helpers for dp-to-pixel conversion, date formatting, decimal subtraction, duration text
 * and trimmed EditText input.
 */
package com.prirazo.dlpark.util;

import android.content.res.Resources;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtility {

    public static int dip2px(int dp) {
        // Rounds to nearest using the system density: 3 dp at 1.5 gives 4.5 + 0.5, truncated to 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String longDateToStr(long millis, String pattern) {
        // Uses the default locale and time zone, with a new formatter on each call.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static double sub(double v1, double v2) {
        // BigDecimal.valueOf goes through the double's shortest string, so 0.3 - 0.1 gives 0.2
        // rather than 0.19999999999999998.
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static String formateTime(int minutes) {
        return MathsUtil.formateTime(minutes);
    }

    public static String checkEditText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
