package com.zalrezo.mobileanjian.vip.share;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.syterex.gundam.tools.login.LoginManager;
import com.zalrezo.core.http.vollery.VollerHttpManager;
import com.zalrezo.mobileanjian.vip.JobTestSupport;
import com.zalrezo.mobileanjian.vip.activity.find.manager.ShareScriptManager;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.db.DatabaseHelper;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;

import org.apache.commons.io.FileUtils;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import replacement.server.AccountRoutes;
import replacement.server.ReplacementServer;
import replacement.server.ShareRoutes;

/** Test side of the share/cloud jobs: the server, accounts made and logged in through the app, script files, waiting. */
final class ShareTestSupport extends JobTestSupport {

    private ShareTestSupport() {
    }

    /** The server with no accounts, shares or objects; the FW SDK as the splash starts it; a fresh database; nobody logged in. */
    static ReplacementServer start() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        AccountRoutes.accounts.clear();
        AccountRoutes.ajVipExpireSeconds.clear();
        ShareRoutes.clear();
        MyFWConfig.get().initSyteRex(RuntimeEnvironment.getApplication(), "official");
        VollerHttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserInfoManager.getInstance().clearShareUserInfo();
        LoginManager.getInstance().clearUserInfo();
        freshDatabase();
        return server;
    }

    /** As ScriptsTestSupport: this test's database for the app's process-wide helpers. */
    private static void freshDatabase() {
        setStatic(DatabaseHelper.class, "instance", null);
        DatabaseHelper helper = DatabaseHelper.getHelper(BaseApplication.getInstance());
        helper.insertOtherTable();
        OpenHelperManager.setHelper(helper);
    }

    static void setStatic(Class<?> cls, String name, Object value) {
        try {
            java.lang.reflect.Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers through the app's RegisterPresenter, then logs in through the login screen; vip gives the account AnJian VIP (test only). */
    static long registerAndLogin(String name, String pwd, boolean vip) {
        register(name, pwd);
        long id = AccountRoutes.accounts.get(name).userId;
        if (vip) {
            AccountRoutes.ajVipExpireSeconds.put(id, System.currentTimeMillis() / 1000 + 86400);
        }
        login(name, pwd);
        if (vip) {
            waitUntil("AnJian VIP state", () -> UserInfoManager.getInstance().getAjVipTime() != 0);
        }
        return id;
    }

    /** What the real-name page reports to the app when the user has passed it. */
    static void passRealName() {
        UserInfoManager.getInstance().setRealNameVerified(true);
    }

    /** A folder of "my scripts" holding one script (prop, mq and oc files as the editor writes them); returns the prop file. */
    static File folderWithScript(String folder, String name, String id) throws IOException {
        assertTrue(ProjectHelpUtil.saveListMyAppToShare(folder, new ArrayList<MyApp>(), RuntimeEnvironment.getApplication()));
        File dir = new File(PathUtil.getMobileAnjianScriptPath(), folder);
        dir.mkdirs();
        File prop = new File(dir, name + "(" + id + ").prop");
        String json = "{\"id\":\"" + id + "\",\"Name\":\"" + name + "\",\"repeat\":1,\"duration\":10,"
                + "\"setStatue\":\"RUN_NUM\",\"scriptType\":\"ONOE\",\"isFirst\":true,\"gameName\":\"\",\"gamePkg\":\"\"}";
        FileUtils.write(prop, json, "GBK");
        FileUtils.write(new File(dir, name + "(" + id + ").mq"), "TracePrint \"" + name + "\"", "GBK");
        FileUtils.write(new File(dir, name + "(" + id + ").oc"), "[]", "UTF-8");
        return prop;
    }

    /** Shares the script of this prop file through the app's ShareScriptManager (as its row's share button does); returns the share code. */
    static long share(File prop) {
        final java.util.Map<Long, Object> before = new java.util.HashMap<>(ShareRoutes.shares);
        final long[] code = {0};
        ShareScriptManager.getInstance().compileLocalScript(ProjectHelpUtil.getScriptFromFile(prop));
        waitUntil("share registered", () -> {
            synchronized (ShareRoutes.class) {
                for (java.util.Map.Entry<Long, com.google.gson.JsonObject> e : ShareRoutes.shares.entrySet()) {
                    if (before.get(e.getKey()) != e.getValue()) {
                        code[0] = e.getKey();
                    }
                }
            }
            return code[0] != 0;
        });
        settle();
        return code[0];
    }

    /** Logs the current user out the way the app's logout leaves it. */
    static void logout() {
        UserInfoManager.getInstance().clearShareUserInfo();
        LoginManager.getInstance().clearUserInfo();
    }

    /** Waits until the app starts the expected screen; returns its intent. */
    static Intent awaitStarted(final Class<? extends Activity> expected) {
        waitUntil(expected.getSimpleName() + " started",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return nextStarted(expected);
    }

}
