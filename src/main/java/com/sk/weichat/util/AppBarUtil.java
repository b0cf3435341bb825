/*
 * Wraps Android runtime permission checks and requests. A caller checks with getDeniedPermissions
 * and asks for the missing ones with requestPermissions. It then forwards the system result to
 * onRequestPermissionsResult, which splits the permissions into granted and denied lists for a
 * PermissionCallback. hasAlwaysDeniedPermission and startApplicationDetailsSettings cover the case
 * where the user must grant from system settings.
 */
package com.sk.weichat.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission helpers.
 */
public class AppBarUtil {

    public interface PermissionCallback {
        /**
         * isAllGranted is true when nothing in the request was denied.
         */
        void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted);

        /**
         * isAllDenied is true when nothing in the request was granted.
         */
        void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied);
    }

    // null when every permission is already granted
    public static List<String> getDeniedPermissions(Activity activity, String... perms) {
        List<String> denied = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        // An empty perms array also gives null.
        return denied.isEmpty() ? null : denied;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching grant result, as when grantResults is shorter,
            // counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Example: CAMERA granted and STORAGE denied calls onPermissionsGranted with [CAMERA] and
        // false, then onPermissionsDenied with [STORAGE] and false; at most one call happens when
        // everything lands on one side.
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, denied, granted.isEmpty());
        }
    }

    // true when a permission is denied and the system will no longer ask for it
    public static boolean hasAlwaysDeniedPermission(Activity activity, String... perms) {
        for (String perm : perms) {
            // shouldShowRequestPermissionRationale is also false for a permission never asked yet
            // or already granted, so pass only permissions that were just denied.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    public static void startApplicationDetailsSettings(Activity activity, int requestCode) {
        // Opens this app's details page in system settings, where the user can grant by hand; the
        // result comes back in onActivityResult with requestCode.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
