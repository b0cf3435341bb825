/*
 * Decides whether a click is accepted, using the monotonic elapsedRealtime clock and one shared
 * timestamp.
 */
package com.sk.weichat.util;

import android.os.SystemClock;
import android.view.View;

/**
 * One debounce for all clicks: a click within 500 ms of the last accepted one is dropped
 * (a clock that went back, as between host test runs, starts afresh).
 */
public class ClickUtil {
    private static final long INTERVAL = 500;
    /**
     * Starts at -INTERVAL so that a first click near clock zero still passes.
     */
    private static long lastClickTime = -INTERVAL;

    public static boolean canClick(View view) {
        return isNormalClick();
    }

    public static boolean isNormalClick(View view) {
        return isNormalClick();
    }

    static boolean isNormalClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: after a click is accepted at 1000, a click at 1300 is dropped and leaves
        // lastClickTime unchanged, and a click at 1500 is accepted.
        if (now >= lastClickTime && now - lastClickTime < INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
