package com.zalrezo.mobileanjian.vip.apps;

import static com.zalrezo.mobileanjian.vip.apps.AppsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lody.virtual.client.core.VirtualCore;
import com.zalrezo.mobileanjian.screencap.ForScreenShotActivity;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.app.ClickAppActivity;
import com.zalrezo.mobileanjian.vip.fragment.app.AppScriptListClickFragment;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.service.FloatService;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** A click script run in free-root (VA) mode from the click list: capture permission, VAStartTask installs and launches its app in VA, then the float service. */
@RunWith(RobolectricTestRunner.class)
public class VaScriptRunJobTest {

    @Before
    public void setUp() throws Exception {
        freshAppLists();
        serverWithAccount("vera", "secret1");
        grantOverlayPermission();
        setRunEnvironment(false);
        installApp("com.tencent.mm", "微信", false, 28);
    }

    @Test
    public void runFromTheClickListContinuesAfterTheCapturePermissionToTheFloat() throws Exception {
        File prop = writeScript(new File(PathUtil.getMobileanjianClickPath()), "点微信", "c1", "CLICK", "com.tencent.mm");

        // main screen "+" → 点一点: the click list
        IntentUtil.toClickAppActivity(launcher());
        ClickAppActivity screen = start(ClickAppActivity.class, nextStarted(ClickAppActivity.class));
        final ListView list = (ListView) fragment(screen, AppScriptListClickFragment.class).getView().findViewById(R.id.fmgd_lv);
        waitUntil("the click script", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        settle();

        // its run icon: log in first, then again
        list.getChildAt(0).findViewById(R.id.ibmg_title_icon).performClick();
        logInAtTheGate("vera", "secret1");
        list.getChildAt(0).findViewById(R.id.ibmg_title_icon).performClick();
        settle();

        // the capture permission is asked; granted, the app is installed into VA and launched there, then the float service started
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ForScreenShotActivity.class.getName(), capture.intent.getComponent().getClassName());
        assertFalse(VirtualCore.get().isAppInstalled("com.tencent.mm"));
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        final Intent[] service = new Intent[1];
        waitUntil("float service started", () -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertTrue(VirtualCore.get().isAppInstalled("com.tencent.mm"));
        nextStarted("com.tencent.mm.MainActivity");
        assertEquals(FloatService.VALUE_START_SCRIPT, service[0].getIntExtra(FloatService.KEY_SERVICE_FLAG, 0));
        ScriptTempInfo temp = (ScriptTempInfo) service[0].getSerializableExtra(ScriptTempInfo.class.getName());
        assertEquals(ScriptType.CLICK, temp.getmScriptType());
        assertEquals(prop.getAbsolutePath(), new File(temp.getPropPath()).getAbsolutePath());

        Robolectric.buildService(FloatService.class, service[0]).create().startCommand(0, 1);
        settle();
        assertFalse("no float window", overlays().isEmpty());
        assertEquals(prop.getAbsolutePath(), ScripDateManager.getInstance().getScript().getPROPFile().getAbsolutePath());
    }
}
