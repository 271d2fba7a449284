/*
 * Uploads one local file to an OBS bucket as a multipart upload. The network work runs on a
 * background IO thread, and progress goes to an optional listener on the main thread. newTask
 * builds a task that can run; failedTask and completedTask build list entries from stored data.
 * execute checks the key and the file size and adds the task to the shared upload list. It then
 * uploads the icon for apks, initiates an upload if no id is set, and sends the parts in order;
 * after the last part the parts are merged and the task moves to the completed list. cancel sets a
 * volatile status that the part loop, the progress callback and the merge check.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.obs.task;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncodeUtils;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.IOThreadManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.ObsKeyUtils;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.ObsManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.UploadManager;
import com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils;
import com.zalrezo.util.BitmapUtil;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.AccessControlList;
import com.obs.services.model.CompleteMultipartUploadRequest;
import com.obs.services.model.HeaderResponse;
import com.obs.services.model.InitiateMultipartUploadRequest;
import com.obs.services.model.InitiateMultipartUploadResult;
import com.obs.services.model.ObjectMetadata;
import com.obs.services.model.PartEtag;
import com.obs.services.model.ProgressListener;
import com.obs.services.model.ProgressStatus;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.UploadPartRequest;
import com.obs.services.model.UploadPartResult;
import com.obs.services.model.fs.ObsFSFile;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class RealUploadTask extends UploadTask {

    private Drawable mIcon;
    private File mFile;
    private String mFileType;
    private UploadManager mUploadManager;
    /**
     * Written once in newTask on the caller thread and read later on the IO thread.
     */
    private volatile ObsClient mObsClient;
    /**
     * mAverageSpeed and mTransferPercentage are written by the progress callback on the upload
     * thread and read through the getters for display.
     */
    private double mAverageSpeed;
    private int mTransferPercentage;
    private UploadStateListener mUploadStateListener;
    private boolean mHasLocalRecord;
    /**
     * Defaults to empty so that non-apk and failed tasks never return null from getPackageName;
     * mAppName works the same way.
     */
    private String mPackageName = "";
    private String mAppName = "";

    private RealUploadTask(int uploadStatus) {
        super(uploadStatus);
    }

    /**
     * The apk test looks only at the file path ending in .apk, ignoring case. So report.APK keeps
     * its icon, label and package name and gets type "apk", while photo.jpg gets a null icon,
     * empty names and type "file". The display name and object key both come from ObsKeyUtils.
     */
    public static RealUploadTask newTask(String displayName, String packageName, Drawable icon, File file) {
        RealUploadTask task = new RealUploadTask(UPLOAD_STATUS_NEW);
        boolean isApk = file.getAbsolutePath().toLowerCase().endsWith(".apk");
        task.mAppName = isApk ? displayName : "";
        String extension = ObsKeyUtils.getExtension(displayName);
        String newDisplayName = ObsKeyUtils.generateName(displayName, extension, isApk);
        task.mDisplayName = newDisplayName;
        task.mObjectKey = isApk ? ObsKeyUtils.wrapApkObjKey(newDisplayName) : ObsKeyUtils.wrapFileObjKey(newDisplayName, extension);
        task.mRunningStatus = RUNNING_STATUS_INIT;
        task.mUploadManager = ObsManager.getInstance().getUploadManager();
        task.mIcon = isApk ? icon : null;
        task.mFile = file;
        task.mObsClient = ObsManager.getInstance().getObsClient();
        task.mFileType = isApk ? "apk" : "file";
        task.mPackageName = isApk ? packageName : "";
        return task;
    }

    /**
     * Only the key, names, upload id, local-record flag and file are set; the client, upload
     * manager and file type stay unset.
     */
    public static RealUploadTask failedTask(String objKey, String appName, String requestId, boolean hasLocalRecord, String localPath) {
        RealUploadTask task = new RealUploadTask(UPLOAD_STATUS_UPLOAD_FAILED);
        task.mAppName = appName;
        task.mObjectKey = objKey;
        task.mRequestId = requestId;
        task.mDisplayName = ObsKeyUtils.getDisplayNameFromObjKey(objKey);
        task.mHasLocalRecord = hasLocalRecord;
        task.mFile = new File(localPath);
        return task;
    }

    /**
     * Describes an upload that has already finished: no file, upload id or client is set.
     */
    public static RealUploadTask completedTask(String objKey, String appName, String packageName, String fileType) {
        RealUploadTask task = new RealUploadTask(UPLOAD_STATUS_COMPLETED);
        task.mAppName = appName;
        task.mObjectKey = objKey;
        task.mDisplayName = ObsKeyUtils.getDisplayNameFromObjKey(objKey);
        task.mFileType = fileType;
        task.mPackageName = packageName;
        return task;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    /**
     * If a non-empty id is set before execute, initiation is skipped and the parts are sent under
     * that id; RestartUploadTask resumes uploads this way.
     */
    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public void setObjectKey(String objectKey) {
        this.mObjectKey = objectKey;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getFileType() {
        return mFileType;
    }

    public void setUploadStateListener(UploadStateListener uploadStateListener) {
        this.mUploadStateListener = uploadStateListener;
    }

    public boolean isHasLocalRecord() {
        return mHasLocalRecord;
    }

    /**
     * Scaled across all parts by correctPercentage, and updated only while canUpdateUI holds.
     */
    public int getTransferPercentage() {
        return mTransferPercentage;
    }

    public double getAverageSpeed() {
        return mAverageSpeed;
    }

    public String getObjectKey() {
        return mObjectKey;
    }

    /**
     * Keys that ObsKeyUtils reports as too long, and files under 102400 bytes, get a toast and
     * nothing else. Those checks and the list insert run on the caller thread; the rest runs on
     * the IO thread.
     */
    public void execute() {
        if (ObsKeyUtils.checkKeyLengthTooLong(mObjectKey)) {
            ToastUtils.showToastShort(BaseApplication.getInstance(), "文件名过长");
            return;
        }
        if (mFile.length() < 1024 * 100) {
            ToastUtils.showToastShort(BaseApplication.getInstance(), "当前文件过小，上传功能无法上传小于100kb的文件");
            return;
        }
        // The counter is lowered once, either after uploadFile returns or in the ObsException
        // handler.
        ObsManager.getInstance().counterIncrease();
        // New tasks go to the head of the shared list, so the newest upload appears first. Added
        // here on the caller thread, so the caller's count sees it at once.
        mUploadManager.getUploadTaskList().add(0, RealUploadTask.this);
        IOThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set before any network call, so isUploading is true during the upload and
                    // cancel can overwrite the status at any point.
                    mRunningStatus = RUNNING_STATUS_UPLOADING;
                    EventBus.getDefault().post(new DDYEvent.OpenTransferListEvent(0, true));
                    // Only apk tasks carry an icon; it is stored as a separate object before any
                    // part is sent.
                    if (TextUtils.equals("apk", mFileType)) {
                        uploadIcon();
                    }
                    // A resumed task already has an upload id, so it sends its parts under that
                    // id.
                    if (TextUtils.isEmpty(mRequestId)) {
                        initUploadRequest();
                    }
                    uploadFile();
                    ObsManager.getInstance().counterDecrease();
                } catch (ObsException e) {
                    Logger.e("Response Code: " + e.getResponseCode());
                    Logger.e("Error Message: " + e.getErrorMessage());
                    Logger.e("Error Code:       " + e.getErrorCode());
                    Logger.e("Request ID:      " + e.getErrorRequestId());
                    Logger.e("Host ID:           " + e.getErrorHostId());
                    ObsManager.getInstance().counterDecrease();
                    mUploadManager.getUploadTaskList().remove(RealUploadTask.this);
                    ObsManager.getInstance().runOnMainThread(() -> ToastUtils.showToastShort(BaseApplication.getInstance(), e.getErrorMessage()));
                    if (canUpdateUI()) {
                        ObsManager.getInstance().runOnMainThread(() -> mUploadStateListener.onUploadError(e));
                    }
                }
            }
        });
    }

    /**
     * Step 1: 初始化分段上传请求
     */
    private void initUploadRequest() {
        // Every upload gets the custom type; apks also get a package name and an app name
        // URL-encoded as UTF-8, so labels that are not ASCII fit in a header value. The object is
        // public-read.
        InitiateMultipartUploadRequest request = new InitiateMultipartUploadRequest("example-bucket", mObjectKey);
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.addUserMetadata("my_custom_type", mFileType);
        if (TextUtils.equals(mFileType, "apk")) {
            metadata.addUserMetadata("app_name", EncodeUtils.urlEncode(mAppName, "UTF-8"));
            metadata.addUserMetadata("package_name", mPackageName);
        }
        request.setMetadata(metadata);
        request.setAcl(AccessControlList.REST_CANNED_PUBLIC_READ);
        InitiateMultipartUploadResult result = mObsClient.initiateMultipartUpload(request);
        // 初始化上传任务，返回 uploadId 并持久化存储本地，此 id 为后续分段上传的唯一标识
        mRequestId = result.getUploadId();
        Logger.e("初始化上传任务：" + mObjectKey + ",id:" + mRequestId);
        // Pairs the new upload id with the local path in LitePal. deleteRecord removes the pair
        // after the last part or on cancel.
        new UploadTaskRecord(mRequestId, mFile.getAbsolutePath()).save();
    }

    /**
     * Step 2: 上传
     */
    private void uploadFile() {
        // Files over 5 MB use 5242880-byte parts, and smaller ones use half the length plus one
        // byte, which always gives two parts. For example, 200000 bytes gives a partSize of 100001
        // with remainder 99999, so 2 parts. 12582912 bytes leaves remainder 2097152, so 3 parts.
        List<PartEtag> partEtags = new ArrayList<>();
        long fileLength = mFile.length();
        boolean hasRemainder = false;
        long partSize;
        if (fileLength > 5 * 1024 * 1024L) {
            partSize = 5 * 1024 * 1024L;
        } else {
            partSize = fileLength / 2 + 1;
        }
        if ((fileLength % partSize > 0)) {
            hasRemainder = true;
        }
        int partCount;
        if (hasRemainder) {
            partCount = (int) (fileLength / partSize) + 1;
        } else {
            partCount = (int) (fileLength / partSize);
        }
        Logger.e("key:" + mObjectKey + "，文件长度：" + fileLength + "，是否有余:" + hasRemainder + "，段数:" + partCount);
        // Parts go one at a time. If the task was cancelled, the check before each part deletes
        // the partial upload on the server and ends the loop, so no merge is attempted.
        for (int i = 0; i < partCount; i++) {
            if (mRunningStatus == RUNNING_STATUS_CANCEL) {
                deleteSelf();
                break;
            }
            // Part numbers start at 1, and the last part's number equals partCount.
            final int currentIndex = i + 1;
            UploadPartRequest uploadPartRequest = new UploadPartRequest("example-bucket", mObjectKey);
            uploadPartRequest.setUploadId(mRequestId);
            uploadPartRequest.setPartNumber(currentIndex);
            uploadPartRequest.setFile(mFile);
            // 设置分段上传的进度回调，回调时间间隔为 128 KByte
            uploadPartRequest.setProgressInterval(1024 * 128L);
            uploadPartRequest.setPartSize(partSize);
            // 设置每一段从整个文件的哪个位置开始读取
            uploadPartRequest.setOffset(i * partSize);
            uploadPartRequest.setAttachMd5(true);
            final int totalPartNumber = partCount;
            // When the last part reaches 100% the upload counts as sent and the listener gets
            // onUploadCompleted before the merge. If the task was cancelled by then, the parts on
            // the server are deleted instead. Every other callback reports progress scaled across
            // the parts.
            uploadPartRequest.setProgressListener(new ProgressListener() {
                        @Override
                        public void progressChanged(ProgressStatus progressStatus) {
                            int currentTransferPercentage = progressStatus.getTransferPercentage();
                            if (currentIndex == totalPartNumber && currentTransferPercentage == 100) {
                                if (mRunningStatus == RUNNING_STATUS_CANCEL) {
                                    deleteSelf();
                                    Logger.e(mObjectKey + "于最后一段任务被取消，进行删除");
                                } else {
                                    Logger.e("上传任务完成");
                                    if (canUpdateUI()) {
                                        ObsManager.getInstance().runOnMainThread(() -> mUploadStateListener.onUploadCompleted());
                                    }
                                }
                            } else {
                                int realTransferPercentage = correctPercentage(totalPartNumber, currentIndex - 1, progressStatus.getTransferPercentage());
                                if (canUpdateUI()) {
                                    mAverageSpeed = progressStatus.getAverageSpeed();
                                    mTransferPercentage = realTransferPercentage;
                                    ObsManager.getInstance().runOnMainThread(() -> mUploadStateListener.onUploading());
                                }
                            }
                        }
                    }
            );
            // Blocks until the part is stored; an ObsException here is caught by the handler in
            // execute.
            UploadPartResult uploadPartResult = mObsClient.uploadPart(uploadPartRequest);
            // 每完成一段上传，需要记录每段上传的响应结果，以便在最终合并段时使用
            partEtags.add(new PartEtag(uploadPartResult.getEtag(), uploadPartResult.getPartNumber()));
            // After the last part is stored, combineTask runs, then the local record is deleted,
            // even if combineTask returned early because of a cancel.
            if (currentIndex == partCount) {
                combineTask(mRequestId, partEtags);
                deleteRecord();
            }
        }
    }

    /**
     * Asks ObsManager to delete the partial upload for this key and upload id, passing whether the
     * task is an apk.
     */
    private void deleteSelf() {
        ObsManager.getInstance().deletePartObj(mObjectKey, mRequestId, TextUtils.equals("apk", mFileType), null);
    }

    /**
     * Needs both a listener and a status that is not cancelled, so a cancelled task stops sending
     * updates to the screen.
     */
    private boolean canUpdateUI() {
        return mUploadStateListener != null && mRunningStatus != RUNNING_STATUS_CANCEL;
    }

    /**
     * Step 3: 合并任务
     */
    private void combineTask(String requestId, List<PartEtag> partEtags) {

        // A cancel that arrives after the last part but before this point leaves the parts
        // unmerged and the task off the completed list.
        if (mRunningStatus == RUNNING_STATUS_CANCEL) {
            return;
        }

        Logger.e("合并任务：" + mObjectKey);
        // The merge lists every part's ETag and number, in the order the parts were uploaded.
        CompleteMultipartUploadRequest completeMultipartUploadRequest =
                new CompleteMultipartUploadRequest("example-bucket", mObjectKey, requestId, partEtags);
        // 完成分段上传
        mObsClient.completeMultipartUpload(completeMultipartUploadRequest);
        Logger.e(mObjectKey + "合并任务完成");

        // Only after the server accepts the merge: the task is marked finished, moves from the
        // active list to the uploaded one, and the uploaded tab and the capacity reload.
        mUploadStatus = UPLOAD_STATUS_COMPLETED;
        mRunningStatus = RUNNING_STATUS_LOAD_COMPLETED;
        ObsManager.getInstance().getUploadManager().getUploadTaskList().remove(this);
        ObsManager.getInstance().getCompletedListManager().completeTask(this);
        EventBus.getDefault().post(new DDYEvent.UpdateCapacityEvent());
        // onSyncCompleted marks the server-side merge, which comes after onUploadCompleted from
        // the progress callback.
        if (canUpdateUI()) {
            ObsManager.getInstance().runOnMainThread(() -> mUploadStateListener.onSyncCompleted());
        }
    }

    /**
     * Each finished part counts as 100 / total, using integer division, and the current part adds
     * its percentage divided by total. For example, with 3 parts and part 2 at 60%: 33 * 1 + 60 /
     * 3 = 53. With 3 parts the value never goes above 66 + 33 = 99. partCount is always at least
     * 1, so there is no division by zero.
     */
    private int correctPercentage(int totalPartCount, int currentFinishedPartCount, int percentage) {
        int floor = 100 / totalPartCount;
        int preTransPercentage = floor * currentFinishedPartCount;
        int percentagePerPart = percentage / totalPartCount;
        return preTransPercentage + percentagePerPart;
    }

    /**
     * Turns the icon drawable into bytes and stores them as one public-read object, with the
     * content length set from the byte array. The key is derived from the URL-decoded object key.
     * A 200 response is cast to ObsFSFile only to log the object URL.
     */
    private void uploadIcon() {
        byte[] iconBytes = BitmapUtil.drawable2Bytes(mIcon);
        // 创建元信息
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentLength((long) iconBytes.length);
        PutObjectRequest request = new PutObjectRequest();
        request.setBucketName("example-bucket");
        request.setObjectKey(ObsKeyUtils.swapKeyFileToIcon(EncodeUtils.urlDecode(mObjectKey)));
        request.setMetadata(objectMetadata);
        InputStream is = new ByteArrayInputStream(iconBytes);
        request.setInput(is);
        //上传图标权限和apk权限一致
        request.setAcl(AccessControlList.REST_CANNED_PUBLIC_READ);
        HeaderResponse response = mObsClient.putObject(request);
        if (response.getStatusCode() == 200) {
            ObsFSFile obsFile = (ObsFSFile) response;
            Logger.e("图标objkey：" + ObsKeyUtils.swapKeyFileToIcon(EncodeUtils.urlDecode(mObjectKey)));
            Logger.e("图标服务器地址：" + obsFile.getObjectUrl());
        }
    }

    /**
     * Sets the flag, then removes the task from the list and deletes its local record. The running
     * upload sees the flag before the next part, in the last part's callback or before the merge.
     */
    public void cancel() {
        Logger.e(getObjectKey() + "被取消");
        mRunningStatus = RUNNING_STATUS_CANCEL;
        mUploadManager.getUploadTaskList().remove(this);
        deleteRecord();
    }

    /**
     * Deletes every LitePal record with this upload id. If no id exists yet, as when cancel comes
     * before initiation, there is nothing to delete.
     */
    private void deleteRecord() {
        if (mRequestId == null) {
            return;
        }
        for (UploadTaskRecord record : LitePal.where("requestId=?", mRequestId).find(UploadTaskRecord.class)) {
            record.delete();
        }
    }

    public File getFile() {
        return mFile;
    }

    /**
     * ObsManager.runOnMainThread delivers every callback on the main thread. onUploadCompleted
     * means the last part was sent, and onSyncCompleted means the merge finished.
     */
    public interface UploadStateListener {

        void onUploading();

        void onUploadCompleted();

        void onUploadError(ObsException e);

        void onSyncCompleted();
    }

}
