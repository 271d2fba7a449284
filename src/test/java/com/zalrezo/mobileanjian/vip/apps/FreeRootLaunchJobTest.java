package com.zalrezo.mobileanjian.vip.apps;

import static com.zalrezo.mobileanjian.vip.apps.AppsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.lody.virtual.client.core.VirtualCore;
import com.zalrezo.mobileanjian.screencap.ForScreenShotActivity;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.app.ClickAppActivity;
import com.zalrezo.mobileanjian.vip.activity.find.FreeRootLoadingDialogActivity;
import com.zalrezo.mobileanjian.vip.activity.find.SelectApplicationListActivity;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.SelectManualInstallAppFragment;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.fragment.app.AppScriptListClickFragment;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.service.FloatService;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

/** Free-root launch: the picked app goes into the VirtualApp stand-in, its permission is asked, it is launched and the float of the chosen script opens. */
@RunWith(RobolectricTestRunner.class)
public class FreeRootLaunchJobTest {

    @Before
    public void setUp() {
        freshAppLists();
        grantOverlayPermission();
        setRunEnvironment(false);
        // an older game that uses the camera: the engine needs the permission held by the host
        installApp("com.tencent.tmgp.game", "王者荣耀", false, 22, Manifest.permission.CAMERA);
        PermissionInfo camera = new PermissionInfo();
        camera.name = Manifest.permission.CAMERA;
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(app().getPackageManager()).addPermissionInfo(camera);
    }

    @Test
    public void pickedAppIsInstalledIntoVaAskedItsPermissionAndLaunchedWithTheFloat() throws Exception {
        // an own script without a target app, run in free-root mode: the app list opens first
        assertTrue(ProjectHelpUtil.saveListMyAppToShare("我的", new ArrayList<MyApp>(), app()));
        File dir = new File(PathUtil.getMobileAnjianScriptPath(), "我的");
        File prop = writeScript(dir, "自动打怪", "v1", "ONOE", "");
        Script script = ProjectHelpUtil.getScriptFromFile(prop);
        MyApp myApp = ProjectHelpUtil.getMyApp(app(), dir.getAbsolutePath(), ScriptType.ONOE);
        ScriptTempInfo temp = new ScriptTempInfo();
        temp.setId(script.getId());
        temp.setPropPath(prop.getAbsolutePath());
        temp.setCategoryPath(dir.getAbsolutePath());
        temp.setmScriptType(ScriptType.ONOE);
        FragmentActivity detail = launcher();
        FwScriptInfoManager.getInstance().runScriptOwnOption(myApp, temp, script, detail, detail.getClass());
        FreeRootLoadingDialogActivity loading = pickTheGameAndLaunchIt();
        Intent vaScript = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(1003, vaScript.getIntExtra(FloatService.KEY_SERVICE_FLAG, 0));
        Intent floatService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(floatService);
        assertEquals(FloatService.VALUE_START_SCRIPT, floatService.getIntExtra(FloatService.KEY_SERVICE_FLAG, 0));
        assertEquals(prop.getAbsolutePath(), ((ScriptTempInfo) floatService.getSerializableExtra(ScriptTempInfo.class.getName())).getPropPath());
        assertEquals("com.tencent.tmgp.game", FwScriptInfoManager.getInstance().isContainPackage);
        assertTrue(loading.isFinishing());
    }

    @Test
    public void clickScriptWhoseAppIsMissingRunsInThePickedGameWithItsOwnFloat() throws Exception {
        serverWithAccount("wang", "secret1");
        File prop = writeScript(new File(PathUtil.getMobileanjianClickPath()), "王者日常", "c7", "CLICK", "com.tencent.tmgp.sgame");

        // main screen "+" → 点一点 → the script's run icon (logged in): its app is missing, so the picker opens
        IntentUtil.toClickAppActivity(launcher());
        ClickAppActivity screen = start(ClickAppActivity.class, nextStarted(ClickAppActivity.class));
        final ListView scripts = (ListView) fragment(screen, AppScriptListClickFragment.class).getView().findViewById(R.id.fmgd_lv);
        waitUntil("the click script", () -> scripts.getAdapter() != null && scripts.getAdapter().getCount() == 1);
        settle();
        scripts.getChildAt(0).findViewById(R.id.ibmg_title_icon).performClick();
        logInAtTheGate("wang", "secret1");
        scripts.getChildAt(0).findViewById(R.id.ibmg_title_icon).performClick();
        settle();
        pickTheGameAndLaunchIt();

        // the engine's 1003 notice opens the tapped script's run float, not a new one
        Intent vaScript = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(1003, vaScript.getIntExtra(FloatService.KEY_SERVICE_FLAG, 0));
        FloatService service = Robolectric.buildService(FloatService.class, vaScript).create().startCommand(0, 1).get();
        Intent floatService = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(prop.getAbsolutePath(), ((ScriptTempInfo) floatService.getSerializableExtra(ScriptTempInfo.class.getName())).getPropPath());
        service.onStartCommand(floatService, 0, 2);
        settle();
        assertFalse("no float window", overlays().isEmpty());
        assertEquals(prop.getAbsolutePath(), ScripDateManager.getInstance().getScript().getPROPFile().getAbsolutePath());
    }

    /** The picker's only app (王者荣耀) → capture granted → loading screen: installed into VA, its permission allowed, launched there. */
    private FreeRootLoadingDialogActivity pickTheGameAndLaunchIt() throws Exception {
        SelectApplicationListActivity picker = start(SelectApplicationListActivity.class, nextStarted(SelectApplicationListActivity.class));

        // picking the app asks for screen capture first
        ListView list = appList(fragment(picker, SelectManualInstallAppFragment.class), 1);
        clickRow(list, 0);
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ForScreenShotActivity.class.getName(), capture.intent.getComponent().getClassName());
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

        // the three-step loading screen installs the app into the engine, then asks its permission
        Intent intent = nextStarted(FreeRootLoadingDialogActivity.class);
        assertEquals("com.tencent.tmgp.game", intent.getStringExtra("application_package_name"));
        final FreeRootLoadingDialogActivity loading = Robolectric.buildActivity(FreeRootLoadingDialogActivity.class, intent).setup().get();
        waitUntil("permission asked", () -> shadowOf(loading).getLastRequestedPermission() != null);
        assertTrue(VirtualCore.get().isAppInstalled("com.tencent.tmgp.game"));
        for (int id : new int[]{R.id.iv_first_loading_finish, R.id.iv_second_loading_finish, R.id.iv_third_loading_finish}) {
            assertEquals(View.VISIBLE, loading.findViewById(id).getVisibility());
        }
        assertEquals("0", FileUtils.readFileToString(new File(PathUtil.getSDCardPackageNameDir(), "1.txt"), "UTF-8"));
        Intent notified = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertFalse("launched before the permission was given", notified != null);

        // the user allows it: the app is launched in VA, then the float service is told (1003)
        ShadowActivity.PermissionsRequest request = shadowOf(loading).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        loading.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        settle();
        nextStarted("com.tencent.tmgp.game.MainActivity");
        return loading;
    }
}
