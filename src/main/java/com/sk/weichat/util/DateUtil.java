/*
 * Keeps a clock corrected to server time. syncServerTime stores the offset, and currentTime and
 * getCurrentDate apply it.
 */
package com.sk.weichat.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    // server time minus local time, in milliseconds
    private static long offset;

    public static void syncServerTime(long serverTime) {
        // A server time of zero or less keeps the previous offset, which starts at 0, meaning
        // local time.
        if (serverTime > 0) {
            offset = serverTime - System.currentTimeMillis();
        }
    }

    public static long currentTime() {
        return System.currentTimeMillis() + offset;
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(currentTime()));
    }
}
