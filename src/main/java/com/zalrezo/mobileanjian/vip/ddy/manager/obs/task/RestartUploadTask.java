/*
 * Resumes a multipart upload from a stored upload id and local path. It builds a new
 * RealUploadTask for the same file and sets the old id on it, so that task skips initiation and
 * sends its parts under that id. For apks, PackageManager reads the archive again to get the
 * label, package name and icon; other files pass their file name.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.obs.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;

public class RestartUploadTask extends UploadTask {

    private String mLocalPath;
    private PackageManager mPackageManager;

    public RestartUploadTask(Context context, String objectKey, String requestId, String localPath) {
        super(UPLOAD_STATUS_RESTART);
        this.mPackageManager = context.getPackageManager();
        this.mObjectKey = objectKey;
        this.mRequestId = requestId;
        this.mLocalPath = localPath;
    }

    public void execute() {
        File file = new File(mLocalPath);
        if (mLocalPath.toLowerCase().endsWith(".apk")) {
            uploadApk(file);
        } else {
            uploadFile(file);
        }
    }

    private void uploadFile(File file) {
        RealUploadTask task = RealUploadTask.newTask(file.getName(), "", null, file);
        task.setRequestId(mRequestId);
        task.execute();
    }

    private void uploadApk(File file) {
        // getPackageArchiveInfo returns null for an archive it cannot parse; in that case nothing
        // is uploaded.
        PackageInfo pkgInfo = mPackageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        if (pkgInfo != null) {
            ApplicationInfo applicationInfo = pkgInfo.applicationInfo;
            String appName = mPackageManager.getApplicationLabel(applicationInfo).toString();
            Drawable icon = mPackageManager.getApplicationIcon(applicationInfo);
            RealUploadTask task = RealUploadTask.newTask(appName, applicationInfo.packageName, icon, file);
            task.setRequestId(mRequestId);
            task.execute();
        }
    }
}
