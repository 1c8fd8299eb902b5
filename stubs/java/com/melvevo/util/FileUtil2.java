// Stand-in for the maker's util library (upload paths), written for this project: only the members the app calls.
package com.melvevo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * Turns what the app holds for a file (a path or a uri string) into a plain file path.
 */
public class FileUtil2 {

    /**
     * A plain path stays as it is; a file:// uri gives its path; a content:// uri is copied into
     * the cache folder and the copy's path is returned. null or an unreadable uri gives "".
     */
    public static String getFilePath(Context context, String path) {
        if (path == null) {
            return "";
        }
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String file = FileUtil.uriToFile(context, uri);
            return file == null ? "" : file;
        }
        return path;
    }
}
