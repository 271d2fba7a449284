package com.zalrezo.mobileanjian.vip.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.zalrezo.mobileanjian.vip.activity.find.manager.ScriptDownloadManager;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.service.FloatService;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A downloaded .mqe package is unpacked by MqeScriptReceive and run in the floating window. */
@RunWith(RobolectricTestRunner.class)
public class MqeScriptJobTest {

    private static final String URL = "http://app.vendor.example/mqe/demo.mqe";

    private File mqe;

    @Before
    public void setUp() throws Exception {
        FindTestSupport.start();
        FindTestSupport.startMain();
        // the services the main screen starts for itself
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        mqe = new File(RuntimeEnvironment.getApplication().getCacheDir(), "demo.mqe");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(mqe))) {
            zip.putNextEntry(new ZipEntry("演示(77).prop"));
            zip.write(("{\"id\":\"77\",\"Name\":\"演示\",\"repeat\":1,\"duration\":10,\"setStatue\":\"RUN_NUM\","
                    + "\"scriptType\":\"ONOE\",\"isFirst\":false,\"gameName\":\"\",\"gamePkg\":\"\"}").getBytes("GBK"));
            zip.putNextEntry(new ZipEntry("演示(77).mq"));
            zip.write("Delay 100".getBytes("GBK"));
        }
        // what the downloader does when it starts fetching the package
        ScriptDownloadManager.getInstance().setUrl(URL);
    }

    @Test
    public void downloadedPackageIsUnpackedAndRun() {
        IntentUtil.toMqeScriptReceive(mqe.getPath(), "http://app.vendor.example/mqe/other.mqe");
        FindTestSupport.settle();
        assertNull("a package of another download ran", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        IntentUtil.toMqeScriptReceive(mqe.getPath(), URL);
        FindTestSupport.settle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the float service was not started", started);
        assertEquals(FloatService.class.getName(), started.getComponent().getClassName());
        assertEquals(FloatService.VALUE_START_SCRIPT_MQE, started.getIntExtra(FloatService.KEY_SERVICE_FLAG, 0));
        ScriptTempInfo script = (ScriptTempInfo) started.getSerializableExtra(ScriptTempInfo.class.getName());
        assertEquals("77", script.getId());
        assertTrue(new File(script.getPropPath()).isFile());

        Robolectric.buildService(FloatService.class, started).create().startCommand(0, 1);
        FindTestSupport.settle();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        boolean shown = false;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            shown |= ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        assertTrue("no floating run window", shown);
    }
}
