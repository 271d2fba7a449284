package com.zalrezo.mobileanjian.vip.pclink;

import static com.zalrezo.mobileanjian.vip.pclink.PcLinkTestSupport.TIMEOUT_MS;
import static com.zalrezo.mobileanjian.vip.pclink.PcLinkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zalrezo.mobileanjian.connection.activity.ConnectionActivity;
import com.zalrezo.mobileanjian.connection.proto.Proto;
import com.zalrezo.mobileanjian.connection.proto.Raw;
import com.zalrezo.mobileanjian.connection.service.ConnectionService;
import com.zalrezo.mobileanjian.connection.socket.ConnectedPC;
import com.zalrezo.mobileanjian.connection.socket.SocketHelper;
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

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

import replacement.pc.LanPcClient;

/** The rules the LAN link rests on: who is accepted, what is ignored, how errors are answered. */
@RunWith(RobolectricTestRunner.class)
public class LanConnectionRulesTest {

    private Application app;
    private ServiceController<ConnectionService> service;
    private LanPcClient pc;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PcLinkTestSupport.resetLinkState();
        PcLinkTestSupport.setTopTask(app);
        service = Robolectric.buildService(ConnectionService.class).create();
        // the UDP server is up once it answers
        assertNotNull(LanPcClient.discover(InetAddress.getLoopbackAddress(), TIMEOUT_MS));
    }

    @After
    public void tearDown() {
        if (pc != null) {
            pc.close();
        }
        MqRunner.getInstance().stop();
        service.destroy();
    }

    @Test
    public void usbPcIsAcceptedAtOnceAndAnswersErrors() throws Exception {
        pc = new LanPcClient();
        pc.connect("127.0.0.1", "USB-PC");
        assertNotNull(pc.await(Proto.Message.ActionType.FIRST_MEET, TIMEOUT_MS));
        assertEquals(ConnectedPC.USB_CONNECT, ConnectedPC.getInstance().getConnectType());

        // once connected, discovery is not answered
        assertNull(LanPcClient.discover(InetAddress.getLoopbackAddress(), 500));

        pc.runScript("missing.mq");
        Proto.Message missing = pc.await(Proto.Message.ActionType.RUN_SCRIPT, TIMEOUT_MS);
        assertEquals(Proto.Message.State.FAILED, missing.getState());
        assertEquals(Proto.Message.ErrorCode.FILE_NOT_FOUND, missing.getErrorCode());

        pc.pushFile("empty.mq", new byte[0]);
        pc.await(Proto.Message.ActionType.PUSH_FILE, TIMEOUT_MS);
        pc.runScript("empty.mq");
        assertEquals(Proto.Message.ErrorCode.COMPILE_ERROR, pc.await(Proto.Message.ActionType.RUN_SCRIPT, TIMEOUT_MS).getErrorCode());

        pc.pushFile("a.mq", "TracePrint 1".getBytes("GBK"));
        pc.await(Proto.Message.ActionType.PUSH_FILE, TIMEOUT_MS);
        pc.runScript("a.mq");
        assertEquals(Proto.Message.State.SUCCESS, pc.await(Proto.Message.ActionType.RUN_SCRIPT, TIMEOUT_MS).getState());
        pc.runScript("a.mq");
        assertEquals(Proto.Message.ErrorCode.HAS_SCRIPT_RUNNING, pc.await(Proto.Message.ActionType.RUN_SCRIPT, TIMEOUT_MS).getErrorCode());

        pc.send(Proto.Message.newBuilder().setAction(Proto.Message.ActionType.SCREEN_SHOT).build());
        assertEquals(Proto.Message.ErrorCode.UNSUPPORTED_ACTION, pc.await(Proto.Message.ActionType.SCREEN_SHOT, TIMEOUT_MS).getErrorCode());

        // the link goes down: the running script is stopped
        assertTrue(waitFor(() -> ConnectedPC.getInstance().isRunning(), TIMEOUT_MS));
        pc.close();
        assertTrue(waitFor(() -> !MqRunner.getInstance().isScriptStarted(), TIMEOUT_MS));
        assertTrue(waitFor(() -> ConnectedPC.getInstance().getConnectType() == ConnectedPC.NOT_CONNECT, TIMEOUT_MS));
    }

    @Test
    public void wifiPcCommandsWaitForTheUserAndRefusalCloses() throws Exception {
        pc = new LanPcClient();
        pc.connectFrom("127.0.0.3", "127.0.0.1", "WIFI-PC");
        assertTrue(waitFor(() -> ConnectedPC.getInstance().getConnectType() == ConnectedPC.REQUEST_CONNECT, TIMEOUT_MS));
        pc.pushFile("early.mq", "TracePrint 1".getBytes("GBK"));
        assertNull(pc.await(Proto.Message.ActionType.PUSH_FILE, 500));
        assertFalse(new File(PathUtils.getMqTempPath(), "early.mq").exists());

        // refused on the request screen (its answer goes to the service)
        final Intent[] request = new Intent[1];
        assertTrue(waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (ConnectionActivity.class.getName().equals(next.getComponent().getClassName())) {
                    request[0] = next;
                }
            }
            return request[0] != null;
        }, TIMEOUT_MS));
        Thread.sleep(300); // the user reads the request
        ConnectionActivity screen = Robolectric.buildActivity(ConnectionActivity.class, request[0]).setup().get();
        screen.findViewById(com.zalrezo.mobileanjian.connection.R.id.btn_connection_refuse).performClick();
        Intent answer = shadowOf(app).getNextStartedService();
        assertEquals(4, answer.getIntExtra("com_zalrezo_comm_serverservice_act", 0));
        service.withIntent(answer).startCommand(0, 1);
        assertTrue(waitFor(() -> ConnectedPC.getInstance().getConnectType() == ConnectedPC.NOT_CONNECT, TIMEOUT_MS));
        assertNull(pc.await(Proto.Message.ActionType.FIRST_MEET, 300));
    }

    @Test
    public void aBadFirstMessageDoesNotBlockTheNextPc() throws Exception {
        try (Socket bad = new Socket(InetAddress.getByName("127.0.0.1"), LanPcClient.TCP_PORT,
                InetAddress.getByName("127.0.0.4"), 0)) {
            bad.setSoTimeout(TIMEOUT_MS);
            OutputStream out = bad.getOutputStream();
            out.write(ByteBuffer.allocate(8).putInt(4).putInt(0xffffffff).array());
            out.flush();
            assertEquals(-1, bad.getInputStream().read());
        }
        pc = new LanPcClient();
        pc.connect("127.0.0.1", "NEXT-PC");
        assertNotNull(pc.await(Proto.Message.ActionType.FIRST_MEET, TIMEOUT_MS));
    }

    @Test
    public void aSilentPeerDoesNotBlockTheNextPc() throws Exception {
        try (Socket silent = new Socket(InetAddress.getByName("127.0.0.1"), LanPcClient.TCP_PORT,
                InetAddress.getByName("127.0.0.4"), 0)) {
            pc = new LanPcClient();
            pc.connect("127.0.0.1", "NEXT-PC");
            assertNotNull(pc.await(Proto.Message.ActionType.FIRST_MEET, TIMEOUT_MS));
        }
    }

    @Test
    public void aTooLargeMessageIsSkippedAndTheNextIsAnswered() throws Exception {
        pc = new LanPcClient();
        pc.connect("127.0.0.1", "USB-PC");
        assertNotNull(pc.await(Proto.Message.ActionType.FIRST_MEET, TIMEOUT_MS));
        // over the phone's 8 MB message limit: dropped, the link stays in step
        pc.pushFile("big.mq", new byte[8 * 1024 * 1024]);
        pc.runScript("missing.mq");
        Proto.Message missing = pc.await(Proto.Message.ActionType.RUN_SCRIPT, TIMEOUT_MS);
        assertNotNull(missing);
        assertEquals(Proto.Message.ErrorCode.FILE_NOT_FOUND, missing.getErrorCode());
    }

    @Test
    public void socketHelperReadsSeveralMessagesFromOneSocket() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
             Socket accepted = server.accept()) {
            for (String info : new String[]{"one", "two"}) {
                ByteBuffer frame = new Raw(Proto.Message.newBuilder().setInfo(info).build()).toByteBuffer();
                byte[] bytes = new byte[frame.remaining()];
                frame.get(bytes);
                client.getOutputStream().write(bytes);
            }
            assertEquals("one", SocketHelper.readMessage(accepted).getInfo());
            assertEquals("two", SocketHelper.readMessage(accepted).getInfo());
        }
    }
}
