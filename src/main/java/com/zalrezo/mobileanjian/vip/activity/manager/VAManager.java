/*
 * Brings a package into the VirtualCore virtual environment and reports through a
 * VAppStatueCallback whether it was added, failed, or may be launched. checkVAApp runs the install
 * decision as a deferred task that yields a numeric status. The done handler maps that status onto
 * the callback: 0 and 1 go to failCallback, while 2 and 5 trigger addCallback and a lookup of the
 * virtual app. That lookup marks the stored package data as opened, attaches game info naming the
 * package, and calls runCallback either with the dangerous permissions still to grant or with
 * none.
 */
package com.zalrezo.mobileanjian.vip.activity.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.annotation.Nullable;

import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.gallelia.moduleva.core.inf.VAppStatueCallback;
import com.gallelia.moduleva.core.models.AppData;
import com.gallelia.moduleva.core.models.AppInfo;
import com.gallelia.moduleva.core.models.AppInfoLite;
import com.gallelia.moduleva.core.models.PXKJGameInfo;
import com.gallelia.moduleva.core.models.PackageAppData;
import com.gallelia.moduleva.core.repo.AppRepository;
import com.gallelia.moduleva.core.repo.PackageAppDataStorage;
import com.gallelia.moduleva.core.util.SlLog;
import com.gallelia.moduleva.core.util.VUiKit;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VPackageManager;
import com.lody.virtual.helper.compat.PermissionCompat;
import com.lody.virtual.remote.InstallOptions;
import com.lody.virtual.remote.InstallResult;
import com.lody.virtual.remote.InstalledAppInfo;

import java.util.concurrent.Callable;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;

public class VAManager {
    private static volatile VAManager manager;
    private static final String TAG = VAManager.class.getSimpleName();

    private VAManager() {
    }

    public static VAManager getInstance() {
        /*
        线程安全的单例：双重校验锁
         */
        VAManager sManager = manager;
        if (sManager == null) {
            synchronized (VAManager.class) {
                // Re-reading under the lock stops two threads that both saw null from each
                // creating an instance. The volatile field lets readers on the unlocked path see a
                // fully constructed object.
                sManager = manager;
                if (sManager == null) {
                    sManager = new VAManager();
                    manager = sManager;
                }
            }
        }

        return sManager;
    }

