/*
 * Turns a stored image path into a full URL using the prefix saved in preferences.
 */
package com.sk.weichat.util;

import android.content.Context;

public class ImageUtils {

    // relative paths are served under the "allurl" prefix
    public static String buildImageUrl(Context context, String path) {
        // Null and absolute http or https URLs come back unchanged.
        if (path == null || path.startsWith("http")) {
            return path;
        }
        return SpUtil.getString(context, "allurl", "") + path;
    }
}
