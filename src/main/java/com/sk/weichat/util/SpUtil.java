/*
 * Reads and writes values in a single private SharedPreferences file named weichat, which every
 * method opens through sp(). The string getters differ only in their default value. put picks the
 * typed setter from the value's runtime class.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("weichat", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static String getStringOrDefault(Context context, String key, String def) {
        return getString(context, key, def);
    }

    public static String get(Context context, String key) {
        return getString(context, key, null);
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0.
        return sp(context).getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Integer, Boolean and Long keep their type. Anything else, for example a Float, is stored
        // as its toString text and must be read back with getString.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Storing a null String is treated by SharedPreferences as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but reads through sp() see the new value at
        // once.
        editor.apply();
    }
}
