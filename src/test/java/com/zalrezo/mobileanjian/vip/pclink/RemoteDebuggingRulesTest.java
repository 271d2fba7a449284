package com.zalrezo.mobileanjian.vip.pclink;

import static com.zalrezo.mobileanjian.vip.pclink.PcLinkTestSupport.TIMEOUT_MS;
import static com.zalrezo.mobileanjian.vip.pclink.PcLinkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.remotedebugging.entity.response.IMResultInfo;
import com.zalrezo.mobileanjian.vip.remotedebugging.interfaces.IMView;
import com.zalrezo.mobileanjian.vip.remotedebugging.manager.RemoteDebuggingManager;
import com.zalrezo.mobileanjian.vip.remotedebugging.manager.RemoteDebuggingScriptDownloadHelper;
import com.zalrezo.mobileanjian.vip.remotedebugging.presenter.IMPresenter;
import com.zalrezo.remotedebugging.SocketMessageHelper;
import com.zalrezo.remotedebugging.config.IMConfig;
import com.zalrezo.remotedebugging.manager.ConnectPCParamManager;
import com.zalrezo.remotedebugging.pbmsg.Proto;
import com.zalrezo.remotedebugging.pbmsg.RemoteDebug;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.File;
import java.net.Socket;
import java.util.Arrays;

import replacement.pc.RemotePcClient;
import replacement.server.ImFrames;
import replacement.server.ImRelay;
import replacement.server.ReplacementServer;

/** The rules remote debugging rests on: what is sent for each operation, retries, refusals. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDebuggingRulesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RemoteDebuggingManager.get().getDebugCode(app);
    }

    @Test
    public void packagesAndDisconnectGoToTheirOwnOperations() {
        SocketMessageHelper.get().sendPackagesMessage(Arrays.asList("a.b", "c.d"));
        Intent packages = shadowOf(app).getNextStartedService();
        assertEquals(IMConfig.SEND_PACKAGES_OPERATE, packages.getStringExtra(IMConfig.SERVICE_TAG));
        assertEquals(Arrays.asList("a.b", "c.d"), ConnectPCParamManager.get().getAppInfoList());

        SocketMessageHelper.get().sendPCClientDisconnectMessage();
        Intent disconnect = shadowOf(app).getNextStartedService();
        assertEquals(IMConfig.SEND_PC_CLIENT_DISCONNECT_MESSAGE_OPERATE, disconnect.getStringExtra(IMConfig.SERVICE_TAG));
        assertEquals(Proto.Message.ActionType.EXIT, ConnectPCParamManager.get().getActionType());
    }

    @Test
    public void aNetworkErrorOfIMInitReachesTheViewSoItIsRetried() {
        final int[] failures = new int[1];
        new IMPresenter(new IMView() {
            @Override
            public void onCloudIMInitSuccess(SLBaseResult<IMResultInfo> result) {
            }

            @Override
            public void onCloudIMInitFailure(int code, String message) {
                failures[0]++;
            }
        }).uiDataError(new VolleyError("timeout"));
        assertEquals(1, failures[0]);
    }

    @Test
    public void aBadScriptUrlFailsAndLeavesNoDownloadRunning() throws Exception {
        final String[] failed = new String[1];
        RemoteDebuggingScriptDownloadHelper.OnDownloadListener listener = new RemoteDebuggingScriptDownloadHelper.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File[] files) {
            }

            @Override
            public void onDownloadFailed(String message) {
                failed[0] = String.valueOf(message);
            }

            @Override
            public void isDownloading() {
                failed[0] = "busy";
            }
        };
        RemoteDebuggingScriptDownloadHelper.get().init(app).download("no-slash", listener);
        assertTrue(waitFor(() -> failed[0] != null, TIMEOUT_MS));
        assertFalse(RemoteDebuggingScriptDownloadHelper.get().isDownloading());
        failed[0] = null;
        RemoteDebuggingScriptDownloadHelper.get().download("still-no-slash", listener);
        assertTrue(waitFor(() -> failed[0] != null, TIMEOUT_MS));
        assertFalse("busy".equals(failed[0]));
    }

    @Test
    public void theDebugPasswordIsKeptAndTheRelayChecksIt() throws Exception {
        String password = RemoteDebuggingManager.get().getDebugPassword(app);
        assertTrue(password.matches("\\d{6}"));
        assertEquals(password, RemoteDebuggingManager.get().getDebugPassword(app));
        assertEquals(password, ConnectPCParamManager.get().getDebugPassword());

        ReplacementServer.start();
        ImRelay relay = ImRelay.get();
        // a PC with no phone online, and a phone with a token IMInit did not issue, are refused
        assertEquals(2, new RemotePcClient().login(relay.host(), relay.port(), "000000", password));
        try (Socket phone = new Socket(relay.host(), relay.port())) {
            ImFrames.write(phone.getOutputStream(), 10001, RemoteDebug.Login.newBuilder()
                    .setDebugIDCode("000000").setDebugIDPassword(password).setIMToken("forged").build().toByteArray());
            ImFrames.Frame answer = ImFrames.read(new DataInputStream(phone.getInputStream()));
            assertEquals(10002, answer.cmd);
            assertEquals(1, RemoteDebug.LoginResponse.parseFrom(answer.body).getCode());
        }
        assertNotNull(relay);
    }
}
