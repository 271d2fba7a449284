// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.LogUtils): the real library is served
// only as androidx builds, which clash with support 28 here. Written from the app's callers: logs a
// message to logcat and appends it, time-stamped, to the day's log file under the app's files dir
// (files/log/util-yyyy-MM-dd.txt).
package com.blankj.utilcode.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void file(Object content) {
        String text = String.valueOf(content);
        Log.d(TAG, text);
        Date now = new Date();
        File dir = new File(Utils.getApp().getFilesDir(), "log");
        File file = new File(dir, "util-" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".txt");
        String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " D/" + TAG + ": " + text + "\n";
        synchronized (LogUtils.class) {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                Log.e(TAG, "cannot create " + dir);
                return;
            }
            Writer writer = null;
            try {
                writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
                writer.write(line);
            } catch (IOException e) {
                Log.e(TAG, "cannot write " + file, e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
