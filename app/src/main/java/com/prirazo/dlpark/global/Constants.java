/*
 * Two mutable statics shared app-wide: the citycode string and mExitTime, which starts at zero.
 */
package com.prirazo.dlpark.global;

public class Constants {
    public static String citycode = "440606";
    public static long mExitTime = 0;
}
