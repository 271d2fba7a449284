package com.zalrezo.mobileanjian.vip.editor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.syterex.gundam.tools.login.LoginManager;
import com.zalrezo.core.http.vollery.VollerHttpManager;
import com.zalrezo.mobileanjian.vip.JobTestSupport;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.login.LoginActivity;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.db.DatabaseHelper;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.mq.sdk.entity.Script4Run;

import org.apache.commons.io.FileUtils;
import replacement.server.AccountRoutes;
import replacement.server.ReplacementServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test side: script files on the (Robolectric) SD card, starting screens from an app intent, waiting for async work. */
final class EditorTestSupport extends JobTestSupport {

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();
    private static boolean loggedIn;

    private EditorTestSupport() {
    }

    /**
     * The app keeps its database helpers in static fields, which outlive a test (and its files
     * dir) under Robolectric: drop them and redo the start's table set-up in this test's files dir.
     */
    static void freshDatabase() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field helper = OpenHelperManager.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        Field count = OpenHelperManager.class.getDeclaredField("instanceCount");
        count.setAccessible(true);
        count.set(null, 0);
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).insertOtherTable();
    }

    /** A directory under the app's script folder (no database row: enough for the screens that only read files). */
    static File scriptFolder(String name) {
        File dir = new File(PathUtil.getMobileAnjianScriptPath(), name);
        dir.mkdirs();
        return dir;
    }

    /** Writes name(id).prop (GBK JSON, the keys ScriptHelpManager writes) and name(id).mq (GBK) and returns the prop file. */
    static File writeScript(File dir, String name, String id, String mq) throws IOException {
        File prop = new File(dir, name + "(" + id + ").prop");
        String json = "{\"id\":\"" + id + "\",\"Name\":\"" + name + "\",\"repeat\":3,\"duration\":10,"
                + "\"setStatue\":\"RUN_NUM\",\"scriptType\":\"ONOE\",\"isFirst\":true,\"gameName\":\"\",\"gamePkg\":\"\"}";
        FileUtils.write(prop, json, "GBK");
        FileUtils.write(new File(dir, name + "(" + id + ").mq"), mq, "GBK");
        return prop;
    }

    /** The MyAppScript a script list hands to IntentUtil for an existing script. */
    static MyAppScript myAppScript(File prop) {
        MyAppScript myAppScript = new MyAppScript();
        myAppScript.type = ScriptType.ONOE;
        myAppScript.scriptPath = prop.getAbsolutePath();
        Script script = ProjectHelpUtil.getScriptFromFile(prop);
        assertNotNull(script);
        myAppScript.script = script;
        return myAppScript;
    }

    /**
     * The server with one account registered through the app's RegisterPresenter, the FW SDK as the
     * splash starts it, nobody logged in; overlays allowed and scripts run as ROOT (the user's
     * choices in Android's settings and the user centre), so a run opens the float window.
     */
    static void userReadyToRun(String name, String pwd) throws IOException {
        ReplacementServer.start();
        AccountRoutes.accounts.clear();
        Context app = RuntimeEnvironment.getApplication();
        MyFWConfig.get().initSyteRex(app, "official");
        VollerHttpManager.getInstance().init(app);
        UserInfoManager.getInstance().clearShareUserInfo();
        LoginManager.getInstance().clearUserInfo();
        register(name, pwd);
        ShadowSettings.setCanDrawOverlays(true);
        app.getSharedPreferences("share_file_name", Context.MODE_PRIVATE).edit()
                .putString("script_run_environment", app.getString(R.string.user_center_script_run_root)).commit();
        MqRunner.getInstance().setScript(null);
    }

    /** Logs in on the login screen the app's run gate just opened. */
    public static LoginActivity logInAtTheGate(String name, String pwd) {
        LoginActivity login = JobTestSupport.logInAtTheGate(name, pwd);
        loggedIn = true;
        return login;
    }

    /** A user folder as the folder list creates it: its directory and its row in the database. */
    static File savedFolder(String name) throws Exception {
        freshDatabase();
        ProjectHelpUtil.saveListMyAppToShare(name, new ArrayList<MyApp>(), RuntimeEnvironment.getApplication());
        return new File(PathUtil.getMobileAnjianScriptPath(), name);
    }

    /** What the app last handed to the engine stand-in to run (it keeps it to itself). */
    static Script4Run runnerScript() {
        try {
            Field script = MqRunner.class.getDeclaredField("script");
            script.setAccessible(true);
            return (Script4Run) script.get(MqRunner.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** An activity to start screens from (the list screen's role); the jobs' report calls go to the replacement server. */
    public static FragmentActivity launcher() {
        try {
            ReplacementServer.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** The class name of the next started activity, or null. */
    static String nextStartedName() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        STARTED.add(controller);
        return controller;
    }

    /**
     * Closes every screen a test opened and logs out a user it logged in. The app's screens stay
     * registered on the (static) event bus until they are destroyed, and the FW login is kept in
     * memory: either would otherwise reach the next test.
     */
    static void finishAll() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            try {
                STARTED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished by the test
            }
        }
        STARTED.clear();
        shadowOf(Looper.getMainLooper()).idle();
        if (loggedIn) {
            UserInfoManager.getInstance().clearShareUserInfo();
            LoginManager.getInstance().clearUserInfo();
            loggedIn = false;
        }
    }

    /** Buttons guarded against double taps ignore a tap within a second of the last one: wait like a user. */
    static void waitBeforeTap() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
