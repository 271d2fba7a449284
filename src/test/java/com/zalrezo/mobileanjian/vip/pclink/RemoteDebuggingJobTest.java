package com.zalrezo.mobileanjian.vip.pclink;

import static com.zalrezo.mobileanjian.vip.pclink.PcLinkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zalrezo.mobileanjian.vip.model.bean.UserInfo;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.remotedebugging.entity.response.DebugCodeData;
import com.zalrezo.mobileanjian.vip.remotedebugging.entity.response.IMResultInfo;
import com.zalrezo.mobileanjian.vip.remotedebugging.interfaces.GetDebugCodeView;
import com.zalrezo.mobileanjian.vip.remotedebugging.interfaces.IMView;
import com.zalrezo.mobileanjian.vip.remotedebugging.manager.RemoteDebuggingManager;
import com.zalrezo.mobileanjian.vip.remotedebugging.presenter.GetDebugCodePresenter;
import com.zalrezo.mobileanjian.vip.remotedebugging.presenter.IMPresenter;
import com.zalrezo.mobileanjian.vip.utils.Util;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.remotedebugging.SocketMessageHelper;
import com.zalrezo.remotedebugging.bean.ServiceParam;
import com.zalrezo.remotedebugging.config.IMConfig;
import com.zalrezo.remotedebugging.event.SocketMessageEvent;
import com.zalrezo.remotedebugging.pbmsg.Proto;
import com.zalrezo.remotedebugging.service.RemoteDebuggingService;
import com.zalrezo.remotedebugging.util.ServiceIntentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import replacement.pc.RemotePcClient;
import replacement.server.ImRelay;
import replacement.server.ReplacementServer;

