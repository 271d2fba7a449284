/*
 * Static helpers around the VirtualCore engine: launching and preparing virtual apps, clearing the
 * first-open flag on stored app data, and a per-device screen fix. saveRealMetrics stores the
 * physical screen size in preferences as long side and short side. fixLayoutParams then reads
 * those sizes together with a JSON list of device rules, and when the running Activity, brand and
 * model all match a rule, it forces the first SurfaceView to that size. saveRealMetrics must have
 * run first, or both stored sizes read as 0.
 */
package com.gallelia.moduleva.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.gson.reflect.TypeToken;
import com.gallelia.moduleva.PXKJApp;
import com.gallelia.moduleva.core.models.PackageAppData;
import com.gallelia.moduleva.core.models.VAGameScreenAdapterInfo;
import com.gallelia.moduleva.core.repo.PackageAppDataStorage;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.lody.virtual.remote.InstalledAppInfo;

import java.io.IOException;
import java.util.List;

public class VACoreUtils {

    /**
     * 将应用标记为非首次打开
     *
     * @param packageName 包名
     * @param userId
     */
    public static void launchApp(String packageName, int userId) {
        // userId is not used and nothing is launched. Only the stored data's isFirstOpen flag is
        // cleared, and a package with no stored data is skipped.
        PackageAppData appData = PackageAppDataStorage.get().acquire(packageName);
        if (appData != null) {
            appData.isFirstOpen = false;
        }
    }

    /**
     * Lowercased once when the class loads, so they can be compared directly with the lowercase
     * brand and model in the stored rules.
     */
    public static final String MODEL = android.os.Build.MODEL.toLowerCase();
    public static final String BRAND = android.os.Build.BRAND.toLowerCase();

    public static void fixLayoutParams(final Activity activity) {
        // The rules are a JSON array stored under screen_pp. With the empty default, parsData
        // returns null and the method returns at once.
        String ss = SharepreferenceUtil.getSharePreString(PXKJApp.getInstance().getContext(), "nrzs", "screen_pp", "");

        //反序列化
        List<VAGameScreenAdapterInfo> phoneGameRRInfos = JsonUtil.parsData(ss, new TypeToken<List<VAGameScreenAdapterInfo>>() {
        });
        if (phoneGameRRInfos == null || phoneGameRRInfos.isEmpty()) {
            return;
        }
        for (VAGameScreenAdapterInfo info : phoneGameRRInfos) {
            // All three fields must match exactly. The break after the first match means any later
            // duplicate rule is never applied.
            if (activity.getComponentName().getClassName().equals(info.name) && BRAND.equals(info.brand) && MODEL.equals(info.model)) {
                //只处理第一个匹配项
                try {
                    // Assumes the content frame's first child is a ViewGroup whose own first child
                    // is the SurfaceView. Any other layout throws a cast or null exception, which
                    // the empty catch absorbs, leaving the view unchanged.
                    Window window = activity.getWindow();
                    FrameLayout contentView = (FrameLayout) window.getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
                    ViewGroup v = (ViewGroup) contentView.getChildAt(0);
                    SurfaceView root = (SurfaceView) v.getChildAt(0);
                    ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                    // y is the short side and x the long side, so the surface is sized for
                    // landscape; a 1080x2340 display gives width 2340 and height 1080.
                    int y = SharepreferenceUtil.getSharePreInt(PXKJApp.getInstance().getContext(), "nrzs_comm_file", "screen_y_key", 0);
                    int x = SharepreferenceUtil.getSharePreInt(PXKJApp.getInstance().getContext(), "nrzs_comm_file", "screen_x_key", 0);
                    layoutParams.height = y;
                    layoutParams.width = x;
                    root.setLayoutParams(layoutParams);
                } catch (Exception e) {

                }
                break;
            }
        }
    }

    public static void saveRealMetrics(Context context) {

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics needs API 17, so older devices store nothing and the later resize uses 0
        // for both sides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(dm);
            // Taking the larger and smaller side makes the stored values independent of
            // orientation: a reading of 1080x2340 in portrait and one of 2340x1080 in landscape
            // both store x=2340, y=1080.
            int x = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
            int y = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
            //获得屏幕真实分辩率
            SharepreferenceUtil.putSharePreInt(context, "nrzs_comm_file", "screen_x_key", x);
            SharepreferenceUtil.putSharePreInt(context, "nrzs_comm_file", "screen_y_key", y);
        }
    }


    /**
     * 启动App
     *
     * @param userID
     * @param packageName
     * @return
     */
    public static boolean launchApp(int userID, String packageName) {
        // Different from launchApp(String, int) above: this overload asks the engine's activity
        // manager to actually start the app and returns its result.
        return VActivityManager.get().launchApp(userID, packageName);
    }


    /**
     * 通过包名获取Intent
     *
     * @param packageName
     * @param userId
     * @return
     */
    public static Intent getLaunchIntent(String packageName, int userId) {
        return VirtualCore.get().getLaunchIntent(packageName, userId);
    }

    /**
     * 首先预加载包
     *
     * @param pkg
     * @throws IOException
     */
    public static void preOpt(String pkg) throws IOException {
        // Any IOException from the engine reaches the caller unchanged.
        VirtualCore.get().preOpt(pkg);
    }

    /**
     * 启动activity
     *
     * @param intent
     * @param userId
     * @return
     */
    public static int startActivity(Intent intent, int userId) {
        return VActivityManager.get().startActivity(intent, userId);
    }

    /**
     * 获取已经安装的app
     *
     * @return
     */
    public static List<InstalledAppInfo> getInstallVaList() {
        // Always passes 0 to getInstalledApps.
        return VirtualCore.get().getInstalledApps(0);
    }

}
