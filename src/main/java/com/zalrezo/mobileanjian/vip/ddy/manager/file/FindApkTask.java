/*
 * Collects APKs in two background jobs run through IOThreadManager. One job walks external storage
 * recursively and parses every .apk archive it finds. The other lists the installed non-system
 * packages. A coordinating job waits on a two-count latch for both, then merges the results into
 * installed and not-installed lists, flags the head of each, and calls the listener on its own
 * background thread rather than the caller's. A task runs once: a second execute while it runs is
 * logged and ignored, and after it finishes execute throws.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.file;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.zalrezo.mobileanjian.vip.ddy.manager.obs.IOThreadManager;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class FindApkTask {
    /**
     * Starts at 2 and is counted down once by each job. It is never reset, which is one reason a
     * task cannot be run twice.
     */
    private CountDownLatch countDownLatch;

    public static interface FindApkListener {
        void onFindCompleted(List<ApkItem> installedApks, List<ApkItem> uninstalledApks);
    }

    private File mStorageFile;
    private List<ApkItem> mStorageApkList;
    private List<ApkItem> mDataApkList;
    private PackageManager mPackageManager;
    /**
     * Volatile so that flags written on the worker thread are seen by callers on other threads.
     * isRunning is never set back to false.
     */
    private volatile boolean isRunning;
    private volatile boolean isOver;

    public FindApkTask(Context context) {
        mStorageFile = Environment.getExternalStorageDirectory();
        mStorageApkList = new ArrayList<>();
        mDataApkList = new ArrayList<>();
        countDownLatch = new CountDownLatch(2);
        mPackageManager = context.getPackageManager();
    }

    public void execute(final FindApkListener findApkListener) {
        if (isOver) {
            throw new IllegalArgumentException("查找任务已在结束，一个查找任务不可重复进行");
        }

        if (isRunning) {
            Logger.e("查找任务已在进行");
            return;
        }
        isRunning = true;
        IOThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Both calls only schedule their job and return at once; the await below blocks
                // until each has counted down.
                readStorage();
                readDataApp();
                try {
                    countDownLatch.await();
                    List<ApkItem> uninstalledApkList = new ArrayList<>();
                    // Installed packages come first, then storage APKs whose package is installed.
                    // An app that is installed and also has its APK in a download folder therefore
                    // appears twice: once at its install path and once at the storage file.
                    List<ApkItem> installedApkList = new ArrayList<>(mDataApkList);
                    for (ApkItem apkItem : mStorageApkList) {
                        if (apkItem.getInstalledStatus() == ApkItem.STATUS_INSTALLED) {
                            installedApkList.add(apkItem);
                        } else {
                            uninstalledApkList.add(apkItem);
                        }
                    }

                    if (installedApkList.size() > 0) {
                        installedApkList.get(0).setFirst(true);
                    }

                    if (uninstalledApkList.size() > 0) {
                        uninstalledApkList.get(0).setFirst(true);
                    }

                    // Set before the callback, so an execute made from inside the listener throws.
                    isOver = true;
                    if (findApkListener != null) {
                        findApkListener.onFindCompleted(installedApkList, uninstalledApkList);
                    }
                    Logger.e("储存卡的apk:" + mStorageApkList.toString());
                    Logger.e("DataApp的apk:" + mDataApkList.toString());
                    Logger.e("已安装的apk:" + installedApkList.toString());
                    Logger.e("未安装的apk:" + uninstalledApkList.toString());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void readDataApp() {
        IOThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                getDataApp();
                countDownLatch.countDown();
            }
        });
    }

    /**
     * 读取存储apk文件
     */
    private void readStorage() {
        IOThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Cleared first so that the list holds only this walk's results.
                mStorageApkList.clear();
                recurrenceFind(mStorageFile, mStorageApkList);
                countDownLatch.countDown();
            }
        });
    }

    /**
     * 获得已安装的非系统应用的所有apk
     */
    private void getDataApp() {
        mDataApkList.clear();
        List<PackageInfo> packageInfoList = mPackageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfoList) {
            // Keeps only packages without the FLAG_SYSTEM bit.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                ApkItem apk = new ApkItem();
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                // sourceDir is the installed APK file, so its length is the size shown for the
                // app.
                String apkPath = appInfo.sourceDir;
                apk.setDisplayName(packageInfo.applicationInfo.loadLabel(mPackageManager).toString());
                Drawable drawable = appInfo.loadIcon(mPackageManager);
                apk.setIcon(drawable);
                apk.setPackageName(packageInfo.packageName);
                apk.setInstalledStatus(ApkItem.STATUS_INSTALLED);
                File file = new File(apkPath);
                apk.setFilePath(file.getAbsolutePath());
                apk.setCapacity(file.length());
                mDataApkList.add(apk);
            }
        }
    }


    /**
     * 递归查找apk文件
     *
     * @param file    要查找的文件或目录
     * @param apkList 找到的apk存放列表
     */
    private void recurrenceFind(File file, List<ApkItem> apkList) {
        if (file.isFile()) {
            String fileName = file.getName();
            // Lower-cased so that ".APK" also matches. Hidden folders are walked too, unlike the
            // FileManager listing.
            if (fileName.toLowerCase().endsWith(".apk")) {
                ApkItem apk = new ApkItem();
                String apkPath = file.getAbsolutePath();
                // Returns null for an archive it cannot parse, and such files are skipped.
                PackageInfo packageInfo = mPackageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    // Pointing both source dirs at the archive lets loadLabel and loadIcon read
                    // the archive's own resources instead of falling back to defaults.
                    appInfo.sourceDir = apkPath;
                    appInfo.publicSourceDir = apkPath;
                    apk.setDisplayName(packageInfo.applicationInfo.loadLabel(mPackageManager).toString());
                    Drawable drawable = appInfo.loadIcon(mPackageManager);
                    apk.setIcon(drawable);
                    apk.setPackageName(packageInfo.packageName);
                    apk.setInstalledStatus(getApkInstalledStatus(packageInfo.packageName));
                    apk.setFilePath(file.getAbsolutePath());
                    apk.setCapacity(file.length());
                    apkList.add(apk);
                }
            }
        } else {
            // Directories and anything that is not a regular file reach this branch; listFiles is
            // null for unreadable or missing paths, which ends the recursion there.
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File fileItem : files) {
                    recurrenceFind(fileItem, apkList);
                }
            }
        }
    }

    /**
     * 通过包名判断此程序是否安装
     *
     * @param pkgName 包名
     */
    private int getApkInstalledStatus(String pkgName) {
        // Empty or null names, and names the package manager does not know, stay uninstalled.
        int status = ApkItem.STATUS_UNINSTALLED;
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                // With this flag, a package that was removed but whose data was kept still
                // resolves and counts as installed.
                mPackageManager.getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                status = ApkItem.STATUS_INSTALLED;
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        return status;
    }

}
