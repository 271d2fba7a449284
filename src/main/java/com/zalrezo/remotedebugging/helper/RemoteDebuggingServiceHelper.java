/*
 * Builds outgoing protobuf messages from the values held in ServiceParam and
 * ConnectPCParamManager, and hands them to SocketClient on the supplied executor. login sends a
 * RemoteDebug.Login with the value 10001. Every other method follows one pattern: it builds a
 * Proto.Message, wraps it in Raw, serialises it to a ByteBuffer and copies that into a ByteString.
 * That ByteString becomes the commandData of a RemoteDebug.SendCommand, which also carries a fresh
 * rpc id, the UCID and the debug code, and is sent with 10005. Callers must store the action type,
 * state, error code and payload fields in the manager first, because most methods read them only
 * when the task runs.
 */
package com.zalrezo.remotedebugging.helper;

import com.zalrezo.remotedebugging.bean.ServiceParam;
import com.zalrezo.remotedebugging.client.SocketClient;
import com.zalrezo.remotedebugging.manager.ConnectPCParamManager;
import com.zalrezo.remotedebugging.pbmsg.Proto;
import com.zalrezo.remotedebugging.pbmsg.Raw;
import com.zalrezo.remotedebugging.pbmsg.RemoteDebug;
import com.zalrezo.remotedebugging.util.RpcIdGenerator;
import com.zalrezo.remotedebugging.util.SlLog;
import com.google.protobuf.ByteString;

import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;

/********************************************************
 * @Description: 返回服务端信息帮助类
 *
 * ******************************************************/
public class RemoteDebuggingServiceHelper {

    /**
     * Tag passed to SlLog in every method here.
     */
    private static final String TAG = RemoteDebuggingServiceHelper.class.getSimpleName();

    /**
     * 登录
     */
    public static void login(ExecutorService cachedThreadPool, ServiceParam mServiceParam, Socket mSocket) {
        // Logged on the caller's thread; the message itself is built and sent later on the pool,
        // so the method returns before anything is written to the socket.
        SlLog.i(TAG, "login --> debugIDCode = " + mServiceParam.getDebugIDCode());
        cachedThreadPool.execute(() -> {
            RemoteDebug.Login.Builder builder = RemoteDebug.Login.newBuilder();
            // Each outgoing message asks RpcIdGenerator.getRecId for its own id, and the Login and
            // SendCommand forms here follow the same rule.
            builder.setRpcId(RpcIdGenerator.getRecId());
            builder.setUCID(mServiceParam.getUCID())
                    .setDebugIDCode(mServiceParam.getDebugIDCode())
                    .setDebugIDPassword(mServiceParam.getDebugIDPassword())
                    .setIMToken(mServiceParam.getIMToken())
                    .setClientType(mServiceParam.getClientType());
            RemoteDebug.Login login = builder.build();
            // Login is the only send that goes through sendLogin and uses 10001; every command
            // below uses sendCommand with 10005.
            SocketClient.getInstance().sendLogin(mSocket, login, 10001);
        });
    }

