/*
 * Wraps one private SharedPreferences file in static string, int and float getters and setters.
 * Every call goes through the sp field, so init must run first; until then sp is null.
 */
package com.prirazo.dlpark.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("dlpark", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply commits in memory at once and writes to disk later, so a following getString
        // already sees the value.
        sp.edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void removeString(String key) {
        sp.edit().remove(key).apply();
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void putFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }
}