    /**
     * Status codes produced by the task: 0 means convertPackageInfoToSingleAppData found no
     * AppInfo for the package. 1 means an install returned failure, 2 means an install succeeded,
     * and 5 means the package was already in the virtual space and isOutsideInstalled reported
     * true. A thrown exception becomes failCallback(1), and a failed virtual app lookup becomes
     * failCallback(3).
     */
    public void checkVAApp(final Context context,
                           final String packageName,
                           @Nullable final AppInfoLite appInfoLite,
                           final VAppStatueCallback appCallback) {
        // One repository per call, shared by the task and by the done handler's later lookup.
        final AppRepository mRepo = new AppRepository(context);
        VUiKit.defer().when(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Integer integer;
                SlLog.i(TAG, "checkVAApp --> 1");
                //传入的lite对象不为空时直接添加到虚拟环境
                if (appInfoLite != null) {
                    // On this path packageName plays no part in the install, yet onDone looks the
                    // app up by packageName, so both must name the same package for the launch
                    // step to find it.
                    InstallResult res = mRepo.addVirtualApp(appInfoLite);
                    SlLog.i(TAG, "checkVAApp --> 2 error=" + res.error);
                    if (res.isSuccess) {
                        integer = 2;
                    } else {
                        integer = 1;
                    }
                }
                //否则查找推荐列表
                else {
                    AppInfo appInfo = mRepo.convertPackageInfoToSingleAppData(BaseApplication.getInstance(), packageName, true);
                    //推荐列表中也没有
                    if (appInfo == null) {
                        SlLog.i(TAG, "checkVAApp --> 3");
                        integer = 0;
                    } else {
                        SlLog.i(TAG, "checkVAApp --> 4");
                        boolean isInstall = VirtualCore.get().isAppInstalled(packageName);
                        SlLog.i(TAG, "checkVAApp --> 4 isInstall=" + isInstall);
                        // Already in the virtual space: either report status 5 as is, or reinstall
                        // from the device's own copy of the package.
                        if (isInstall) {
                            boolean isEnable = VirtualCore.get().isOutsideInstalled(packageName);
                            if (isEnable) {
                                integer = 5;
                            } else {
                                // The APK path comes from the unhooked package manager. If the
                                // package is not on the device, getApplicationInfo throws
                                // NameNotFoundException, which fails the task and ends as
                                // failCallback(1).
                                ApplicationInfo info = VirtualCore.get().getUnHookPackageManager().getApplicationInfo(packageName, 0);
                                InstallOptions options = InstallOptions.makeOptions(true, false, InstallOptions.UpdateStrategy.COMPARE_VERSION);
                                InstallResult installResult = VirtualCore.get().installPackageSync(info.sourceDir, options);
                                SlLog.i(TAG, "checkVAApp --> 5 error=" + installResult.error);
                                if (installResult.isSuccess) {
                                    integer = 2;
                                } else {
                                    integer = 1;
                                }
                            }
                        } else {
                            // Not yet in the virtual space: a lite descriptor is built from the
                            // found AppInfo's package, path, fastOpen flag and game info, then
                            // added the same way as a passed-in lite object.
                            AppInfoLite newAppInfoLite = new AppInfoLite(appInfo.packageName, appInfo.path, appInfo.fastOpen, appInfo.gameInfo);
                            InstallResult res = mRepo.addVirtualApp(newAppInfoLite);
                            SlLog.i(TAG, "checkVAApp --> 6 error=" + res.error);
                            if (res.isSuccess) {
                                integer = 2;
                            } else {
                                integer = 1;
                            }
                        }
                    }

                }
                return integer;
            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable result) {
                SlLog.i(TAG, "checkVAApp --> onFail  msg=" + result.getMessage());
                // Any exception from the task is reported with code 1, the same code as a failed
                // install.
                appCallback.failCallback(1);
            }
        }).done(new DoneCallback<Integer>() {
            @Override
            public void onDone(Integer result) {
                SlLog.i(TAG, "checkVAApp --> onDone  result=" + result);
                if (result == 0) {
                    appCallback.failCallback(result);
                } else if (result == 1) {
                    appCallback.failCallback(result);
                } else if (result == 2 || result == 5) {
                    // addCallback(0) fires before the asynchronous lookup, so the caller hears of
                    // the addition even when the lookup later fails with code 3.
                    appCallback.addCallback(0);
                    mRepo.getVirtualApp(packageName).done(new DoneCallback<AppData>() {
                        @Override
                        public void onDone(AppData result) {
                            // The shared per-package data is marked as no longer first-open and
                            // given game info whose localGamePackage is the requested packageName
                            // before either run callback receives it.
                            PackageAppData packageAppData = PackageAppDataStorage.get().acquire(result.getPackageName());
                            packageAppData.isFirstOpen = false;
                            PXKJGameInfo gameInfo = new PXKJGameInfo();
                            gameInfo.localGamePackage = packageName;
                            packageAppData.setPXKJGameInfo(gameInfo);
                            // Only user 0 is queried and passed to the run callbacks.
                            int userId = 0;
                            String resultPackageName = result.getPackageName();
                            if (resultPackageName != null) {
                                boolean runAppNow = true;
                                // From Android M on, runtime permissions may be required. If the
                                // app needs the check and its dangerous permissions are not all
                                // granted, runCallback gets those permissions with mode 2 and the
                                // immediate launch is skipped.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    InstalledAppInfo info = VirtualCore.get().getInstalledAppInfo(resultPackageName, userId);
                                    ApplicationInfo applicationInfo = info.getApplicationInfo(0);
                                    // Permission state is checked for the 32-bit or 64-bit process
                                    // the app will run in.
                                    boolean is64bit = VirtualCore.get().isRun64BitProcess(info.packageName);
                                    if (PermissionCompat.isCheckPermissionRequired(applicationInfo)) {
                                        String[] permissions = VPackageManager.get().getDangrousPermissions(info.packageName);
                                        if (!PermissionCompat.checkPermissions(permissions, is64bit)) {
                                            runAppNow = false;
                                            appCallback.runCallback(userId, permissions, packageAppData, 2);
                                        }
                                    }
                                }

                                // Below M, or when every needed permission is held, the launch is
                                // requested with null permissions and mode 1.
                                if (runAppNow) appCallback.runCallback(userId, null, packageAppData, 1);
                            }
                        }
                    }).fail(new FailCallback<Throwable>() {
                        @Override
                        public void onFail(Throwable result) {
                            // A failed lookup of the just-added app is reported with code 3.
                            appCallback.failCallback(3);
                        }
                    });
                }
            }
        });
    }
}
