/*
 * Logs a warning that names a path that was not found, and takes no other action.
 */
package com.sk.weichat.util;

import android.util.Log;

public class FileUtils {

    public static void handleMissingFile(String path) {
        Log.w("FileUtils", "file not found: " + path);
    }
}