    /**
     * 客户端首次链接PC，发送前端信息给服务端
     */
    public static void connectedPcFirstMeet(ExecutorService cachedThreadPool, ServiceParam mServiceParam, Socket mSocket) {
        SlLog.i(TAG, "connectedPcFirstMeet --> isRooted=" + ConnectPCParamManager.get().isRooted());
        cachedThreadPool.execute(() -> {
            // compatible is true only when diff is exactly 0; a diff of 2 sends compatible=false
            // with diff=2.
            Proto.VersionInfo vInfo = Proto.VersionInfo.newBuilder()
                    .setCompatible(ConnectPCParamManager.get().getDiff() == 0)
                    .setDiff(ConnectPCParamManager.get().getDiff())
                    .build();
            // Root state, display size, storage paths and separator are all read from the manager
            // inside the task, so they reflect its values when the task runs.
            Proto.DeviceInfo devInfo = Proto.DeviceInfo.newBuilder()
                    .setRooted(ConnectPCParamManager.get().isRooted())
                    .setDisplayWidth(ConnectPCParamManager.get().getDisplayWidth())
                    .setDisplayHeight(ConnectPCParamManager.get().getDisplayHeight())
                    .setSdPath(ConnectPCParamManager.get().getSdPath())
                    .setDefPath(ConnectPCParamManager.get().getDefPath())
                    .setSeparator(ConnectPCParamManager.get().getSeparator())
                    .build();
            Proto.Message.Builder firstMeetMessageBuilder = Proto.Message.newBuilder();
            // info is set to "noocr" only when the recognition library is unavailable; otherwise
            // the field is left unset.
            if(!ConnectPCParamManager.get().isRecognitionLibraryAvailable()){
                //图片识别库不可用时告知PC端
                firstMeetMessageBuilder.setInfo("noocr");
            }
            Proto.Message msg = firstMeetMessageBuilder
                    .setAction(Proto.Message.ActionType.FIRST_MEET)
                    .setDeviceInfo(devInfo)
                    .setVersionInfo(vInfo)
                    .build();
            // Raw turns the protobuf message into a ByteBuffer, and ByteString.copyFrom copies the
            // buffer's remaining bytes into an immutable ByteString for the envelope.
            Raw ipcRaw = new Raw(msg);
            ByteBuffer byteBuffer = ipcRaw.toByteBuffer();
            ByteString byteString = ByteString.copyFrom(byteBuffer);
            RemoteDebug.SendCommand.Builder builder = RemoteDebug.SendCommand.newBuilder();
            builder.setRpcId(RpcIdGenerator.getRecId());
            // The SendCommand envelope pairs the serialised payload with the UCID and debug code
            // from ServiceParam, not with values from the manager.
            builder.setUCID(mServiceParam.getUCID())
                    .setDebugIDCode(mServiceParam.getDebugIDCode())
                    .setCommandData(byteString);
            SocketClient.getInstance().sendCommand(mSocket, builder.build(), 10005);
        });
    }

    /**
     * 客户端操作成功，返回结果给服务端
     */
    public static void sendScreenshotsSuccessOperate(ExecutorService cachedThreadPool, ServiceParam mServiceParam, Socket mSocket) {
        SlLog.i(TAG, "sendScreenshotsSuccessOperate --> ");
        cachedThreadPool.execute(() -> {
            // Action, info, file data and the string come from the manager, so this reports
            // SUCCESS for whatever action was last stored there. addStrList appends a single
            // element, and generated protobuf setters reject null, so each of these getters must
            // return a non-null value.
            Proto.Message msg = Proto.Message.newBuilder()
                    .setAction(ConnectPCParamManager.get().getActionType())
                    .setState(Proto.Message.State.SUCCESS)
                    .setInfo(ConnectPCParamManager.get().getInfo())
                    .setFileData(ConnectPCParamManager.get().getFileData())
                    .addStrList(ConnectPCParamManager.get().getStrList())
                    .build();
            SlLog.i(TAG, "sendScreenshotsSuccessOperate --> getActionType=" + ConnectPCParamManager.get().getActionType());
            Raw ipcRaw = new Raw(msg);
            ByteBuffer byteBuffer = ipcRaw.toByteBuffer();
            ByteString byteString = ByteString.copyFrom(byteBuffer);
            RemoteDebug.SendCommand.Builder builder = RemoteDebug.SendCommand.newBuilder();
            builder.setRpcId(RpcIdGenerator.getRecId());
            builder.setUCID(mServiceParam.getUCID())
                    .setDebugIDCode(mServiceParam.getDebugIDCode())
                    .setCommandData(byteString);
            SocketClient.getInstance().sendCommand(mSocket, builder.build(), 10005);
        });
    }

