/*
 * Keeps the list of upload tasks and starts new uploads or restarted multipart uploads, each of
 * which runs itself through execute(). The list is copy-on-write, so containsTask and close
 * iterate over a snapshot even while other threads change it.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.obs;

import android.content.Context;

import com.zalrezo.mobileanjian.vip.ddy.manager.file.ApkItem;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.CheckableItem;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.task.RealUploadTask;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.task.RestartUploadTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadManager {
    private List<RealUploadTask> mRealUploadTaskList;

    public UploadManager() {
        mRealUploadTaskList = new CopyOnWriteArrayList<>();
    }

    public List<RealUploadTask> getUploadTaskList() {
        return mRealUploadTaskList;
    }

    /**
     * 是否排满传输线程
     *
     * @return true: 排满 false: 未排满
     */
    public boolean isLineUp() {
        // True at three entries or more.
        return mRealUploadTaskList.size() >= 3;
    }

    /**
     * 上传文件或apk
     *
     * @param object file or apk
     */
    public void uploadObject(CheckableItem object) {
        // APK items pass their package name to the task, and any other item passes an empty string
        // in that slot.
        if (object instanceof ApkItem) {
            RealUploadTask.newTask(object.getDisplayName(), ((ApkItem) object).getPackageName(), object.getIcon(), new File(object.getFilePath())).execute();
        } else {
            RealUploadTask.newTask(object.getDisplayName(), "", object.getIcon(), new File(object.getFilePath())).execute();
        }
    }

    public void restartUpload(Context mContext, String objectKey, String uploadId, String localPath) {
        new RestartUploadTask(mContext, objectKey, uploadId, localPath).execute();
    }

    /**
     * Matches on the exact absolute-path text, so a relative or differently written path to the
     * same file returns false. An empty list also returns false.
     */
    public boolean containsTask(String path) {
        for (RealUploadTask task : mRealUploadTaskList) {
            if (task.getFile().getAbsolutePath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels each task but does not remove it from the list.
     */
    public void close() {
        for (RealUploadTask task : mRealUploadTaskList) {
            task.cancel();
        }
    }
}
