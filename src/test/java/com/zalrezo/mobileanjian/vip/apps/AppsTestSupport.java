package com.zalrezo.mobileanjian.vip.apps;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.syterex.gundam.tools.login.LoginManager;
import com.zalrezo.mobileanjian.vip.JobTestSupport;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.core.http.vollery.VollerHttpManager;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import replacement.server.AccountRoutes;
import replacement.server.ReplacementServer;

/** Test side: apps on the phone (Robolectric's package manager), the user's settings, screens started from app intents, waiting. */
final class AppsTestSupport extends JobTestSupport {

    private AppsTestSupport() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** An app installed on the phone, with a launcher activity; system apps carry FLAG_SYSTEM. */
    static void installApp(String packageName, String label, boolean system, int targetSdk, String... permissions) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = packageName;
        ai.nonLocalizedLabel = label;
        ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ai.sourceDir = "/data/app/" + packageName + "/base.apk";
        ai.publicSourceDir = ai.sourceDir;
        ai.targetSdkVersion = targetSdk;
        PackageInfo pi = new PackageInfo();
        pi.packageName = packageName;
        pi.versionName = "1.0";
        pi.versionCode = 1;
        pi.applicationInfo = ai;
        pi.requestedPermissions = permissions;
        shadowOf(app().getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** The installed-app lists are read once per process into FwScriptInfoManager: start each test from an unread state. */
    static void freshAppLists() {
        FwScriptInfoManager manager = FwScriptInfoManager.getInstance();
        manager.isGetInstallListInfo = false;
        manager.installAppInfos.clear();
        manager.systemAppInfos.clear();
        manager.scriptTempInfo = null;
        manager.myAppOwn = null;
        manager.myAppScript = null;
        manager.setScriptType(ScriptType.EMPTY);
    }

    /** name(id).prop as ScriptHelpManager writes it (GBK JSON) and name(id).mq in dir; returns the prop file. */
    static File writeScript(File dir, String name, String id, String type, String gamePkg) throws IOException {
        dir.mkdirs();
        File prop = new File(dir, name + "(" + id + ").prop");
        String json = "{\"id\":\"" + id + "\",\"Name\":\"" + name + "\",\"repeat\":1,\"duration\":10,"
                + "\"setStatue\":\"RUN_NUM\",\"scriptType\":\"" + type + "\",\"isFirst\":false,"
                + "\"gameName\":\"\",\"gamePkg\":\"" + gamePkg + "\"}";
        FileUtils.write(prop, json, "GBK");
        FileUtils.write(new File(dir, name + "(" + id + ").mq"), "Tap 10, 10\r\n", "GBK");
        FileUtils.write(new File(dir, name + "(" + id + ").oc"), "[]", "GBK");
        return prop;
    }

    /** What Android's settings leave when the user lets the app draw over other apps. */
    static void grantOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** The user centre's run-environment choice: ROOT, or free-root (VA, also the default). */
    static void setRunEnvironment(boolean root) {
        app().getSharedPreferences("share_file_name", Context.MODE_PRIVATE).edit()
                .putString("script_run_environment", app().getString(root
                        ? R.string.user_center_script_run_root : R.string.user_center_script_run_no_root)).commit();
    }

    /** The replacement server with one registered account (the app's RegisterPresenter), nobody logged in. */
    static void serverWithAccount(String name, String pwd) throws IOException {
        ReplacementServer.start();
        AccountRoutes.accounts.clear();
        MyFWConfig.get().initSyteRex(app(), "official");
        VollerHttpManager.getInstance().init(app());
        UserInfoManager.getInstance().clearShareUserInfo();
        LoginManager.getInstance().clearUserInfo();
        register(name, pwd);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The activity the app started last, checked for the expected app component. */
    static Intent nextStarted(String className) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + className, intent);
        if (!intent.getComponent().getClassName().equals(className)) {
            fail("started " + intent.getComponent().getClassName() + " instead of " + className);
        }
        return intent;
    }

    /** The fragment of this class among the activity's fragments and the fragments nested in them. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        T found = fragment(activity.getSupportFragmentManager().getFragments(), cls);
        if (found == null) {
            throw new AssertionError(cls.getSimpleName() + " not shown");
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
            T nested = f != null && f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), cls) : null;
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    /** The app list of a picker page, once it holds count rows. */
    static ListView appList(Fragment page, final int count) {
        final ListView list = (ListView) page.getView().findViewById(R.id.list_view);
        waitUntil(count + " apps listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        settle();
        return list;
    }

    /** A tap on row position of a list. */
    static void clickRow(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** The windows shown over other apps (activity windows left out). */
    static List<View> overlays() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        List<View> result = new ArrayList<View>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                result.add(v);
            }
        }
        return result;
    }
}
