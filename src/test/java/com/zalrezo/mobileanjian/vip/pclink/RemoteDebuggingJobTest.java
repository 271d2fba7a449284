package com.zalrezo.mobileanjian.vip.pclink;

import static com.zalrezo.mobileanjian.vip.pclink.PcLinkTestSupport.TIMEOUT_MS;
import static com.zalrezo.mobileanjian.vip.pclink.PcLinkTestSupport.startedActivity;
import static com.zalrezo.mobileanjian.vip.pclink.PcLinkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.function.UserCenterActivity;
import com.zalrezo.mobileanjian.vip.remotedebugging.manager.RemoteDebuggingManager;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.remotedebugging.pbmsg.Proto;
import com.zalrezo.remotedebugging.service.RemoteDebuggingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.Charset;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import replacement.pc.RemotePcClient;
import replacement.server.ImRelay;
import replacement.server.ReplacementServer;

/**
 * Remote debugging through the server, from the main screen. Switching it on in the user
 * centre gets the debug code (the identification code dialog shows it with the password); MainActivity's
 * IM init gives the relay's host, port and token and has the socket service connect, log in and beat its
 * heart; the PC stand-in logs in with the code and password, gets the device info, pushes a script
 * through the object store, the phone runs and stops it and reports back; switching off tells the PC
 * and closes the link.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDebuggingJobTest {

    private Application app;
    private ServiceController<RemoteDebuggingService> service;
    private RemotePcClient pc;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ReplacementServer.start();
        PcLinkTestSupport.resetLinkState();
        service = Robolectric.buildService(RemoteDebuggingService.class).create();
    }

    @After
    public void tearDown() {
        if (pc != null) {
            pc.close();
        }
        service.destroy();
    }

    /** Android delivers the intents the app sent to the socket service; the app's delayed posts fall due. */
    private boolean pumpUntil(Callable<Boolean> condition) throws Exception {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                if (next.getComponent() != null
                        && RemoteDebuggingService.class.getName().equals(next.getComponent().getClassName())) {
                    service.withIntent(next).startCommand(0, 1);
                }
            }
            return condition.call();
        }, TIMEOUT_MS);
    }

    @Test
    public void switchedOnInTheUserCentreThePhoneRunsAScriptThePcPushes() throws Exception {
        MainActivity main = PcLinkTestSupport.startMain();
        PcLinkTestSupport.signUpAndLogIn("debugger", "secret1");
        IntentUtil.toUserCenterActivity(main);
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class,
                startedActivity(UserCenterActivity.class)).setup().get();
        View remoteSwitch = centre.findViewById(R.id.preference_remote_debugging_switch);

        // switched on: the debug code, then MainActivity's IM init, connect, log in, heartbeat
        remoteSwitch.performClick();
        final String[] code = new String[1];
        assertTrue(pumpUntil(() -> !(code[0] = RemoteDebuggingManager.get().getDebugCode(app)).isEmpty()
                && ImRelay.get().phoneOnline(code[0]) && ImRelay.get().heartbeats.getOrDefault(code[0], 0) >= 1));
        String password = RemoteDebuggingManager.get().getDebugPassword(app);
        assertEquals(6, password.length());

        // the identification code dialog shows the code and password the PC logs in with
        centre.findViewById(R.id.fuc_remote_debugging_identification_code).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(code[0], ((TextView) dialog.findViewById(R.id.tv_remote_debugging_code)).getText().toString());
        assertEquals(password, ((TextView) dialog.findViewById(R.id.tv_remote_debugging_password)).getText().toString());
        dialog.findViewById(R.id.tv_cancel).performClick();

        // the PC logs in with the code and password; the user centre shows the PC connected
        pc = new RemotePcClient();
        assertEquals(0, pc.login(ImRelay.get().host(), ImRelay.get().port(), code[0], password));
        assertTrue(pumpUntil(() -> RemoteDebuggingManager.get().getRemoteClientStatus() == 1));
        Proto.Message firstMeet = pc.await(Proto.Message.ActionType.FIRST_MEET, TIMEOUT_MS);
        assertNotNull(firstMeet);
        assertTrue(firstMeet.getVersionInfo().getCompatible());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_remote_debugging_btn_off).getVisibility());

        // the PC pushes a script through the object store and runs it, then stops it
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("demo.mq", "TracePrint \"remote\"".getBytes(Charset.forName("GBK")));
        files.put("demo.prop", "{\"Name\":\"远程脚本\"}".getBytes(Charset.forName("GBK")));
        pc.runScript(pc.uploadScript("remotedebug/" + code[0] + "/demo.zip", files));
        final Proto.Message[] run = new Proto.Message[1];
        assertTrue(pumpUntil(() -> (run[0] = pc.await(Proto.Message.ActionType.RUN_SCRIPT, 10)) != null));
        assertEquals(Proto.Message.State.SUCCESS, run[0].getState());
        assertTrue(MqRunner.getInstance().isScriptStarted());
        pc.stopScript();
        final Proto.Message[] stop = new Proto.Message[1];
        assertTrue(pumpUntil(() -> (stop[0] = pc.await(Proto.Message.ActionType.STOP_SCRIPT, 10)) != null));
        assertEquals(Proto.Message.State.SUCCESS, stop[0].getState());
        assertFalse(MqRunner.getInstance().isScriptStarted());

        // switched off: the PC is told, and the socket service stops a second later
        remoteSwitch.performClick();
        assertTrue(pumpUntil(() -> pc.isRemoteClosed() && !ImRelay.get().phoneOnline(code[0])));
    }
}
