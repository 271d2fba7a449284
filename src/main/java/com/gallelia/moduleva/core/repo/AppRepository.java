package com.gallelia.moduleva.core.repo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.gallelia.moduleva.core.models.AppData;
import com.gallelia.moduleva.core.models.AppInfo;
import com.gallelia.moduleva.core.models.AppInfoLite;
import com.gallelia.moduleva.core.util.VUiKit;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstallOptions;
import com.lody.virtual.remote.InstallResult;

import org.jdeferred.Promise;

import java.util.concurrent.Callable;

/**
 * 本机应用与虚拟环境之间的应用仓库
 */
public class AppRepository {

    private final Context mContext;

    public AppRepository(Context context) {
        this.mContext = context;
    }

    /** 把应用装入虚拟环境 */
    public InstallResult addVirtualApp(AppInfoLite info) {
        InstallOptions options = InstallOptions.makeOptions(info.fastOpen, false, InstallOptions.UpdateStrategy.COMPARE_VERSION);
        return VirtualCore.get().installPackageSync(info.path, options);
    }

    /**
     * 本机已安装的应用转成 AppInfo；未安装时返回 null
     */
    public AppInfo convertPackageInfoToSingleAppData(Context context, String packageName, boolean fastOpen) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pkg;
        try {
            pkg = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        ApplicationInfo ai = pkg.applicationInfo;
        if (ai == null) {
            return null;
        }
        AppInfo info = new AppInfo();
        info.packageName = pkg.packageName;
        info.fastOpen = fastOpen;
        info.path = ai.publicSourceDir != null ? ai.publicSourceDir : ai.sourceDir;
        info.icon = ai.loadIcon(pm);
        info.name = ai.loadLabel(pm);
        info.requestedPermissions = pkg.requestedPermissions;
        info.targetSdkVersion = ai.targetSdkVersion;
        info.isLocalInstall = true;
        return info;
    }

    /** 虚拟环境中已安装的应用；未安装时失败 */
    public Promise<AppData, Throwable, Void> getVirtualApp(final String packageName) {
        return VUiKit.defer().when(new Callable<AppData>() {
            @Override
            public AppData call() throws Exception {
                if (!VirtualCore.get().isAppInstalled(packageName)) {
                    throw new IllegalStateException(packageName + " 未安装到虚拟环境");
                }
                return PackageAppDataStorage.get().acquire(packageName);
            }
        });
    }
}
