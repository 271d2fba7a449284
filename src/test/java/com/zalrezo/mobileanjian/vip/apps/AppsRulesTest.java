package com.zalrezo.mobileanjian.vip.apps;

import static com.zalrezo.mobileanjian.vip.apps.AppsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.widget.ListView;

import com.gallelia.moduleva.core.delegate.MyTaskDescriptionDelegate;
import com.gallelia.moduleva.core.ft.IntentToAssistService;
import com.lody.virtual.client.core.VirtualCore;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.SelectApplicationListActivity;
import com.zalrezo.mobileanjian.vip.activity.find.asyn.ReadInstallAppInfoTask;
import com.zalrezo.mobileanjian.vip.activity.find.asyn.VAStartTask;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.SelectManualInstallAppFragment;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.InstallAppInfo;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.service.FloatService;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rules the app-picking and free-root jobs rest on: the A–Z sort key, one list per read, the emulator refusal, the VA-launch flag, a refused VA install, the task label. */
@RunWith(RobolectricTestRunner.class)
public class AppsRulesTest {

    @Before
    public void setUp() {
        freshAppLists();
        grantOverlayPermission();
        installApp("com.tencent.mm", "微信", false, 28);
        installApp("com.wuba", "58同城", false, 28);
    }

    @After
    public void tearDown() {
        BaseApplication.getInstance().isEmulator = false;
    }

    private static String key(String name) {
        InstallAppInfo info = new InstallAppInfo();
        info.setAppName(name);
        return info.getPinyin();
    }

    @Test
    public void sortKeyIsThePinyinAndOtherNamesGoUnderHash() {
        assertEquals("WEIXIN", key("微信"));
        assertEquals("CHROME", key("Chrome"));
        assertEquals("#58TONGCHENG", key("58同城"));
        assertEquals("#KONGGE", key(" 空格"));
        assertEquals("#NULL", key(""));
    }

    private ListView openPicker(boolean root) {
        setRunEnvironment(root);
        SelectApplicationListActivity.toSelectApplicationListActivity(launcher(), SelectApplicationListActivity.CLICK_ENTRANCE, false);
        SelectApplicationListActivity picker = start(SelectApplicationListActivity.class, nextStarted(SelectApplicationListActivity.class));
        return appList(fragment(picker, SelectManualInstallAppFragment.class), 2);
    }

    @Test
    public void aSecondReadOfTheAppsDoesNotRepeatRowsInTheList() {
        final ListView list = openPicker(true);
        final Object shown = list.getAdapter();
        // the main screen's start reads the apps too; its result arrives while the list is shown
        new ReadInstallAppInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitUntil("list shown again", () -> list.getAdapter() != shown);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("58同城", ((InstallAppInfo) list.getAdapter().getItem(1)).getAppName());
    }

    @Test
    public void freeRootModeIsRefusedOnAnEmulator() {
        BaseApplication.getInstance().isEmulator = true;
        ListView list = openPicker(false);
        clickRow(list, 0);
        assertEquals(app().getString(R.string.simulator_can_not_run_free_root_mode), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theVaLaunchFlagOpensTheFloatOfANewClickScriptOnly() {
        // picked for a new click script, then launched in the engine: the loading screen tells the float service
        FwScriptInfoManager.getInstance().setScriptType(ScriptType.CLICK);
        IntentToAssistService.toScriptServiceForKey(app(), IntentToAssistService.RUN_VA_SCRIPT);
        Intent flag = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FloatService.class, flag).create().startCommand(0, 1);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatService.VALUE_START_SCRIPT, start.getIntExtra(FloatService.KEY_SERVICE_FLAG, 0));
        ScriptTempInfo temp = (ScriptTempInfo) start.getSerializableExtra(ScriptTempInfo.class.getName());
        assertEquals(ScriptType.CLICK, temp.getmScriptType());
        assertEquals(PathUtil.getMobileanjianClickPath(), temp.getCategoryPath());

        // a script run already pending: the loading screen starts that one itself
        FwScriptInfoManager.getInstance().scriptTempInfo = new ScriptTempInfo();
        Robolectric.buildService(FloatService.class, flag).create().startCommand(0, 2);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void anAppTheEngineHoldsInANewerVersionIsNotLaunched() throws Exception {
        // VA got 微信 2 earlier; the phone now has 微信 1, which the engine refuses to install over it
        PackageInfo newer = app().getPackageManager().getPackageInfo("com.tencent.mm", 0);
        newer.versionCode = 2;
        shadowOf(app().getPackageManager()).installPackage(newer);
        assertTrue(VirtualCore.get().installPackageSync(newer.applicationInfo.sourceDir, null).isSuccess);
        installApp("com.tencent.mm", "微信", false, 28);
        final boolean[] finished = new boolean[1];
        VAStartTask task = new VAStartTask("com.tencent.mm", launcher());
        task.setFinishListener(() -> finished[0] = true);
        task.execute();
        waitUntil("install refused", () -> app().getString(R.string.install_tips_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(finished[0]);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void recentTaskLabelGetsTheUserPrefixOnce() {
        MyTaskDescriptionDelegate delegate = new MyTaskDescriptionDelegate();
        ActivityManager.TaskDescription once = delegate.getTaskDescription(new ActivityManager.TaskDescription("微信"));
        assertEquals("[Admin] 微信", once.getLabel());
        assertEquals("[Admin] 微信", delegate.getTaskDescription(once).getLabel());
    }
}
