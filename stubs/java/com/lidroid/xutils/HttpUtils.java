// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils), which no registry here serves. Own code
// written from the app's callers: downloads a URL to a file over HttpURLConnection on a background
// thread (following redirects) and reports the result on the main thread. The body goes to a
// ".tmp" file next to the target first, so a failed download leaves no partial target.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    /** Saves what url serves to the file at target, replacing it, then calls back. */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(url, new File(target));
                    post(callBack, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<>(file));
                        }
                    });
                } catch (final HttpException e) {
                    post(callBack, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        }, "HttpUtils-download");
        thread.setDaemon(true);
        thread.start();
    }

    private void post(RequestCallBack<File> callBack, Runnable runnable) {
        if (callBack != null) {
            mainHandler.post(runnable);
        }
    }

    private static File fetch(String url, File target) throws HttpException {
        HttpURLConnection connection = null;
        File temp = new File(target.getPath() + ".tmp");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException("HTTP " + code + " " + connection.getResponseMessage() + " for " + url);
            }
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new HttpException("cannot create " + parent);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (target.exists() && !target.delete()) {
                throw new HttpException("cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                throw new HttpException("cannot write " + target);
            }
            return target;
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            temp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
