package com.zalrezo.mobileanjian.vip.floatrun;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zalrezo.mobileanjian.vip.JobTestSupport;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.AutoScript;
import com.zalrezo.mobileanjian.vip.db.DatabaseHelper;
import com.zalrezo.mobileanjian.vip.model.bean.ClickAndRecordRunRecordInfo;
import com.zalrezo.mobileanjian.vip.model.bean.FwScriptRunRecordInfo;
import com.zalrezo.mobileanjian.vip.service.FloatService;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Test side: overlay permission, script files, the float service the app starts, the overlays on screen. */
final class FloatRunTestSupport extends JobTestSupport {

    private FloatRunTestSupport() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What the user does in Android's settings: allow the app to draw over other apps. */
    static void grantOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** What the user centre's run-environment choice stores when the user picks ROOT. */
    static void setRunEnvironmentRoot() {
        app().getSharedPreferences("share_file_name", Context.MODE_PRIVATE).edit()
                .putString("script_run_environment", app().getString(R.string.user_center_script_run_root)).commit();
    }

    static File scriptFolder(String name) {
        File dir = new File(PathUtil.getMobileAnjianScriptPath(), name);
        dir.mkdirs();
        return dir;
    }

    /** name(id).prop as ScriptHelpManager writes it (GBK JSON), plus .mq and, for click scripts, .oc. */
    static File writeScript(File dir, String name, String id, String type, String setStatue, String mq, String oc)
            throws IOException {
        File prop = new File(dir, name + "(" + id + ").prop");
        String json = "{\"id\":\"" + id + "\",\"Name\":\"" + name + "\",\"repeat\":1,\"duration\":10,"
                + "\"setStatue\":\"" + setStatue + "\",\"scriptType\":\"" + type + "\",\"isFirst\":false,"
                + "\"gameName\":\"\",\"gamePkg\":\"\"}";
        FileUtils.write(prop, json, "GBK");
        FileUtils.write(new File(dir, name + "(" + id + ").mq"), mq, "GBK");
        if (oc != null) {
            FileUtils.write(new File(dir, name + "(" + id + ").oc"), oc, "GBK");
        }
        return prop;
    }

    /** Builds the FloatService the app asked Android to start, and delivers the start command. */
    static ServiceController<FloatService> startRequestedFloatService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the app did not start the float service", intent);
        ServiceController<FloatService> controller = Robolectric.buildService(FloatService.class, intent);
        controller.create().startCommand(0, 1);
        settle();
        return controller;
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

    /**
     * The run-record and autorun tables as the main screen creates them at start; the app keeps one
     * database helper for the process, so they are emptied for each test.
     */
    static void clearRunTables() {
        // the helper the app's DAOs open (OpenHelperManager's)
        DatabaseHelper helper = OpenHelperManager.getHelper(app(), DatabaseHelper.class);
        helper.insertOtherTable();
        try {
            ConnectionSource source = helper.getConnectionSource();
            TableUtils.clearTable(source, ClickAndRecordRunRecordInfo.class);
            TableUtils.clearTable(source, FwScriptRunRecordInfo.class);
            TableUtils.clearTable(source, AutoScript.class);
        } catch (java.sql.SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** The overlay of exactly this class on screen, or null. */
    @SuppressWarnings("unchecked")
    static <T extends View> T overlay(Class<T> cls) {
        for (View v : overlays()) {
            if (v.getClass() == cls) {
                return (T) v;
            }
        }
        return null;
    }

    static int count(Class<? extends View> cls) {
        int n = 0;
        for (View v : overlays()) {
            if (v.getClass() == cls) {
                n++;
            }
        }
        return n;
    }

    /** A finger drag on an overlay from (x1,y1) to (x2,y2), in screen coordinates. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}
