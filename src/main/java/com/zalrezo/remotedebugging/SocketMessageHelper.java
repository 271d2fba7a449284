/*
 * Turns app events into requests for the socket service. Each send method first stages its payload
 * in the shared ConnectPCParamManager singleton, such as action type, state, error code, text,
 * file data or a package list. It then passes an operation key string and the stored context to
 * ServiceIntentUtil.toSocketService. The helper is a process-wide singleton obtained through
 * get(), and init must supply a Context before any send call, since every request uses mContext.
 * Values staged in ConnectPCParamManager are never cleared here, so any field a method leaves
 * untouched keeps whatever an earlier call set.
 */
package com.zalrezo.remotedebugging;

import android.content.Context;

import com.zalrezo.remotedebugging.manager.ConnectPCParamManager;
import com.zalrezo.remotedebugging.pbmsg.Proto.Message.ActionType;
import com.zalrezo.remotedebugging.pbmsg.Proto.Message.ErrorCode;
import com.zalrezo.remotedebugging.pbmsg.Proto.Message.State;
import com.zalrezo.remotedebugging.util.ServiceIntentUtil;
import com.google.protobuf.ByteString;

import java.util.List;

/**
 * 与Socket服务交互的辅助类
 */

public class SocketMessageHelper {
    private static final String TAG = SocketMessageHelper.class.getSimpleName();
    private static SocketMessageHelper instance;
    private Context mContext;

    /**
     * Lazily creates the single instance; the null check is repeated inside the class lock so two
     * threads racing past the first check still create only one helper.
     */
    public static SocketMessageHelper get() {
        if (instance == null) {
            synchronized (SocketMessageHelper.class) {
                if (instance == null) {
                    instance = new SocketMessageHelper();
                }
            }
        }
        return instance;
    }

    private SocketMessageHelper() {
    }

    /**
     * Stores the context used by every later send; calling a send method before init passes a null
     * context to ServiceIntentUtil.
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * 发送心跳消息
     */
    public void sendHeartbeat() {
        ServiceIntentUtil.toSocketService(mContext, "send_heart_operate");
    }

    /**
     * 连接PC客户端首次会议
     */
    public void sendConnectedFirstMeet() {
        ServiceIntentUtil.toSocketService(mContext, "connected_pc_first_meet_operate");
    }

    /**
     * 发送图片成功的数据包
     */
    public void sendScreenshotsSuccessMessage() {
        // Only action type and state are staged here; an error code left by an earlier failure
        // message stays in ConnectPCParamManager.
        ConnectPCParamManager.get().setActionType(ActionType.SCREEN_SHOT);
        ConnectPCParamManager.get().setState(State.SUCCESS);
        ServiceIntentUtil.toSocketService(mContext, "send_screenshots_success_operate");
    }

    /**
     * 发送命令执行失败的消息
     */
    public void sendCommandFailureMessage(ActionType actionType, State state, ErrorCode errorCode) {
        // All three values come from the caller and are staged before the key is sent, so the
        // manager already holds them when the request is issued.
        ConnectPCParamManager.get().setActionType(actionType);
        ConnectPCParamManager.get().setState(state);
        ConnectPCParamManager.get().setErrorCode(errorCode);
        ServiceIntentUtil.toSocketService(mContext, "send_command_failure_operate");
    }

    /**
     * 发送PC端打印的内容
     */
    public void sendTracePrintMessage(String tracePrintText) {
        ConnectPCParamManager.get().setTracePrintText(tracePrintText);
        ServiceIntentUtil.toSocketService(mContext, "send_trace_print_operate");
    }

    /**
     * 发送Debug日志消息
     */
    public void sendDebugMessage(ByteString byteString) {
        ConnectPCParamManager.get().setDebugMessageFileData(byteString);
        ServiceIntentUtil.toSocketService(mContext, "send_debug_message_operate");
    }

    /**
     * 发送GET_UI_ELEMENT成功的消息
     */
    public void sendGetUIElementSuccessMessage() {
        ConnectPCParamManager.get().setActionType(ActionType.GET_UI_ELEMENT);
        ConnectPCParamManager.get().setState(State.SUCCESS);
        ServiceIntentUtil.toSocketService(mContext, "send_ui_element_success_operate");
    }

    /**
     * Stages the same action, state and operation key as sendScriptStartMessage, so both methods
     * issue identical requests.
     */
    public void sendPreScriptStartMessage() {
        ConnectPCParamManager.get().setActionType(ActionType.RUN_SCRIPT);
        ConnectPCParamManager.get().setState(State.SUCCESS);
        ServiceIntentUtil.toSocketService(mContext, "send_script_start_operate");
    }

    /**
     * 发送执行脚本成功的消息包
     */
    public void sendScriptStartMessage() {
        ConnectPCParamManager.get().setActionType(ActionType.RUN_SCRIPT);
        ConnectPCParamManager.get().setState(State.SUCCESS);
        ServiceIntentUtil.toSocketService(mContext, "send_script_start_operate");
    }

    /**
     * 发送脚本已经执行的消息包
     */
    public void sendScriptIsRunningMessage() {
        // Reports a rejected run: RUN_SCRIPT with FAILED and HAS_SCRIPT_RUNNING, under its own
        // operation key.
        ConnectPCParamManager.get().setActionType(ActionType.RUN_SCRIPT);
        ConnectPCParamManager.get().setState(State.FAILED);
        ConnectPCParamManager.get().setErrorCode(ErrorCode.HAS_SCRIPT_RUNNING);
        ServiceIntentUtil.toSocketService(mContext, "send_script_is_running_operate");
    }

    /**
     * 发送停止脚本的消息包
     */
    public void sendScriptStopMessage(ActionType actionType, State state, ErrorCode errorCode) {
        ConnectPCParamManager.get().setActionType(actionType);
        ConnectPCParamManager.get().setState(state);
        ConnectPCParamManager.get().setErrorCode(errorCode);
        ServiceIntentUtil.toSocketService(mContext, "send_script_stop_operate");
    }

    /**
     * 发送PC客户端已经断开连接的消息包
     */
    public void sendPCClientDisconnectMessage() {
        // Only the action type changes; state and error code keep the values staged by the
        // previous call.
        ConnectPCParamManager.get().setActionType(ActionType.EXIT);
        ServiceIntentUtil.toSocketService(mContext, "send_pc_client_disconnect_message_operate");
    }

    /**
     * 断开Socket与远端的连接
     */
    public void disconnectSocket() {
        // Stages nothing in ConnectPCParamManager; the operation key alone identifies the request.
        ServiceIntentUtil.toSocketService(mContext, "stop_service_operate");
    }

    /**
     * 发送GET_PACKAGES成功的消息包
     */
    public void sendPackagesMessage(List<String> appInfos) {
        // Stages the caller's package list along with GET_PACKAGES and SUCCESS before sending the
        // key.
        ConnectPCParamManager.get().setActionType(ActionType.GET_PACKAGES);
        ConnectPCParamManager.get().setState(State.SUCCESS);
        ConnectPCParamManager.get().setAppInfoList(appInfos);
        ServiceIntentUtil.toSocketService(mContext, "send_packages_operate");
    }
}
