/*
 * Sends commands to a floating-window service by starting it with an explicit intent. Each public
 * sender takes this app's package name and strips a trailing ".addon.arm64", so the add-on build
 * addresses the service in the main package. It then sets the service class name, puts an integer
 * command flag under SCRIPT_SETVICE_KEY plus any payload extras, and calls startService. The
 * constants define the command flags and the extra keys used in those intents. A private helper
 * builds an explicit intent from an implicit service intent by asking the package manager for
 * matching services.
 */
package com.gallelia.moduleva.core.ft;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentToAssistService {
    public static final String TAG = IntentToAssistService.class.getSimpleName();

    /**
     * 自由版本客户端功能服务
     */
    public static final String ELF_FREE_SERVICE_ACTION = "com.zalrezo.elfin.services.assist_service";
    public static final int ELFIN_FREE = 100;
    /**
     * 付费版本客户端功能服务
     */
    public static final String ELFIN_PAY_SERVICE_ACTION = "com.ds.daisi.services.assist_service";
    public static final int ELFIN_PAY = 101;

    /**
     * 悬浮窗窗体服务
     */
    public static final String FLOAT_SERVICE_ACTION = "com.zalrezo.mobileanjian.vip.service.FloatService";

    /**
     * 通知Service,脚本引擎用户初始化
     */
    public static final int ENGIN_USER_INIT = 1;
    public static final String SCRIPT_SETVICE_ENGIN_USER_INIT = "script_setvice_engin_user_init";

    /**
     * 通知Service,脚本执行距离
     */
    public static final int ENGIN_DIS = 1010;
    public static final String ENGIN_UPDATE_DIS = "ENGIN_UPDATE_DIS";

    /**
     * 通知Service,请求包名和用户ID
     */
    public static final int PXKJ_REQUEST_PKG_USERID = 1011;
    public static final String SCRIPT_SETVICE_PXKJ_PKG_KEY = "script_setvice_pxkj_pkg_key";
    public static final String SCRIPT_SETVICE_PXKJ_USERID_KEY = "script_setvice_pxkj_userid_key";

    /**
     * 通知Service,运行默认脚本
     */
    public static final int RUN_DEFAULT_SCRIPT = 2;
    /**
     * 通知Service,停止脚本
     */
    public static final int STOP_SCRIPT = 4;
    /**
     * 通知Service,暂停脚本
     */
    public static final int PAUS_SCRIPT = 5;
    /**
     * 虚拟应用 onPause
     */
    public static final int VA_APP_ONPAUSE = 6;
    /**
     * 通知Service,更新参数
     */
    public static final int VA_UPDATE_PARAMS = 7;
    /**
     * 用户退出
     */
    public static final int USER_EXIT = 9;


    /**
     * 来自脚本详情
     */
    public static final int WHERE_DETAIL = 2;
    /**
     * 来自脚本列表
     */
    public static final int WHERE_LIST = 1;
    /**
     * The command flag and the where-value go under separate keys, so WHERE_LIST (1) and
     * WHERE_DETAIL (2) can share values with ENGIN_USER_INIT and RUN_DEFAULT_SCRIPT.
     */
    public static final String SCRIPT_SETVICE_KEY = "key_service_flag";
    public static final String SCRIPT_SETVICE_WHERE_KEY = "script_setvice_where_key";
    public static final int RUN_VA_SCRIPT = 1003;
    public static final String CLASS_KEY = "class_key";


    /**
     * 通知脚本服务flag
     */
    public static void toScriptServiceForKey(Context context, int flag) {
        Intent service_intent = new Intent();
        String pkgName = context.getPackageName();
        // Example: "x.y.addon.arm64" becomes "x.y", the text before the first occurrence of the
        // suffix; any other package name is used as is.
        if (pkgName.endsWith(".addon.arm64")) {
            pkgName = context.getPackageName().substring(0, pkgName.indexOf(".addon.arm64"));
        } else
            pkgName = context.getPackageName();
        // setClassName takes a package and a full class name, so the FloatService string serves as
        // the component class, not as an action. The intent is therefore explicit and needs no
        // resolution.
        service_intent.setClassName(pkgName, FLOAT_SERVICE_ACTION);
        service_intent.putExtra(SCRIPT_SETVICE_KEY, flag);
        context.startService(service_intent);
    }

    /**
     * 通知脚本服务距离
     */
    public static void toSSUptDis(Context context, int dis, int keyFlag) {
        Intent service_intent = new Intent();
        // Same suffix stripping as in toScriptServiceForKey, so both senders address the same
        // service.
        String pkgName = context.getPackageName();
        if (pkgName.endsWith(".addon.arm64")) {
            pkgName = context.getPackageName().substring(0, pkgName.indexOf(".addon.arm64"));
        } else
            pkgName = context.getPackageName();
        service_intent.setClassName(pkgName, FLOAT_SERVICE_ACTION);
        // The distance and the caller-chosen flag travel together in one intent.
        service_intent.putExtra(ENGIN_UPDATE_DIS, dis);
        service_intent.putExtra(SCRIPT_SETVICE_KEY, keyFlag);
        context.startService(service_intent);
    }

    /**
     * 通知脚本服务包名和用户ID
     */
    public static void toScriptServicePKGForPxkj(Context context, String pkgName, int userID, int flag) {
        Intent service_intent = new Intent();
        // pkg is only used to address the service; the pkgName argument is the payload placed in
        // the extras.
        String pkg = context.getPackageName();
        if (pkg.endsWith(".addon.arm64")) {
            pkg = context.getPackageName().substring(0, pkg.indexOf(".addon.arm64"));
        } else
            pkg = context.getPackageName();
        service_intent.setClassName(pkg, FLOAT_SERVICE_ACTION);
        service_intent.putExtra(SCRIPT_SETVICE_PXKJ_PKG_KEY, pkgName);
        service_intent.putExtra(SCRIPT_SETVICE_PXKJ_USERID_KEY, userID);
        service_intent.putExtra(SCRIPT_SETVICE_KEY, flag);
        context.startService(service_intent);
    }


    /**
     * @param context
     * @param implicitIntent - The original implicit intent
     * @return Explicit Intent created from the implicit original intent
     */
    private static Intent getExplicitIntent(Context context, Intent implicitIntent) {

        // Retrieve all services that can match the given intent
        PackageManager pm = context.getPackageManager();
        // A null or empty result makes the method return null.
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        Intent explicitIntent = null;
        // Make sure at least one match was found
        if (resolveInfo == null || resolveInfo.size() == 0) {
            return explicitIntent;
        }
        // Get component info and create ComponentName
        ResolveInfo serviceInfo = null;
        // With several matches, the loop keeps the last one whose package equals this app's
        // unstripped package. A single match is used whatever its package.
        if (resolveInfo.size() > 1) {
            for (ResolveInfo rInfo : resolveInfo) {
                if (rInfo.serviceInfo.packageName.equals(context.getPackageName())) {
                    serviceInfo = rInfo;
                }
            }
        } else
            serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        // Create a new intent. Use the old one for extras and such reuse
        explicitIntent = new Intent(implicitIntent);
        // Set the component to be explicit
        explicitIntent.setComponent(component);
        return explicitIntent;

    }


}
