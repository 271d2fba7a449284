package com.zalrezo.remotedebugging.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalrezo.remotedebugging.bean.ServiceParam;
import com.zalrezo.remotedebugging.client.SocketClient;
import com.zalrezo.remotedebugging.config.IMConfig;
import com.zalrezo.remotedebugging.event.SocketMessageEvent;
import com.zalrezo.remotedebugging.helper.RemoteDebuggingServiceHelper;
import com.zalrezo.remotedebugging.pbmsg.Proto;
import com.zalrezo.remotedebugging.pbmsg.RemoteDebug;
import com.zalrezo.remotedebugging.util.RpcIdGenerator;
import com.zalrezo.remotedebugging.util.SlLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/********************************************************
 * @Description: 远程调试Socket服务<br/>
 * 按 service_tag 执行操作：连接IM服务器并登录、心跳、把结果发给PC端、断开。<br/>
 * 封包：2字节命令 + 4字节包体长度（低位在前）+ protobuf 包体。<br/>
 * 收到的包以 SocketMessageEvent 发出，type 为命令：10001 PC端已登录，10002 登录结果，
 * 10004 心跳结果，10005 PC端指令，10007 PC端已关闭；-1 连接出错。
 * ******************************************************/
public class RemoteDebuggingService extends Service {

    private static final String TAG = RemoteDebuggingService.class.getSimpleName();

    public static final int CMD_LOGIN = 10001;
    public static final int CMD_LOGIN_RESPONSE = 10002;
    public static final int CMD_HEARTBEAT = 10003;
    public static final int CMD_HEARTBEAT_RESPONSE = 10004;
    public static final int CMD_SEND_COMMAND = 10005;
    public static final int CMD_REMOTE_CLIENT_CLOSED = 10007;

    private static final int MAX_BODY_SIZE = 8 * 1024 * 1024;

