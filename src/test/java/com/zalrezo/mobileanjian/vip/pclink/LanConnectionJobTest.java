package com.zalrezo.mobileanjian.vip.pclink;

import static com.zalrezo.mobileanjian.vip.pclink.PcLinkTestSupport.TIMEOUT_MS;
import static com.zalrezo.mobileanjian.vip.pclink.PcLinkTestSupport.startedActivity;
import static com.zalrezo.mobileanjian.vip.pclink.PcLinkTestSupport.startedService;
import static com.zalrezo.mobileanjian.vip.pclink.PcLinkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.zalrezo.mobileanjian.connection.activity.ConnectionActivity;
import com.zalrezo.mobileanjian.connection.activity.PreviewRtdActivity;
import com.zalrezo.mobileanjian.connection.helper.RecognitionLibraryZipHelper;
import com.zalrezo.mobileanjian.connection.proto.Proto;
import com.zalrezo.mobileanjian.connection.service.ConnectionService;
import com.zalrezo.mobileanjian.connection.socket.ConnectedPC;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.share.util.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import replacement.pc.LanPcClient;

/**
 * With the connection service the main screen starts, a PC found by UDP discovery connects over TCP (Wi-Fi:
 * the user accepts it on the connection screen), pushes and runs a script through the engine, stops it,
 * pushes the recognition library, previews a UI file and disconnects.
 */
@RunWith(RobolectricTestRunner.class)
public class LanConnectionJobTest {

    private Application app;
    private ServiceController<ConnectionService> service;
    private LanPcClient pc;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PcLinkTestSupport.resetLinkState();
        PcLinkTestSupport.setTopTask(app);
        // the main screen starts the connection service
        PcLinkTestSupport.startMain();
        service = Robolectric.buildService(ConnectionService.class, startedService(ConnectionService.class)).create();
    }

    @After
    public void tearDown() {
        if (pc != null) {
            pc.close();
        }
        service.destroy();
    }

    @Test
    public void pcDiscoversConnectsRunsScriptAndDisconnects() throws Exception {
        // discovery: the phone answers SCAN with its brand and model
        assertEquals(Build.BRAND + " " + Build.MODEL,
                LanPcClient.discover(InetAddress.getLoopbackAddress(), TIMEOUT_MS));

        // a Wi-Fi PC (not the adb-forwarded loopback) asks to connect: the request screen opens
        pc = new LanPcClient();
        pc.connectFrom("127.0.0.2", "127.0.0.1", "DEV-PC");
        assertTrue(waitFor(() -> ConnectedPC.getInstance().getConnectType() == ConnectedPC.REQUEST_CONNECT, TIMEOUT_MS));
        Intent request = startedActivity(ConnectionActivity.class);
        ConnectionActivity screen = Robolectric.buildActivity(ConnectionActivity.class, request).setup().get();
        screen.findViewById(com.zalrezo.mobileanjian.connection.R.id.btn_connection_accept).performClick();
        deliverServiceCommand();

        Proto.Message firstMeet = pc.await(Proto.Message.ActionType.FIRST_MEET, TIMEOUT_MS);
        assertNotNull(firstMeet);
        assertTrue(firstMeet.getVersionInfo().getCompatible());
        assertEquals(PathUtils.getMqTempPath() + File.separator, firstMeet.getDeviceInfo().getDefPath());
        assertEquals("noocr", firstMeet.getInfo());
        assertEquals(ConnectedPC.WIFI_CONNECT, ConnectedPC.getInstance().getConnectType());
        assertEquals("DEV-PC", ConnectedPC.getInstance().getHostname());

        // push a script and run it through the engine, then stop it
        pc.pushFile("demo/demo.mq", "TracePrint \"hello\"".getBytes(Charset.forName("GBK")));
        assertEquals(Proto.Message.State.SUCCESS, pc.await(Proto.Message.ActionType.PUSH_FILE, TIMEOUT_MS).getState());
        assertTrue(new File(PathUtils.getMqTempPath(), "demo/demo.mq").isFile());
        pc.runScript("demo/demo.mq");
        Proto.Message run = pc.await(Proto.Message.ActionType.RUN_SCRIPT, TIMEOUT_MS);
        assertEquals(Proto.Message.State.SUCCESS, run.getState());
        assertTrue(MqRunner.getInstance().isScriptStarted());
        assertTrue(waitFor(() -> ConnectedPC.getInstance().isRunning(), TIMEOUT_MS));
        pc.stopScript();
        assertTrue(waitFor(() -> !MqRunner.getInstance().isScriptStarted(), TIMEOUT_MS));
        assertTrue(waitFor(() -> !ConnectedPC.getInstance().isRunning(), TIMEOUT_MS));
        assertEquals(Proto.Message.State.SUCCESS, pc.await(Proto.Message.ActionType.STOP_SCRIPT, TIMEOUT_MS).getState());

        // the recognition library zip
        pc.pushRecognitionLibrary(zip("tessdata/eng.traineddata", "tessdata/chi_sim.traineddata"));
        assertEquals(Proto.Message.State.SUCCESS,
                pc.await(Proto.Message.ActionType.PUSH_RECOGNITION_LIBRARY, TIMEOUT_MS).getState());
        assertTrue(RecognitionLibraryZipHelper.get().isRecognitionLibraryAvailable());

        // UI preview of a pushed .rtd
        pc.pushFile("demo/demo.prop", "{\"Name\":\"演示脚本\"}".getBytes(Charset.forName("GBK")));
        pc.await(Proto.Message.ActionType.PUSH_FILE, TIMEOUT_MS);
        pc.pushFile("demo/demo.rtd", "<html><body>UI</body></html>".getBytes("UTF-8"));
        pc.await(Proto.Message.ActionType.PUSH_FILE, TIMEOUT_MS);
        pc.uiPreview("demo/demo.prop", "demo/demo.rtd");
        assertEquals(Proto.Message.State.SUCCESS, pc.await(Proto.Message.ActionType.UI_PREVIEW, TIMEOUT_MS).getState());
        Intent previewIntent = startedActivity(PreviewRtdActivity.class);
        PreviewRtdActivity preview = Robolectric.buildActivity(PreviewRtdActivity.class, previewIntent).setup().get();
        assertEquals("演示脚本", ((Toolbar) preview.findViewById(com.zalrezo.mobileanjian.connection.R.id.ui_toolbar)).getTitle().toString());
        WebView webView = preview.findViewById(com.zalrezo.mobileanjian.connection.R.id.webview_previewrtd);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("file://" + new File(PathUtils.getMqTempPath(), "demo/demo.rtd").getAbsolutePath(),
                shadowWebView.getLastLoadedUrl());

        // disconnect
        pc.exit();
        assertTrue(waitFor(() -> ConnectedPC.getInstance().getConnectType() == ConnectedPC.NOT_CONNECT, TIMEOUT_MS));
    }

    /** Android hands the screen's answer to the running service. */
    private void deliverServiceCommand() {
        service.withIntent(startedService(ConnectionService.class)).startCommand(0, 1);
    }

    static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(("data of " + name).getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
