// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.ImageUtils): the real library is served
// only as androidx builds, which clash with support 28 here. Written from the app's callers: saves a
// bitmap into the public DCIM/<package> folder and asks the media scanner to add it to the album.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {
    private ImageUtils() {
    }

    /** Returns the saved file, or null when the bitmap is empty or cannot be written. */
    public static File save2Album(Bitmap src, Bitmap.CompressFormat format) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0) {
            return null;
        }
        Application app = Utils.getApp();
        String extension = format == Bitmap.CompressFormat.JPEG ? "jpg" : format.name().toLowerCase();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), app.getPackageName());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e("ImageUtils", "save2Album: cannot create " + dir);
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + "_100." + extension);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!src.compress(format, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            Log.e("ImageUtils", "save2Album: cannot write " + file, e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }
}