    /**
     * 客户端操作失败，返回错误码给服务端
     */
    public static void sendCommandFailureOperate(ExecutorService cachedThreadPool, ServiceParam mServiceParam, Socket mSocket) {
        SlLog.i(TAG, "sendCommandFailureOperate --> ");
        cachedThreadPool.execute(() -> {
            // Reports FAILED with the manager's error code attached for the stored action; no info
            // or file data is included.
            Proto.Message msg = Proto.Message.newBuilder()
                    .setAction(ConnectPCParamManager.get().getActionType())
                    .setState(Proto.Message.State.FAILED)
                    .setErrorCode(ConnectPCParamManager.get().getErrorCode())
                    .build();
            SlLog.i(TAG, "sendCommandFailureOperate --> getActionType=" + ConnectPCParamManager.get().getActionType());
            Raw ipcRaw = new Raw(msg);
            ByteBuffer byteBuffer = ipcRaw.toByteBuffer();
            ByteString byteString = ByteString.copyFrom(byteBuffer);
            RemoteDebug.SendCommand.Builder builder = RemoteDebug.SendCommand.newBuilder();
            builder.setRpcId(RpcIdGenerator.getRecId());
            builder.setUCID(mServiceParam.getUCID())
                    .setDebugIDCode(mServiceParam.getDebugIDCode())
                    .setCommandData(byteString);
            SocketClient.getInstance().sendCommand(mSocket, builder.build(), 10005);
        });
    }

    /**
     * 获取元素json成功后json文件url返回服务端
     */
    public static void sendUiElementSuccessOperate(ExecutorService cachedThreadPool, ServiceParam mServiceParam, Socket mSocket) {
        cachedThreadPool.execute(() -> {
            // Action is fixed to GET_UI_ELEMENT whatever the manager holds, and the info field
            // carries the stored UI element URL.
            Proto.Message msg = Proto.Message.newBuilder()
                    .setAction(Proto.Message.ActionType.GET_UI_ELEMENT)
                    .setState(Proto.Message.State.SUCCESS)
                    .setInfo(ConnectPCParamManager.get().getUiElementUrl())
                    .build();
            Raw ipcRaw = new Raw(msg);
            ByteBuffer byteBuffer = ipcRaw.toByteBuffer();
            ByteString byteString = ByteString.copyFrom(byteBuffer);
            RemoteDebug.SendCommand.Builder builder = RemoteDebug.SendCommand.newBuilder();
            SlLog.i(TAG, "sendUiElementSuccessOperate --> getUiElementUrl=" + ConnectPCParamManager.get().getUiElementUrl());
            builder.setRpcId(RpcIdGenerator.getRecId());
            builder.setUCID(mServiceParam.getUCID())
                    .setDebugIDCode(mServiceParam.getDebugIDCode())
                    .setCommandData(byteString);
            SocketClient.getInstance().sendCommand(mSocket, builder.build(), 10005);
        });
    }

    /**
     * 发送日志
     */
    public static void sendTracePrintOperate(ExecutorService cachedThreadPool, ServiceParam mServiceParam, Socket mSocket) {
        SlLog.i(TAG, "sendTracePrintOperate --> ");
        // Trace text is read on the caller's thread before the task is queued, so later changes to
        // the manager do not alter this send. The other methods read the manager inside the task
        // instead.
        String content = ConnectPCParamManager.get().getTracePrintText();
        cachedThreadPool.execute(() -> {
            // A LOG action with the text as info and no state set.
            Proto.Message msg = Proto.Message.newBuilder()
                    .setAction(Proto.Message.ActionType.LOG)
                    .setInfo(content)
                    .build();
            SlLog.i(TAG, "sendTracePrintOperate --> content=" + content);
            Raw ipcRaw = new Raw(msg);
            ByteBuffer byteBuffer = ipcRaw.toByteBuffer();
            ByteString byteString = ByteString.copyFrom(byteBuffer);
            RemoteDebug.SendCommand.Builder builder = RemoteDebug.SendCommand.newBuilder();
            builder.setRpcId(RpcIdGenerator.getRecId());
            builder.setUCID(mServiceParam.getUCID())
                    .setDebugIDCode(mServiceParam.getDebugIDCode())
                    .setCommandData(byteString);
            SocketClient.getInstance().sendCommand(mSocket, builder.build(), 10005);
        });
    }