/**
 * Job [12].2: remote debugging through the server. The phone gets its debug code, IMInit gives the
 * relay's host, port and token, the socket service connects, logs in and beats its heart; the PC
 * stand-in logs in with the code and password, gets the device info, pushes a script through the
 * object store, the phone runs it through the engine and reports back; switching off tells the PC.
 *
 * MainActivity (which reacts to the IM init and the socket events) is not in the build yet, so
 * {@link PhoneSide} makes the same calls it makes (cloudIMInit / onEventMainThread(SocketMessageEvent)).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDebuggingJobTest {

    private Application app;
    private ServiceController<RemoteDebuggingService> service;
    private PhoneSide phone;
    private RemotePcClient pc;

    /** What MainActivity does on the IM init and on each socket event. */
    public static class PhoneSide {
        final Application app;
        final CopyOnWriteArrayList<Integer> events = new CopyOnWriteArrayList<>();

        PhoneSide(Application app) {
            this.app = app;
        }

        void cloudIMInit() {
            new IMPresenter(new IMView() {
                @Override
                public void onCloudIMInitSuccess(SLBaseResult<IMResultInfo> result) {
                    IMResultInfo info = result.getData();
                    IMConfig.TCP_IP = info.IMServerHost;
                    IMConfig.TCP_PORT = info.IMServerPort;
                    ServiceParam param = new ServiceParam();
                    param.setUCID(RemoteDebuggingManager.get().getUcid());
                    param.setDebugIDCode(RemoteDebuggingManager.get().getDebugCode(app));
                    param.setDebugIDPassword(RemoteDebuggingManager.get().getDebugPassword(app));
                    param.setIMToken(info.IMToken);
                    RemoteDebuggingManager.get().setImToken(info.IMToken);
                    ServiceIntentUtil.toSocketService(app, "shut_down_connection_operate", param);
                    ServiceIntentUtil.toSocketService(app, "login_operate");
                }

                @Override
                public void onCloudIMInitFailure(int code, String message) {
                    events.add(-100);
                }
            }).cloudIMInit(app);
        }

        public void onEventMainThread(SocketMessageEvent event) {
            events.add(event.getType());
            switch (event.getType()) {
                case 10001:
                    RemoteDebuggingManager.get().setRemoteClientStatus(1);
                    RemoteDebuggingManager.get().sendConnectedFirstMeet();
                    break;
                case 10002:
                    if (event.getCode() == 0) {
                        SocketMessageHelper.get().sendHeartbeat();
                    }
                    break;
                case 10004:
                    if (event.isDisabled()) {
                        SocketMessageHelper.get().disconnectSocket();
                    }
                    break;
                case 10005:
                    RemoteDebuggingManager.get().setRemoteClientStatus(1);
                    RemoteDebuggingManager.get().dealWithMessageAction(app, event);
                    break;
                case 10007:
                    RemoteDebuggingManager.get().setRemoteClientStatus(2);
                    break;
                default:
                    break;
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ReplacementServer.start();
        PcLinkTestSupport.resetLinkState();
        service = Robolectric.buildService(RemoteDebuggingService.class).create();
        phone = new PhoneSide(app);
        EventBus.getDefault().register(phone);
        // a logged-in user (as the login saves it)
        UserInfo user = new UserInfo();
        user.UserID = "880001";
        Util.saveClass(app, "share_file_name", "key_user_info;", user);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(phone);
        if (pc != null) {
            pc.close();
        }
        service.destroy();
    }

    /** Android delivers the intents the app sent to the socket service. */
    private void pumpService() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null
                    && RemoteDebuggingService.class.getName().equals(next.getComponent().getClassName())) {
                service.withIntent(next).startCommand(0, 1);
            }
        }
    }

    private boolean pumpUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return waitFor(() -> {
            pumpService();
            return condition.call();
        }, 15000);
    }

    @Test
    public void phoneLogsInBeatsAndRunsAScriptThePcPushes() throws Exception {
        // the identification code (as the user centre asks for it when remote debugging is switched on)
        final String[] code = new String[1];
        new GetDebugCodePresenter(new GetDebugCodeView() {
            @Override
            public void getDebugCodeSuccess(SLBaseResult<DebugCodeData> result) {
                code[0] = result.getData().getDebugCode();
                RemoteDebuggingManager.get().setDebugCode(app, code[0]);
            }

            @Override
            public void getDebugCodeFailure(int c, String message) {
            }
        }).getDebugCode(app);
        assertTrue(waitFor(() -> code[0] != null, 10000));
        String password = RemoteDebuggingManager.get().getDebugPassword(app);
        assertEquals(6, password.length());

        // IM init, connect, log in, heartbeat
        phone.cloudIMInit();
        assertTrue(pumpUntil(() -> phone.events.contains(10002)));
        assertTrue(pumpUntil(() -> phone.events.contains(10004)));
        assertTrue(ImRelay.get().phoneOnline(code[0]));
        assertTrue(ImRelay.get().heartbeats.get(code[0]) >= 1);

        // the PC logs in with the code and password and gets the device info
        pc = new RemotePcClient();
        assertEquals(0, pc.login(ImRelay.get().host(), ImRelay.get().port(), code[0], password));
        assertTrue(pumpUntil(() -> phone.events.contains(10001)));
        assertEquals(1, RemoteDebuggingManager.get().getRemoteClientStatus());
        Proto.Message firstMeet = pc.await(Proto.Message.ActionType.FIRST_MEET, 5000);
        assertNotNull(firstMeet);
        assertTrue(firstMeet.getVersionInfo().getCompatible());

        // the PC pushes a script through the object store and runs it
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("demo.mq", "TracePrint \"remote\"".getBytes(Charset.forName("GBK")));
        files.put("demo.prop", "{\"Name\":\"远程脚本\"}".getBytes(Charset.forName("GBK")));
        String url = pc.uploadScript("remotedebug/" + code[0] + "/demo.zip", files);
        pc.runScript(url);
        final Proto.Message[] run = new Proto.Message[1];
        assertTrue(pumpUntil(() -> (run[0] = pc.await(Proto.Message.ActionType.RUN_SCRIPT, 10)) != null));
        assertEquals(Proto.Message.State.SUCCESS, run[0].getState());
        assertTrue(MqRunner.getInstance().isScriptStarted());

        // stop from the PC
        pc.stopScript();
        final Proto.Message[] stop = new Proto.Message[1];
        assertTrue(pumpUntil(() -> (stop[0] = pc.await(Proto.Message.ActionType.STOP_SCRIPT, 10)) != null));
        assertEquals(Proto.Message.State.SUCCESS, stop[0].getState());
        assertFalse(MqRunner.getInstance().isScriptStarted());

        // switch off: the PC is told
        SocketMessageHelper.get().disconnectSocket();
        assertTrue(pumpUntil(() -> pc.isRemoteClosed()));
        assertFalse(ImRelay.get().phoneOnline(code[0]));
    }
}
