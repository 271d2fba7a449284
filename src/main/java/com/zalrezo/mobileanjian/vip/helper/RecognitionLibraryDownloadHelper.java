package com.zalrezo.mobileanjian.vip.helper;

import android.os.Handler;
import android.os.Looper;

import com.zalrezo.mobileanjian.vip.manager.ThreadPoolManager;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 文字识别库下载：下载压缩包并解压到 /sdcard/MobileAnJianVip/tessdata
 */
public class RecognitionLibraryDownloadHelper {

    private static final String TAG = RecognitionLibraryDownloadHelper.class.getSimpleName();
    private static final String ZIP_NAME = "recognition_library.zip";
    private static final int TIMEOUT = 30 * 1000;

    private static volatile RecognitionLibraryDownloadHelper sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean isDownloading;

    private RecognitionLibraryDownloadHelper() {
    }

    public static RecognitionLibraryDownloadHelper get() {
        if (sInstance == null) {
            synchronized (RecognitionLibraryDownloadHelper.class) {
                if (sInstance == null) {
                    sInstance = new RecognitionLibraryDownloadHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 识别库目录中已有文件即视为可用
     */
    public boolean isRecognitionLibraryAvailable() {
        return hasFile(new File(PathUtil.getMobileAnJianRecognitionLibrary()));
    }

    private boolean hasFile(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.isFile() || hasFile(file)) {
                return true;
            }
        }
        return false;
    }

    private void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFiles(file);
            }
            file.delete();
        }
    }

    /**
     * 下载并解压识别库，结果在主线程回调；已存在时直接回调 alreadyExist
     */
    public void download(final OnDownloadListener listener, final String url) {
        if (isRecognitionLibraryAvailable()) {
            listener.alreadyExist();
            return;
        }
        synchronized (this) {
            if (isDownloading) {
                SlLog.i(TAG, "download --> already downloading");
                return;
            }
            isDownloading = true;
        }
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                File zipFile = new File(PathUtil.getMobileAnjianCachePath(), ZIP_NAME);
                try {
                    downloadFile(url, zipFile);
                    List<String> entries = ZipUtil.unzipFileList(zipFile, new File(PathUtil.getMobileAnJianRecognitionLibrary()));
                    SlLog.i(TAG, "download --> unzip entries=" + entries.size());
                    if (!isRecognitionLibraryAvailable()) {
                        error = "解压识别库失败";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                    deleteFiles(new File(PathUtil.getMobileAnJianRecognitionLibrary()));
                } finally {
                    zipFile.delete();
                    synchronized (RecognitionLibraryDownloadHelper.this) {
                        isDownloading = false;
                    }
                }
                final String message = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            listener.onDownloadSuccess();
                        } else {
                            listener.onDownloadFailed(message);
                        }
                    }
                });
            }
        });
    }

    private void downloadFile(String url, File target) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        InputStream in = null;
        OutputStream out = null;
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("下载失败 code=" + code);
            }
            in = connection.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            connection.disconnect();
        }
    }

    /**
     * 下载结果回调（主线程）
     */
    public interface OnDownloadListener {
        void alreadyExist();

        void onDownloadSuccess();

        void onDownloadFailed(String message);
    }
}
