/*
 * Holds SharedPreferences key names shared across the app.
 */
package com.sk.weichat.util;

public class PreferenceKeys {
    // 是否已同意隐私协议
    public static final String PRIVACY_AGREE_STATUS = "privacy_agree_status";
}