    /**
     * 发送调试信息
     */
    public static void sendDebugMessageOperate(ExecutorService cachedThreadPool, ServiceParam mServiceParam, Socket mSocket) {
        SlLog.i(TAG, "sendDebugMessageOperate --> ");
        cachedThreadPool.execute(() -> {
            // Only the action DEBUG_MESSAGE and the debug message file data are sent, with no
            // state or info.
            Proto.Message msg = Proto.Message.newBuilder()
                    .setAction(Proto.Message.ActionType.DEBUG_MESSAGE)
                    .setFileData(ConnectPCParamManager.get().getDebugMessageFileData())
                    .build();
            Raw ipcRaw = new Raw(msg);
            ByteBuffer byteBuffer = ipcRaw.toByteBuffer();
            ByteString byteString = ByteString.copyFrom(byteBuffer);
            RemoteDebug.SendCommand.Builder builder = RemoteDebug.SendCommand.newBuilder();
            builder.setRpcId(RpcIdGenerator.getRecId());
            builder.setUCID(mServiceParam.getUCID())
                    .setDebugIDCode(mServiceParam.getDebugIDCode())
                    .setCommandData(byteString);
            SocketClient.getInstance().sendCommand(mSocket, builder.build(), 10005);
        });
    }

    /**
     * 发送pc客户端断开消息
     */
    public static void sendPcClientDisconnectMessageOperate(ExecutorService cachedThreadPool, ServiceParam mServiceParam, Socket mSocket) {
        SlLog.i(TAG, "sendPcClientDisconnectMessageOperate --> ");
        cachedThreadPool.execute(() -> {
            // Only the stored action is sent, with no state, info or error code.
            Proto.Message msg = Proto.Message.newBuilder()
                    .setAction(ConnectPCParamManager.get().getActionType())
                    .build();
            SlLog.i(TAG, "sendPcClientDisconnectMessageOperate --> getActionType=" + ConnectPCParamManager.get().getActionType());
            Raw ipcRaw = new Raw(msg);
            ByteBuffer byteBuffer = ipcRaw.toByteBuffer();
            ByteString byteString = ByteString.copyFrom(byteBuffer);
            RemoteDebug.SendCommand.Builder builder = RemoteDebug.SendCommand.newBuilder();
            builder.setRpcId(RpcIdGenerator.getRecId());
            builder.setUCID(mServiceParam.getUCID())
                    .setDebugIDCode(mServiceParam.getDebugIDCode())
                    .setCommandData(byteString);
            SocketClient.getInstance().sendCommand(mSocket, builder.build(), 10005);
        });
    }

    /**
     * 发送脚本开始运行
     */
    public static void sendScriptStartOperate(ExecutorService cachedThreadPool, ServiceParam mServiceParam, Socket mSocket) {
        SlLog.i(TAG, "sendScriptStartOperate --> ");
        cachedThreadPool.execute(() -> {
            Proto.Message.Builder messageBuilder = Proto.Message.newBuilder();
            // Stored action and state are sent without an error code.
            messageBuilder.setAction(ConnectPCParamManager.get().getActionType())
                    .setState(ConnectPCParamManager.get().getState());
            Proto.Message msg = messageBuilder.build();
            SlLog.i(TAG, "sendScriptStartOperate --> getActionType=" + ConnectPCParamManager.get().getActionType());
            Raw ipcRaw = new Raw(msg);
            ByteBuffer byteBuffer = ipcRaw.toByteBuffer();
            ByteString byteString = ByteString.copyFrom(byteBuffer);
            RemoteDebug.SendCommand.Builder builder = RemoteDebug.SendCommand.newBuilder();
            builder.setRpcId(RpcIdGenerator.getRecId());
            builder.setUCID(mServiceParam.getUCID())
                    .setDebugIDCode(mServiceParam.getDebugIDCode())
                    .setCommandData(byteString);
            SocketClient.getInstance().sendCommand(mSocket, builder.build(), 10005);
        });
    }

