/*
 * File-system helpers for creating paths, checking existence, copying and opening files. The
 * create and copy methods make any missing parent directories first, so callers may pass deep
 * paths. The create methods log an IOException and still return the File, while copy reports
 * failure through its boolean. openFileByPath resolves a content Uri through the app's
 * FileProvider and lets the system choose the viewer.
 */
package com.base.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static File createSDFile(String path) {
        File file = new File(path);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // createNewFile returns false and leaves the file alone when it already exists, so an
            // existing file is kept rather than truncated.
            file.createNewFile();
        } catch (IOException e) {
            LogUtils.v("FileUtils", "createSDFile " + e);
        }
        return file;
    }

    public static File createSDDir(String path) {
        File dir = new File(path);
        // The result of mkdirs is ignored, so a caller that needs the directory must check the
        // returned File.
        dir.mkdirs();
        return dir;
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Opens a file with the app the system picks, through the app's FileProvider. */
    public static void openFileByPath(Context context, String path) {
        File file = new File(path);
        // The authority must match a provider declared in the manifest with this suffix, and the
        // path must lie inside one of its configured roots; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".BrowserFileProvider", file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // The read grant lets the receiving app open the content Uri, and NEW_TASK allows a
        // non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static boolean copy(File src, File dst) {
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        // Both streams are closed by try-with-resources even on failure; an existing dst is
        // overwritten, and a failed copy may leave a partial dst behind.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.v("FileUtils", "copy " + e);
            return false;
        }
    }
}
