/*
 * Turns a Uri into a file path in one of two ways. getPath reads the path straight from
 * file-scheme Uris. queryPath asks the content resolver for the media DATA column of the first
 * row. Both return null when they cannot give a path.
 */
package com.garvafen.lnrbapp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri与文件路径
 */
public class UriUtil {

    /**
     * file://形式的Uri直接取路径，其他返回null
     */
    public static String getPath(Uri uri) {
        if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * 从媒体库查询content://形式的Uri对应的文件路径，查不到时返回null
     */
    public static String queryPath(Context context, Uri uri) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }
}
