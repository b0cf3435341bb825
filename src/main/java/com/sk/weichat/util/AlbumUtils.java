/*
 * Launches the system image picker from a Fragment and turns the Uri it returns into a file path.
 * The caller's onActivityResult passes the result Uri to getImagePath.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

public class AlbumUtils {

    public static void openAlbum(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    public static String getImagePath(Context context, Uri uri) {
        String path = null;
        if ("content".equals(uri.getScheme())) {
            // For a content Uri, the MediaStore DATA column holds the path; path stays null when
            // there is no row.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        // Falls back to the Uri's own path, as for a file Uri or when the query gave nothing.
        return path != null ? path : uri.getPath();
    }
}
