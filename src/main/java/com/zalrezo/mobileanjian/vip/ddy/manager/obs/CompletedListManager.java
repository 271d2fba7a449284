/*
 * Builds the user's list of uploads on a background thread. Unfinished multipart uploads come
 * first, each matched to a local database record for its file path and app label. Finished objects
 * follow, sorted newest first, with app name and package read from object metadata. The list is
 * cleared and refilled on each listing. The listener runs on the main thread once filling ends or
 * an OBS error stops it. mMultipartTaskSize counts the unfinished entries at the head of the list,
 * and completeTask inserts finished items just after them.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.obs;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncodeUtils;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.task.RealUploadTask;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.task.UploadTaskRecord;
import com.obs.services.exception.ObsException;
import com.obs.services.model.ListMultipartUploadsRequest;
import com.obs.services.model.ListObjectsRequest;
import com.obs.services.model.MultipartUpload;
import com.obs.services.model.ObjectMetadata;
import com.obs.services.model.ObsObject;
import com.orhanobut.logger.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.litepal.LitePal;

public class CompletedListManager {
    /**
     * Number of unfinished multipart entries at the front of mCompletedList; it is the insert
     * index used by completeTask, reset to 0 on each listing.
     */
    private int mMultipartTaskSize;
    /**
     * Copy-on-write, so the list handed out by uploadCompletedObjList can be iterated while the
     * background listing clears and adds to it.
     */
    private List<RealUploadTask> mCompletedList = new CopyOnWriteArrayList<>();

    public void listObjects(final PackageManager packageManager, final ListCompletedListener onListCompletedListener) {
        // The listing runs only when ObsManager's task counter is zero or less, and it raises the
        // counter while it runs; otherwise the call returns without listing or calling the
        // listener.
        if (ObsManager.getInstance().getTaskCounter() <= 0) {
            ObsManager.getInstance().counterIncrease();
            IOThreadManager.getInstance().execute(new Runnable() {
                public void run() {
                    try {
                        // Cleared before the requests, so readers see an empty or partly filled
                        // list until the listener fires.
                        CompletedListManager.this.mCompletedList.clear();
                        ListMultipartUploadsRequest listMultipartUploadsRequest = new ListMultipartUploadsRequest("example-bucket");
                        listMultipartUploadsRequest.setPrefix(ObsKeyUtils.getListPrefix());
                        List<MultipartUpload> multipartTaskList = ObsManager.getInstance().getObsClient().listMultipartUploads(listMultipartUploadsRequest).getMultipartTaskList();
                        CompletedListManager.this.mMultipartTaskSize = 0;
                        ListObjectsRequest listObjectsRequest = new ListObjectsRequest("example-bucket");
                        listObjectsRequest.setPrefix(ObsKeyUtils.getListPrefix());
                        List<ObsObject> objects = ObsManager.getInstance().getObsClient().listObjects(listObjectsRequest).getObjects();
                        UploadManager uploadManager = ObsManager.getInstance().getUploadManager();
                        RealUploadTask failedTask;
                        for (MultipartUpload multipartUpload : multipartTaskList) {
                            String localPath = "";
                            // The upload id links a server-side multipart upload to the local
                            // record saved for it, which holds the local file path.
                            List<UploadTaskRecord> uploadTaskRecords = LitePal.where("requestId=?", multipartUpload.getUploadId()).find(UploadTaskRecord.class);
                            if (uploadTaskRecords.isEmpty()) {
                                // With no local record the task gets an empty label and local
                                // path, and false as its fourth argument.
                                failedTask = RealUploadTask.failedTask(multipartUpload.getObjectKey(), "", multipartUpload.getUploadId(), false, localPath);
                            } else {
                                localPath = uploadTaskRecords.get(0).getLocalPath();
                                // The label stays empty when the file can't be parsed as a package.
                                PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(localPath, PackageManager.GET_ACTIVITIES);
                                if (packageArchiveInfo != null) {
                                    // getApplicationLabel loads the label from the archive's
                                    // resources, which needs the source paths pointed at the file.
                                    packageArchiveInfo.applicationInfo.sourceDir = localPath;
                                    packageArchiveInfo.applicationInfo.publicSourceDir = localPath;
                                }
                                failedTask = RealUploadTask.failedTask(multipartUpload.getObjectKey(), packageArchiveInfo == null ? "" : packageManager.getApplicationLabel(packageArchiveInfo.applicationInfo).toString(), multipartUpload.getUploadId(), true, localPath);
                            }
                            // Uploads the upload manager is already running for the same local
                            // path are left out, and only added entries count toward
                            // mMultipartTaskSize.
                            if (!uploadManager.containsTask(localPath)) {
                                CompletedListManager.this.mCompletedList.add(failedTask);
                                CompletedListManager.this.mMultipartTaskSize++;
                            }
                        }
                        Logger.e("分段上传列表：" + multipartTaskList.toString());
                        // Newest first
                        Collections.sort(objects, new Comparator<ObsObject>() {
                            public int compare(ObsObject obsObject, ObsObject obsObject2) {
                                // An older object compares as greater: for times t1 before t2 the
                                // result is 1, so t2's object comes first.
                                return obsObject.getMetadata().getLastModified().before(obsObject2.getMetadata().getLastModified()) ? 1 : obsObject.getMetadata().getLastModified().after(obsObject2.getMetadata().getLastModified()) ? -1 : 0;
                            }
                        });
                        for (ObsObject obsObject : objects) {
                            // One extra metadata request per object supplies the user metadata
                            // read below; a failure there throws ObsException and ends the
                            // listing.
                            ObjectMetadata objectMetadata = ObsManager.getInstance().getObsClient().getObjectMetadata("example-bucket", obsObject.getObjectKey());
                            String fileType = (String) objectMetadata.getUserMetadata("my_custom_type");
                            String appName = "";
                            String packageName = appName;
                            // Only objects whose type metadata is apk get an app name and package;
                            // all others keep empty strings for both.
                            if (TextUtils.equals(fileType, "apk")) {
                                // The app name is stored URL-encoded in metadata and decoded here.
                                appName = EncodeUtils.urlDecode((String) objectMetadata.getUserMetadata("app_name"), "UTF-8");
                                packageName = (String) objectMetadata.getUserMetadata("package_name");
                            }
                            RealUploadTask completedTask = RealUploadTask.completedTask(obsObject.getObjectKey(), appName, packageName, fileType);
                            ObsManager.getInstance().getObsClient().getObjectAcl("example-bucket", obsObject.getObjectKey());
                            CompletedListManager.this.mCompletedList.add(completedTask);
                        }
                        Logger.e("上传完成列表：" + objects.toString());
                        // The counter is released before the listener is posted, so a listener
                        // that starts a new listing passes the counter check.
                        ObsManager.getInstance().counterDecrease();
                        ObsManager obsManager = ObsManager.getInstance();
                        final ListCompletedListener listener = onListCompletedListener;
                        obsManager.runOnMainThread(new Runnable() {
                            public final void run() {
                                listener.onListCompleted();
                            }
                        });
                    } catch (ObsException e) {
                        Logger.e("Response Code: " + e.getResponseCode());
                        Logger.e("Error Message: " + e.getErrorMessage());
                        Logger.e("Error Code:       " + e.getErrorCode());
                        Logger.e("Request ID:      " + e.getErrorRequestId());
                        Logger.e("Host ID:           " + e.getErrorHostId());
                        // On an OBS error the counter is released and the listener is still
                        // notified, so the caller stops waiting and shows what the list holds.
                        ObsManager.getInstance().counterDecrease();
                        ObsManager.getInstance().runOnMainThread(new Runnable() {
                            public final void run() {
                                onListCompletedListener.onListCompleted();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Builds the key the name would get from ObsKeyUtils and reports whether a listed task has
     * exactly that key, since contains plus equal length means equal strings. Example: isApk with
     * name app and user folder u1 looks for u1/file/apks/app.apk.
     */
    public boolean containsTask(String displayName, String extension, boolean isApk) {
        String objKey;
        if (isApk) {
            objKey = ObsKeyUtils.wrapApkObjKey(displayName);
        } else {
            objKey = ObsKeyUtils.wrapFileObjKey(displayName, extension);
        }
        for (RealUploadTask realUploadTask : this.mCompletedList) {
            if (realUploadTask.getObjectKey().contains(objKey) && objKey.length() == realUploadTask.getObjectKey().length()) {
                return true;
            }
        }
        return false;
    }

    public void removeMultiPart() {
        // Keeps completeTask's insert index just past the unfinished entries after one of them
        // leaves the list.
        this.mMultipartTaskSize--;
    }

    public List<RealUploadTask> uploadCompletedObjList() {
        // Returns the live list itself, so later listings and completeTask calls show through to
        // the caller.
        return this.mCompletedList;
    }

    public interface ListCompletedListener {
        void onListCompleted();
    }

    public void completeTask(RealUploadTask item) {
        // Inserts after the unfinished entries and ahead of older completed ones, keeping
        // newest-first order; with 2 unfinished entries the item lands at index 2. An index above
        // the list size throws IndexOutOfBoundsException.
        this.mCompletedList.add(this.mMultipartTaskSize, item);
    }
}
