// Stand-in for the maker's util library (app files), written for this project: only the members the app calls.
package com.melvevo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files the app keeps in its cache folder, and the plain file path of what the app holds for a
 * file (a path or a uri string).
 */
public class FileUtil {

    /** The file named name in the app's cache folder (not created). */
    public static File getTempFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    /**
     * A local path holding the content of uri: the path itself for a file:// uri, otherwise a copy
     * read through the ContentResolver into the cache folder. null when the content cannot be read.
     */
    public static String uriToFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment();
        if (name == null || name.length() == 0) {
            name = "file";
        }
        name = "upload_" + System.currentTimeMillis() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        File target = getTempFile(context, name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            target.delete();
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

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
            String file = uriToFile(context, uri);
            return file == null ? "" : file;
        }
        return path;
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
