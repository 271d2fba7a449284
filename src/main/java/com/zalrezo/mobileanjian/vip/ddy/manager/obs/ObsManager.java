/*
 * Wraps one shared OBS client behind a lazily built singleton and runs bucket operations for the
 * app: listing objects to total the stored bytes, deleting objects and their icons, aborting
 * multipart uploads and clearing a user's folder. Asynchronous methods raise a shared task
 * counter, do their network work on the IOThreadManager executor, lower the counter when the call
 * finishes or throws ObsException, and post listener callbacks to the main thread through one
 * Handler. getStorageInfo caches the listed total so that checkCapacity can test a new file
 * against the limit without another request. closeClient cancels upload tasks and releases the
 * client.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.obs;

import android.os.Handler;
import android.os.Looper;

import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.AbortMultipartUploadRequest;
import com.obs.services.model.ListObjectsRequest;
import com.obs.services.model.ObjectListing;
import com.obs.services.model.ObsObject;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ObsManager implements BaseManager {
    /**
     * Declared volatile so the double-checked locking in getInstance cannot hand another thread a
     * reference to a partly built instance.
     */
    private static volatile ObsManager INSTANCE;
    private ObsClient mObsClient;
    private UploadManager mUploadManager;
    private CompletedListManager mCompletedListManager;
    /**
     * Counts asynchronous operations that have started but not yet finished. It is raised before
     * each task is queued and lowered inside the task on success or on ObsException, so a task
     * still waiting in the queue already counts.
     */
    private AtomicInteger mTaskCounter = new AtomicInteger(0);
    /**
     * Holds the byte total from the most recent successful getStorageInfo listing. It stays zero
     * until that call succeeds, and the deletes and uploads started here do not change it.
     */
    private AtomicLong mCurrentCapacity = new AtomicLong(0);
    /**
     * Bound to the main looper, so callbacks posted through runOnMainThread run on the UI thread
     * no matter which thread queued them.
     */
    private Handler mHandler;

    public static ObsManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ObsManager.class) {
                // Checked again under the lock because another thread may have built the instance
                // between the first test and entering the monitor.
                if (INSTANCE == null) {
                    INSTANCE = new ObsManager();
                }
            }
        }
        return INSTANCE;
    }

    private ObsManager() {
        // The client is built once here, and every method below uses this same instance until
        // closeClient sets it to null.
        mObsClient = newClient();
        mUploadManager = new UploadManager();
        mCompletedListManager = new CompletedListManager();
        mHandler = new Handler(Looper.getMainLooper());
    }

    //初始化obs client
    private ObsClient newClient() {
        return new ObsClient("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY", "obs.cn-east-3.myhuaweicloud.com");
    }

    public ObsClient getObsClient() {
        return mObsClient;
    }

    public void counterIncrease() {
        mTaskCounter.incrementAndGet();
    }

    public void counterDecrease() {
        mTaskCounter.decrementAndGet();
    }

    public int getTaskCounter() {
        return mTaskCounter.get();
    }

    public UploadManager getUploadManager() {
        return mUploadManager;
    }

    public CompletedListManager getCompletedListManager() {
        return mCompletedListManager;
    }

    /**
     * Returns true when the file would push storage past 4194304000 bytes (4000 × 1024 × 1024), so
     * true means the file does not fit. A missing file counts as 0 bytes, and the total is only as
     * fresh as the last getStorageInfo. Example: a cached 4,100,000,000 plus a 100,000,000-byte
     * file gives 4,200,000,000, which exceeds the limit, so the result is true.
     */
    public boolean checkCapacity(File object) {
        long objectSize = 0;
        if (object.exists()) {
            objectSize = object.length();
        }
        return mCurrentCapacity.get() + objectSize > 4194304000L;
    }

    public void getStorageInfo(CapacityListener capacityListener) {
        IOThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ListObjectsRequest request = new ListObjectsRequest("example-bucket");
                    // Only keys that start with this prefix are summed, so the total covers that
                    // listing scope rather than the whole bucket.
                    request.setPrefix(ObsKeyUtils.getListPrefix());
                    // A single listObjects call is made with no paging, so only the objects in
                    // this one response are summed.
                    ObjectListing result = mObsClient.listObjects(request);
                    long sumLength = 0;
                    List<ObsObject> objList = result.getObjects();
                    for (ObsObject item : objList) {
                        sumLength += item.getMetadata().getContentLength();
                    }
                    // Copied into a local that is never reassigned, because sumLength changes in
                    // the loop and the lambda below can only capture an effectively final value.
                    long finalSumLength = sumLength;
                    mCurrentCapacity.set(finalSumLength);
                    runOnMainThread(() -> {
                        capacityListener.onCapacityCompleted(finalSumLength);
                    });
                } catch (ObsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Makes the network request on the calling thread, which Android rejects on the main thread.
     * The returned stream reads the object's content from the service.
     */
    public InputStream downloadIcon(String objectKey) {
        Logger.e("obs downloadIcon:" + objectKey);
        ObsObject obsObject = mObsClient.getObject("example-bucket", objectKey);
        return obsObject.getObjectContent();
    }

    /**
     * Deletes every object whose key starts with the user folder name, one deleteObject call per
     * key, on the IO executor. No listener is told when it ends, so callers can only watch
     * getTaskCounter.
     */
    public void clearObject() {
        counterIncrease();
        IOThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Concatenating with an empty string turns a null folder name into the text
                    // "null" rather than throwing.
                    String prefix = AppSPUtils.getInstance().getUserFolderName() + "";
                    ListObjectsRequest request = new ListObjectsRequest("example-bucket");
                    request.setPrefix(prefix);
                    ObjectListing result = mObsClient.listObjects(request);
                    List<ObsObject> objList = result.getObjects();
                    for (ObsObject item : objList) {
                        mObsClient.deleteObject("example-bucket", item.getObjectKey());
                    }
                    counterDecrease();
                } catch (ObsException e) {
                    e.printStackTrace();
                    counterDecrease();
                }
            }
        });
    }

    /**
     * Closes the client but leaves the field set and upload tasks running; closeClient also
     * cancels uploads and clears the reference. An IOException from close is ignored.
     */
    public void close() {
        if (mObsClient != null) {
            try {
                mObsClient.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Aborts the multipart upload given by objectKey and uploadId on the IO executor, then reports
     * the result on the main thread. The listener may be null.
     */
    public void deletePartObj(String objectKey, String uploadId, boolean isApk, DeleteListener deleteListener) {
        counterIncrease();
        IOThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AbortMultipartUploadRequest request = new AbortMultipartUploadRequest("example-bucket", objectKey, uploadId);
                    mObsClient.abortMultipartUpload(request);
                    // The counter is lowered before the callback is posted, so a listener that
                    // reads getTaskCounter already sees this task as finished.
                    counterDecrease();

                    if (deleteListener != null) {
                        runOnMainThread(() -> {
                            deleteListener.onDeleteSuccess();
                        });
                    }
                } catch (ObsException e) {
                    // The service error details are logged before the exception is handed to the
                    // listener.
                    Logger.e("Response Code: " + e.getResponseCode());
                    Logger.e("Error Message: " + e.getErrorMessage());
                    Logger.e("Error Code:       " + e.getErrorCode());
                    Logger.e("Request ID:      " + e.getErrorRequestId());
                    Logger.e("Host ID:           " + e.getErrorHostId());

                    counterDecrease();
                    if (deleteListener != null) {
                        runOnMainThread(() -> {
                            deleteListener.onDeleteError(e);
                        });
                    }
                }
            }
        });
    }

    private void deleteIcon(String objectKey) {
        Logger.e("删除了图标:" + objectKey);
        mObsClient.deleteObject("example-bucket", objectKey);
    }

    public void deleteObj(String objectKey, DeleteListener deleteListener) {
        Logger.e("删除对象：" + objectKey);
        counterIncrease();
        IOThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The object itself is removed first; if this throws, the icon delete is
                    // skipped and the listener gets the error. For the icon, objectKey is
                    // URL-decoded and then mapped by swapKeyFileToIcon, while this first delete
                    // uses objectKey exactly as given.
                    mObsClient.deleteObject("example-bucket", objectKey);
                    //删除icon
                    mObsClient.deleteObject("example-bucket", ObsKeyUtils.swapKeyFileToIcon(EncodeUtils.urlDecode(objectKey)));
                    counterDecrease();

                    if (deleteListener != null) {
                        runOnMainThread(() -> {
                            deleteListener.onDeleteSuccess();
                        });
                    }
                } catch (ObsException e) {
                    Logger.e("Response Code: " + e.getResponseCode());
                    Logger.e("Error Message: " + e.getErrorMessage());
                    Logger.e("Error Code:       " + e.getErrorCode());
                    Logger.e("Request ID:      " + e.getErrorRequestId());
                    Logger.e("Host ID:           " + e.getErrorHostId());

                    counterDecrease();
                    if (deleteListener != null) {
                        runOnMainThread(() -> {
                            deleteListener.onDeleteError(e);
                        });
                    }
                }
            }
        });
    }

    /**
     * Queues the runnable rather than running it, so even when called on the main thread it
     * executes on a later pass of the loop.
     */
    public void runOnMainThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Cancels each upload task first, then closes and nulls the client, after which getObsClient
     * returns null. If close throws, the reference is kept.
     */
    public void closeClient() {
        getUploadManager().close();
        if (mObsClient != null) {
            try {
                mObsClient.close();
                mObsClient = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the summed byte count on the main thread and is not called when the listing fails.
     */
    public interface CapacityListener {
        void onCapacityCompleted(Long capacity);
    }

    /**
     * Callbacks arrive on the main thread, and onDeleteError carries the ObsException that ended
     * the request.
     */
    public interface DeleteListener {
        void onDeleteSuccess();

        void onDeleteError(ObsException e);
    }
}
