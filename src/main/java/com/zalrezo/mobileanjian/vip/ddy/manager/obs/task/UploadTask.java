/*
 * Holds the state shared by upload tasks. The upload status says what kind of entry a task is:
 * new, restarted, completed or failed. The running status tracks one upload through init,
 * uploading, completed or cancelled. The running status is volatile because cancel sets it from
 * the caller's thread while the upload thread reads it between steps.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.obs.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class UploadTask {

    /**
     * Source-only marker annotations with no members; they do not restrict values at compile time
     * or at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RunningStatus {
    }

    /**
     * 初始化状态
     */
    static final int RUNNING_STATUS_INIT = 0;

    /**
     * 已开始或进行上传任务
     */
    static final int RUNNING_STATUS_UPLOADING = 1;

    /**
     * 上传任务已完成
     */
    static final int RUNNING_STATUS_LOAD_COMPLETED = 2;

    /**
     * 取消状态
     */
    static final int RUNNING_STATUS_CANCEL = -1;

    @Retention(RetentionPolicy.SOURCE)
    @interface UploadStatus {
    }

    /**
     * 初始上传状态
     */
    public static final int UPLOAD_STATUS_NEW = 16;

    /**
     * 重启上传
     */
    public static final int UPLOAD_STATUS_RESTART = 17;

    /**
     * 上传完成
     */
    public static final int UPLOAD_STATUS_COMPLETED = 18;

    /**
     * 上传失败
     */
    public static final int UPLOAD_STATUS_UPLOAD_FAILED = 19;

    @UploadStatus
    int mUploadStatus;

    volatile @RunningStatus
    int mRunningStatus;

    String mObjectKey;

    /**
     * Multipart upload id; it stays null until initiation or until a factory or setter sets it.
     */
    String mRequestId;

    String mDisplayName;

    public boolean isUploading() {
        return mRunningStatus == RUNNING_STATUS_UPLOADING;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public int getUploadStatus() {
        return mUploadStatus;
    }

    UploadTask(int uploadStatus) {
        this.mUploadStatus = uploadStatus;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    public String getObjectKey() {
        return mObjectKey;
    }

    public void setObjectKey(String objectKey) {
        this.mObjectKey = objectKey;
    }
}