    /**
     * 发送脚本正在处于运行中
     */
    public static void sendScriptIsRunningOperate(ExecutorService cachedThreadPool, ServiceParam mServiceParam, Socket mSocket) {
        SlLog.i(TAG, "sendScriptIsRunningOperate --> ");
        cachedThreadPool.execute(() -> {
            Proto.Message.Builder messageBuilder = Proto.Message.newBuilder();
            // Unlike sendScriptStartOperate, the error code is always set here, so the manager
            // must hold a non-null value.
            messageBuilder.setAction(ConnectPCParamManager.get().getActionType())
                    .setState(ConnectPCParamManager.get().getState())
                    .setErrorCode(ConnectPCParamManager.get().getErrorCode());
            Proto.Message msg = messageBuilder.build();
            SlLog.i(TAG, "sendScriptIsRunningOperate --> getActionType=" + ConnectPCParamManager.get().getActionType());
            Raw ipcRaw = new Raw(msg);
            ByteBuffer byteBuffer = ipcRaw.toByteBuffer();
            ByteString byteString = ByteString.copyFrom(byteBuffer);
            RemoteDebug.SendCommand.Builder builder = RemoteDebug.SendCommand.newBuilder();
            builder.setRpcId(RpcIdGenerator.getRecId());
            builder.setUCID(mServiceParam.getUCID())
                    .setDebugIDCode(mServiceParam.getDebugIDCode())
                    .setCommandData(byteString);
            SocketClient.getInstance().sendCommand(mSocket, builder.build(), 10005);
        });
    }

    /**
     * 发送脚本运行结束(停止/异常)
     */
    public static void sendScriptStopOperate(ExecutorService cachedThreadPool, ServiceParam mServiceParam, Socket mSocket) {
        SlLog.i(TAG, "sendScriptStopOperate --> ");
        cachedThreadPool.execute(() -> {
            Proto.Message.Builder messageBuilder = Proto.Message.newBuilder();
            messageBuilder.setAction(ConnectPCParamManager.get().getActionType())
                    .setState(ConnectPCParamManager.get().getState()).build();
            // The error code is added only when the manager holds one, so a plain stop is sent
            // with just the action and state.
            Proto.Message.ErrorCode errorCode = ConnectPCParamManager.get().getErrorCode();
            if (errorCode != null) {
                messageBuilder.setErrorCode(errorCode);
            }
            Proto.Message msg = messageBuilder.build();
            SlLog.i(TAG, "sendScriptStopOperate --> getActionType=" + ConnectPCParamManager.get().getActionType());
            Raw ipcRaw = new Raw(msg);
            ByteBuffer byteBuffer = ipcRaw.toByteBuffer();
            ByteString byteString = ByteString.copyFrom(byteBuffer);
            RemoteDebug.SendCommand.Builder builder = RemoteDebug.SendCommand.newBuilder();
            builder.setRpcId(RpcIdGenerator.getRecId());
            builder.setUCID(mServiceParam.getUCID())
                    .setDebugIDCode(mServiceParam.getDebugIDCode())
                    .setCommandData(byteString);
            SocketClient.getInstance().sendCommand(mSocket, builder.build(), 10005);
        });
    }

    /**
     * 发送应用信息列表
     */
    public static void sendPackagesOperate(ExecutorService cachedThreadPool, ServiceParam mServiceParam, Socket mSocket) {
        SlLog.i(TAG, "sendScriptStopOperate --> ");
        cachedThreadPool.execute(() -> {
            Proto.Message.Builder messageBuilder = Proto.Message.newBuilder();
            // addAllStrList appends every entry of the stored app info list in order; an empty
            // list sends no entries.
            messageBuilder.setAction(ConnectPCParamManager.get().getActionType())
                    .setState(ConnectPCParamManager.get().getState())
                    .addAllStrList(ConnectPCParamManager.get().getAppInfoList())
                    .build();
            Proto.Message msg = messageBuilder.build();
            SlLog.i(TAG, "sendScriptStopOperate --> getActionType=" + ConnectPCParamManager.get().getActionType());
            Raw ipcRaw = new Raw(msg);
            ByteBuffer byteBuffer = ipcRaw.toByteBuffer();
            ByteString byteString = ByteString.copyFrom(byteBuffer);
            RemoteDebug.SendCommand.Builder builder = RemoteDebug.SendCommand.newBuilder();
            builder.setRpcId(RpcIdGenerator.getRecId());
            builder.setUCID(mServiceParam.getUCID())
                    .setDebugIDCode(mServiceParam.getDebugIDCode())
                    .setCommandData(byteString);
            // Sent through the same SendCommand path and value 10005 as the other commands.
            SocketClient.getInstance().sendCommand(mSocket, builder.build(), 10005);
        });
    }
}
