/*
 * Shows a DownloadManager download's progress on this ProgressBar. setUpdateProgress stores the
 * manager and download id, then starts at most one background thread. Every 300 ms that thread
 * queries the download's byte counts, turns them into a percentage and posts it to the Handler.
 * The Handler applies it with setProgress on the thread that created the view. The loop ends once
 * the percentage reaches 100, or when onDetachedFromWindow interrupts it during its sleep.
 */
package com.zalrezo.mobileanjian.vip.version;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class UpdateProgress extends ProgressBar {
    private DownloadManager downloadManager;
    private long id;
    private Thread thread;
    /**
     * Bound to the Looper of the thread that constructs the view, so progress values sent from the
     * polling thread are applied there; arg1 carries the percentage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpdateProgress.this.setProgress(msg.arg1);
        }
    };

    public UpdateProgress(Context context) {
        super(context);
    }

    public UpdateProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UpdateProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A second call while a poll thread is running starts no new thread, but the loop reads the id
     * and manager fields on each pass, so it follows the new download.
     */
    public void setUpdateProgress(DownloadManager manager, long id) {
        this.id = id;
        this.downloadManager = manager;
        setProgress();
    }

    private void setProgress() {
        if (downloadManager != null) {
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            try {
                                Thread.sleep(300);
                                int[] bytesAndStatus = getBytesAndStatus(id);
                                // Index 1 is the total size and index 0 the bytes so far; with 500
                                // of 2000 bytes the value is 500*100/2000 = 25.
                                final int value = getProgressValue(bytesAndStatus[1], bytesAndStatus[0]);
                                Message msg = new Message();
                                msg.arg1 = value;
                                handler.sendMessage(msg);
                                if (value >= 100)
                                    break;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // 视图已移除，停止轮询
                                return;
                            }
                        }
                    }
                });
                thread.start();
            }
        }
    }

    /**
     * A zero or negative total, including the -1 left when the query finds no row, yields 0
     * instead of dividing by zero.
     */
    private int getProgressValue(long totalBytes, long currentBytes) {
        if (totalBytes <= 0)
            return 0;
        int value = (int) ((currentBytes * 100) / totalBytes);
        return value;
    }

    /**
     * 通过query查询下载状态，包括已下载大小、总大小和下载状态
     */
    private int[] getBytesAndStatus(long downloadId) {
        // Downloaded -1, total -1 and status 0 stay as the result when the cursor is null or has
        // no row.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // Closed in finally so the cursor is released even if a column lookup throws.
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            // Cleared so a later setUpdateProgress call can start a fresh polling thread.
            thread = null;
        }
    }
}
