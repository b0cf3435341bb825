/*
 * Gives the inverse of ClickUtil's check; an accepted call also updates the shared timestamp.
 */
package com.sk.weichat.util;

public class ClickUtils {

    public static boolean isFastClick() {
        return !ClickUtil.isNormalClick();
    }
}
