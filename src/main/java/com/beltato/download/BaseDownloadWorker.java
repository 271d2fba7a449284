package com.beltato.download;

import android.content.Context;
import android.os.Parcelable;

import com.beltato.download.kernel.BaseDownloadInfo;
import com.beltato.download.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 执行一个下载任务：先写临时文件，完成后改名为保存名
 */
public class BaseDownloadWorker implements Runnable {

    private static final String TAG = "BaseDownloadWorker";

    /** 下载过程回调；可随任务一起序列化 */
    public interface DownloadCallBack extends Parcelable {
        void onDownloadStart(String downloadUrl, long totalSize);

        void onDownloadWait(String downloadUrl);

        void onDownloadWorking(String downloadUrl, long totalSize, long downloadSize, int downloadProgress);

        void onDownloadPausing(String downloadUrl);

        void onDownloadPaused(String downloadUrl);

        void onDownloadCanceling(String downloadUrl);

        void onDownloadCanceled(String downloadUrl);

        void onDownloadFailed(String downloadUrl);

        void onDownloadCompleted(String downloadUrl, String filePath, long fileSize);
    }

    private final Context mContext;
    private final BaseDownloadInfo mInfo;

    public BaseDownloadWorker(Context context, BaseDownloadInfo info) {
        this.mContext = context;
        this.mInfo = info;
    }

    @Override
    public void run() {
        DownloadCallBack cb = mInfo.getCallBack();
        String url = mInfo.getUrl();
        File dir = new File(mInfo.getSaveDir());
        File target = new File(dir, mInfo.getSaveName());
        File temp = new File(dir, mInfo.getSaveName() + ".tmp");
        HttpURLConnection conn = null;
        try {
            dir.mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("http " + conn.getResponseCode());
            }
            long total = conn.getContentLength();
            mInfo.setfSize(total);
            mInfo.setdSize(0);
            setState(BaseDownloadStateFactory.State.DOWNLOADING);
            if (cb != null) {
                cb.onDownloadStart(url, total);
            }
            long done = 0;
            int lastPercent = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    done += len;
                    mInfo.setdSize(done);
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        // 进度变化时通知界面刷新进度条
                        lastPercent = percent;
                        BaseDownloadOperate.notifyState(mContext, mInfo);
                    }
                    if (cb != null) {
                        cb.onDownloadWorking(url, total, done, percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (total <= 0) {
                mInfo.setfSize(done);
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new java.io.IOException("rename failed: " + target);
            }
            setState(BaseDownloadStateFactory.State.DOWNLOADED);
            if (cb != null) {
                cb.onDownloadCompleted(url, target.getAbsolutePath(), done);
            }
        } catch (Exception e) {
            Log.e(TAG, "download failed " + url + ": " + e);
            temp.delete();
            setState(BaseDownloadStateFactory.State.FAILED);
            if (cb != null) {
                cb.onDownloadFailed(url);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void setState(BaseDownloadStateFactory.State state) {
        mInfo.setState(BaseDownloadStateFactory.create(state));
        BaseDownloadOperate.notifyState(mContext, mInfo);
    }
}
