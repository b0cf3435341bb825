/*
 * Compares dotted version strings part by part, as numbers rather than as text.
 */
package com.sk.weichat.util;

public class VersionUtil {

    // > 0 when a is newer than b, 0 when equal, < 0 when older
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Missing parts count as 0, so 1.2 equals 1.2.0. Comparing 1.10 with 1.9 returns 10 -
            // 9 = 1.
            int diff = part(pa, i) - part(pb, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        // Non-digits are stripped, so 2-beta reads as 2 and a part with no digits reads as 0.
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