    private final ExecutorService mCachedThreadPool = Executors.newCachedThreadPool();
    private final ScheduledExecutorService mHeartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> mHeartbeatFuture;
    private ServiceParam mServiceParam = new ServiceParam();
    private volatile Socket mSocket;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String tag = intent.getStringExtra(IMConfig.SERVICE_TAG);
        ServiceParam param = intent.getParcelableExtra(IMConfig.SERVICE_PARAM);
        if (param != null) {
            mServiceParam = param;
        }
        SlLog.i(TAG, "onStartCommand --> serviceTag=" + tag);
        if (tag == null) {
            return START_NOT_STICKY;
        }
        Socket socket = mSocket;
        switch (tag) {
            case IMConfig.LOGIN_OPERATE:
                connectAndLogin();
                break;
            case IMConfig.SHUT_DOWN_CONNECTION_OPERATE:
                shutDownConnection();
                break;
            case IMConfig.STOP_SERVICE_OPERATE:
                // 先告诉对端本机已关闭，再断开
                final Socket closing = socket;
                final RemoteDebug.RemoteClientClosed closed = RemoteDebug.RemoteClientClosed.newBuilder()
                        .setUCID(mServiceParam.getUCID())
                        .setDebugIDCode(nonNull(mServiceParam.getDebugIDCode()))
                        .build();
                mCachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        SocketClient.getInstance().sendPcClientDisconnect(closing, closed, CMD_REMOTE_CLIENT_CLOSED);
                        if (closing == mSocket) {
                            shutDownConnection();
                        }
                        stopSelf();
                    }
                });
                IMConfig.IS_SERVICE_START = false;
                break;
            case IMConfig.SEND_HEART_OPERATE:
                startHeartbeat();
                break;
            case IMConfig.CONNECTED_PC_FIRST_MEET_OPERATE:
                RemoteDebuggingServiceHelper.connectedPcFirstMeet(mCachedThreadPool, mServiceParam, socket);
                break;
            case IMConfig.SEND_SCREENSHOTS_SUCCESS_OPERATE:
                RemoteDebuggingServiceHelper.sendScreenshotsSuccessOperate(mCachedThreadPool, mServiceParam, socket);
                break;
            case IMConfig.SEND_COMMAND_FAILURE_OPERATE:
                RemoteDebuggingServiceHelper.sendCommandFailureOperate(mCachedThreadPool, mServiceParam, socket);
                break;
            case IMConfig.SEND_TRACE_PRINT_OPERATE:
                RemoteDebuggingServiceHelper.sendTracePrintOperate(mCachedThreadPool, mServiceParam, socket);
                break;
            case IMConfig.SEND_DEBUG_MESSAGE_OPERATE:
                RemoteDebuggingServiceHelper.sendDebugMessageOperate(mCachedThreadPool, mServiceParam, socket);
                break;
            case IMConfig.SEND_UI_ELEMENT_SUCCESS_OPERATE:
                RemoteDebuggingServiceHelper.sendUiElementSuccessOperate(mCachedThreadPool, mServiceParam, socket);
                break;
            case IMConfig.SEND_SCRIPT_START_OPERATE:
                RemoteDebuggingServiceHelper.sendScriptStartOperate(mCachedThreadPool, mServiceParam, socket);
                break;
            case IMConfig.SEND_SCRIPT_IS_RUNNING_OPERATE:
                RemoteDebuggingServiceHelper.sendScriptIsRunningOperate(mCachedThreadPool, mServiceParam, socket);
                break;
            case IMConfig.SEND_SCRIPT_STOP_OPERATE:
                RemoteDebuggingServiceHelper.sendScriptStopOperate(mCachedThreadPool, mServiceParam, socket);
                break;
            case IMConfig.SEND_PACKAGES_OPERATE:
                RemoteDebuggingServiceHelper.sendPackagesOperate(mCachedThreadPool, mServiceParam, socket);
                break;
            case IMConfig.SEND_PC_CLIENT_DISCONNECT_MESSAGE_OPERATE:
                RemoteDebuggingServiceHelper.sendPcClientDisconnectMessageOperate(mCachedThreadPool, mServiceParam, socket);
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shutDownConnection();
        mHeartbeatExecutor.shutdownNow();
        mCachedThreadPool.shutdown();
    }

    /**
     * 连接 IMConfig.TCP_IP:TCP_PORT，开始接收，再登录
     */
    private void connectAndLogin() {
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                shutDownConnection();
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(IMConfig.TCP_IP, IMConfig.TCP_PORT), IMConfig.DEFAULT_CONNECT_TIMEOUT);
                } catch (IOException | IllegalArgumentException e) {
                    SlLog.e(TAG, "connectAndLogin --> connect failed: " + e.getMessage());
                    EventBus.getDefault().post(new SocketMessageEvent(-1, ServiceParam.FAILURE_CODE, "连接失败"));
                    return;
                }
                mSocket = socket;
                IMConfig.IS_SERVICE_START = true;
                startReceiving(socket);
                RemoteDebuggingServiceHelper.login(mCachedThreadPool, mServiceParam, socket);
            }
        });
    }

    private synchronized void shutDownConnection() {
        stopHeartbeat();
        Socket socket = mSocket;
        mSocket = null;
        if (socket != null) {
            SocketClient.getInstance().shutDownConnection(socket);
        }
    }

    private synchronized void startHeartbeat() {
        stopHeartbeat();
        mHeartbeatFuture = mHeartbeatExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Socket socket = mSocket;
                RemoteDebug.Heartbeat heartbeat = RemoteDebug.Heartbeat.newBuilder()
                        .setRpcId(RpcIdGenerator.getRecId())
                        .setUCID(mServiceParam.getUCID())
                        .setDebugIDCode(nonNull(mServiceParam.getDebugIDCode()))
                        .build();
                if (!SocketClient.getInstance().sendHeart(socket, heartbeat, CMD_HEARTBEAT) && socket == mSocket) {
                    SlLog.e(TAG, "heartbeat --> send failed");
                    shutDownConnection();
                    EventBus.getDefault().post(new SocketMessageEvent(-1, ServiceParam.FAILURE_CODE, "心跳发送失败"));
                }
            }
        }, IMConfig.DEFAULT_MSG_SEND_HEARTBEAT_DELAY, IMConfig.DEFAULT_MSG_SEND_HEARTBEAT_PERIOD, TimeUnit.MILLISECONDS);
    }

    private synchronized void stopHeartbeat() {
        if (mHeartbeatFuture != null) {
            mHeartbeatFuture.cancel(false);
            mHeartbeatFuture = null;
        }
    }

    private void startReceiving(final Socket socket) {
        new Thread("remote_debugging_receive") {
            @Override
            public void run() {
                DataInputStream input = SocketClient.getInstance().getMessageStream(socket);
                try {
                    byte[] head = new byte[6];
                    while (input != null) {
                        input.readFully(head);
                        int cmd = (head[0] & 0xff) | (head[1] & 0xff) << 8;
                        int length = ByteBuffer.wrap(Arrays.copyOfRange(head, 2, 6))
                                .order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
                        if (length < 0 || length > MAX_BODY_SIZE) {
                            throw new IOException("bad length " + length);
                        }
                        byte[] body = new byte[length];
                        input.readFully(body);
                        dispatch(cmd, body);
                    }
                } catch (IOException e) {
                    SlLog.i(TAG, "receive --> " + e.getMessage());
                }
                // 由本服务主动断开的不算连接出错
                if (socket == mSocket) {
                    shutDownConnection();
                    EventBus.getDefault().post(new SocketMessageEvent(-1, ServiceParam.FAILURE_CODE, "连接已断开"));
                }
            }
        }.start();
    }

    private void dispatch(int cmd, byte[] body) throws IOException {
        SlLog.i(TAG, "dispatch --> cmd=" + cmd);
        SocketMessageEvent event;
        switch (cmd) {
            case CMD_LOGIN: {
                RemoteDebug.RemoteClientLogin login = RemoteDebug.RemoteClientLogin.parseFrom(body);
                event = new SocketMessageEvent(cmd, ServiceParam.SUCCESS_CODE, "");
                event.setDeviceName(login.getDeviceName());
                break;
            }
            case CMD_LOGIN_RESPONSE: {
                RemoteDebug.LoginResponse response = RemoteDebug.LoginResponse.parseFrom(body);
                event = new SocketMessageEvent(cmd, response.getCode(), response.getMessage());
                break;
            }
            case CMD_HEARTBEAT_RESPONSE: {
                RemoteDebug.HeartbeatResponse response = RemoteDebug.HeartbeatResponse.parseFrom(body);
                event = new SocketMessageEvent(cmd, "");
                event.setDisabled(response.getDisabled());
                break;
            }
            case CMD_SEND_COMMAND: {
                RemoteDebug.SendCommand command = RemoteDebug.SendCommand.parseFrom(body);
                // commandData 是 pbmsg.Raw 封包：4字节长度（高位在前）+ Proto.Message
                ByteBuffer raw = command.getCommandData().asReadOnlyByteBuffer();
                int size = raw.getInt();
                if (size < 0 || size > raw.remaining()) {
                    throw new IOException("bad command size " + size);
                }
                byte[] data = new byte[size];
                raw.get(data);
                Proto.Message message = Proto.Message.parseFrom(data);
                if (message.getAction() == Proto.Message.ActionType.RUN_SCRIPT
                        || message.getAction() == Proto.Message.ActionType.UI_PREVIEW) {
                    event = new SocketMessageEvent(cmd, "", 0, message.getInfo());
                } else {
                    event = new SocketMessageEvent(cmd, message.getInfo());
                }
                event.setAction(message.getAction());
                event.setProtoMessage(message);
                break;
            }
            case CMD_REMOTE_CLIENT_CLOSED:
                event = new SocketMessageEvent(cmd, "");
                break;
            default:
                return;
        }
        EventBus.getDefault().post(event);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
