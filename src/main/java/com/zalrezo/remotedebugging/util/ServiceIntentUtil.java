/*
 * Starts RemoteDebuggingService with a "service_tag" extra and an optional "service_param" extra.
 * Before starting, it resolves the service through PackageManager and makes the intent explicit,
 * with its component set to the matching package and class.
 */
package com.zalrezo.remotedebugging.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zalrezo.remotedebugging.bean.ServiceParam;
import com.zalrezo.remotedebugging.service.RemoteDebuggingService;

import java.util.List;

/**
 * <p> 跳转到Socket服务
 */
public class ServiceIntentUtil {
    public final static String TAG = ServiceIntentUtil.class.getSimpleName();

    public static void toSocketService(Context context, String serviceTag) {
        toSocketService(context, serviceTag, null);
    }

    public static void toSocketService(Context context, String serviceTag, ServiceParam serviceParam) {
        Intent mIntent = new Intent(context, RemoteDebuggingService.class);
        // Copies the resolved explicit intent, so the extras below go onto the intent that
        // startService receives.
        Intent eintent = new Intent(getExplicitIntent(context, mIntent));

        eintent.putExtra("service_tag", serviceTag);
        if (serviceParam != null) {
            eintent.putExtra("service_param", serviceParam);
        }

        context.startService(eintent);

        SlLog.i(TAG, "toSocketService --> serviceTag=" + serviceTag);
    }

    /**
     * 获取Service显式Intent
     */
    private static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        // 根据intent信息，和PackageManager 获取在手机里面找到对应的服务列表
        PackageManager pm = context.getPackageManager();
        //queryIntentServices 第一个参数intent 是封装我们服务意图，第二个参数是传入的一般是0
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        //如果服务列表为空，或者个数为0，那我们就return null；
        if (resolveInfo == null || resolveInfo.size() == 0) {
            // Returns null when no installed service matches the intent.
            return null;
        }
        ResolveInfo serviceInfo = null;
        //因为服务列表可能有多个，所以我们一般用下面的这种方法
        if (resolveInfo.size() > 1) {
            // When several services match, the loop keeps the last one whose package equals this
            // app's own package.
            for (ResolveInfo rInfo : resolveInfo) {
                if (rInfo.serviceInfo.packageName.equals(context.getPackageName())) {
                    serviceInfo = rInfo;
                }
            }
        } else {
            serviceInfo = resolveInfo.get(0);
        }

        String packageName = serviceInfo.serviceInfo.packageName;
        //拿到服务类名
        String className = serviceInfo.serviceInfo.name;
        //组装我们显示的意图的组件对象，
        ComponentName component = new ComponentName(packageName, className);
        // Copying the implicit intent keeps its action, data and extras; only the component is
        // added.
        Intent explicitIntent = new Intent(implicitIntent);
        //最关键这一句，将组装好的组件对象，塞到intent中。加入显示意图，
        explicitIntent.setComponent(component);
        return explicitIntent;
    }
}
