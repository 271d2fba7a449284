package com.zalrezo.mobileanjian.connection.socket;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import com.zalrezo.mobileanjian.connection.activity.PreviewRtdActivity;
import com.zalrezo.mobileanjian.connection.helper.RecognitionLibraryZipHelper;
import com.zalrezo.mobileanjian.connection.interfaces.OnPreviewCallback;
import com.zalrezo.mobileanjian.connection.proto.Proto;
import com.zalrezo.mobileanjian.connection.service.BaseContext;
import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.mq.sdk.entity.Script4Run;
import com.zalrezo.mqm.MQCompiler;
import com.zalrezo.share.util.PathUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 处理PC发来的指令，结果经 TheClient 发回PC<br/>
 * 文件都放在临时目录 PathUtils.getMqTempPath() 下，指令中的路径相对于该目录
 */
public class MessageProcessor {

    private static final String TAG = MessageProcessor.class.getSimpleName();

    private final TheClient mClient;

    private final OnPreviewCallback mPreviewCallback = new OnPreviewCallback() {
        @Override
        public void onUiPreview(File propFile, File rtdFile, String propFilepath, String rtdFilepath,
                                boolean propFilepathOk, boolean rtdFilepathOk) {
            if (!propFilepathOk || !rtdFilepathOk) {
                reply(Proto.Message.ActionType.UI_PREVIEW, Proto.Message.State.FAILED,
                        Proto.Message.ErrorCode.FILE_NOT_FOUND, propFilepathOk ? rtdFilepath : propFilepath);
                return;
            }
            // 关闭上一次的预览，再打开新的
            LocalBroadcastManager.getInstance(BaseContext.getContext())
                    .sendBroadcast(new Intent("destroy_rtd_preview_activity"));
            Intent intent = new Intent(BaseContext.getContext(), PreviewRtdActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_prop_file_path", propFile.getAbsolutePath());
            intent.putExtra("extra_rtd_file_path", rtdFile.getAbsolutePath());
            BaseContext.getContext().startActivity(intent);
            reply(Proto.Message.ActionType.UI_PREVIEW, Proto.Message.State.SUCCESS, null, rtdFilepath);
        }
    };

    private final MqRunner.OnRunStateListener mRunStateListener = new MqRunner.OnRunStateListener() {
        @Override
        public void onScriptStarted() {
            ConnectedPC.getInstance().addState(ConnectedPC.RUNNING);
        }

        @Override
        public void onScriptStopped(int reason, String message) {
            ConnectedPC.getInstance().removeState(ConnectedPC.RUNNING);
            reply(Proto.Message.ActionType.STOP_SCRIPT,
                    reason == MqRunner.STOP_ERROR ? Proto.Message.State.FAILED : Proto.Message.State.SUCCESS,
                    reason == MqRunner.STOP_ERROR ? Proto.Message.ErrorCode.RUN_ERROR : null, message);
        }
    };

    public MessageProcessor(TheClient client) {
        mClient = client;
    }

    public void dealMessage(Proto.Message msg) {
        if (msg == null) {
            return;
        }
        Proto.Message.ActionType action = msg.getAction();
        SlLog.i(TAG, "dealMessage --> action=" + action);
        if (action == Proto.Message.ActionType.EXIT) {
            mClient.close();
            return;
        }
        // 用户确认连接之前只接受断开
        int connectType = ConnectedPC.getInstance().getConnectType();
        if (connectType != ConnectedPC.USB_CONNECT && connectType != ConnectedPC.WIFI_CONNECT) {
            SlLog.i(TAG, "dealMessage --> not accepted, ignore " + action);
            return;
        }
        switch (action) {
            case DEFAULT:
                break;
            case PUSH_FILE:
                pushFile(msg);
                break;
            case RUN_SCRIPT:
                runScript(msg.getInfo());
                break;
            case STOP_SCRIPT:
                if (MqRunner.getInstance().isScriptStarted()) {
                    MqRunner.getInstance().stop();
                } else {
                    reply(action, Proto.Message.State.SUCCESS, null, "");
                }
                break;
            case UI_PREVIEW:
                uiPreview(msg);
                break;
            case GET_PACKAGES:
                sendPackages();
                break;
            case PUSH_RECOGNITION_LIBRARY:
                boolean ok = RecognitionLibraryZipHelper.get().unzip(msg.getFileData().toByteArray());
                reply(action, ok ? Proto.Message.State.SUCCESS : Proto.Message.State.FAILED,
                        ok ? null : Proto.Message.ErrorCode.FILE_NOT_FOUND, "");
                break;
            default:
                reply(action, Proto.Message.State.FAILED, Proto.Message.ErrorCode.UNSUPPORTED_ACTION, "");
                break;
        }
    }

    private File tempFile(String relativePath) {
        return new File(PathUtils.getMqTempPath(), relativePath);
    }

    private void pushFile(Proto.Message msg) {
        File file = tempFile(msg.getInfo());
        try {
            FileUtils.writeByteArrayToFile(file, msg.getFileData().toByteArray());
            reply(Proto.Message.ActionType.PUSH_FILE, Proto.Message.State.SUCCESS, null, msg.getInfo());
        } catch (IOException e) {
            SlLog.e(TAG, "pushFile --> " + e.getMessage());
            reply(Proto.Message.ActionType.PUSH_FILE, Proto.Message.State.FAILED,
                    Proto.Message.ErrorCode.FILE_NOT_FOUND, msg.getInfo());
        }
    }

    /**
     * 编译临时目录中的 .mq 脚本（同名 .uis 一起），再交给引擎运行
     */
    private void runScript(String scriptPath) {
        if (MqRunner.getInstance().isScriptStarted()) {
            reply(Proto.Message.ActionType.RUN_SCRIPT, Proto.Message.State.FAILED,
                    Proto.Message.ErrorCode.HAS_SCRIPT_RUNNING, scriptPath);
            return;
        }
        File mqFile = tempFile(scriptPath);
        if (!mqFile.isFile()) {
            reply(Proto.Message.ActionType.RUN_SCRIPT, Proto.Message.State.FAILED,
                    Proto.Message.ErrorCode.FILE_NOT_FOUND, scriptPath);
            return;
        }
        String lcPath = new File(PathUtils.getMqTempPath(), "compile.lc").getAbsolutePath();
        String error;
        try {
            File uisFile = new File(mqFile.getParentFile(), mqFile.getName().replaceAll("\\.mq$", "") + ".uis");
            String uis = uisFile.isFile() ? FileUtils.readFileToString(uisFile, "GBK") : "";
            error = MQCompiler.compile(PathUtils.getMqTempPath(), FileUtils.readFileToString(mqFile, "GBK"), uis, lcPath);
        } catch (IOException e) {
            error = e.getMessage();
        }
        if (error != null) {
            reply(Proto.Message.ActionType.RUN_SCRIPT, Proto.Message.State.FAILED,
                    Proto.Message.ErrorCode.COMPILE_ERROR, error);
            return;
        }
        Script4Run script4Run = new Script4Run();
        script4Run.lcPath = lcPath;
        script4Run.setRepeat(0);
        MqRunner.getInstance().setOnRunStateListener(mRunStateListener);
        MqRunner.getInstance().setScript(script4Run);
        boolean started = MqRunner.getInstance().run();
        reply(Proto.Message.ActionType.RUN_SCRIPT, started ? Proto.Message.State.SUCCESS : Proto.Message.State.FAILED,
                started ? null : Proto.Message.ErrorCode.RUN_ERROR, scriptPath);
    }

    /**
     * strList：界面属性文件(.prop)、界面文件(.rtd)
     */
    private void uiPreview(Proto.Message msg) {
        List<String> paths = msg.getStrListList();
        String propFilepath = paths.size() > 0 ? paths.get(0) : "";
        String rtdFilepath = paths.size() > 1 ? paths.get(1) : "";
        File propFile = tempFile(propFilepath);
        File rtdFile = tempFile(rtdFilepath);
        mPreviewCallback.onUiPreview(propFile, rtdFile, propFilepath, rtdFilepath,
                propFile.isFile(), rtdFile.isFile());
    }

    private void sendPackages() {
        PackageManager pm = BaseContext.getContext().getPackageManager();
        Proto.Message.Builder builder = Proto.Message.newBuilder()
                .setAction(Proto.Message.ActionType.GET_PACKAGES)
                .setState(Proto.Message.State.SUCCESS);
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            builder.addStrList(info.packageName);
        }
        mClient.sendMessage(builder.build());
    }

    private void reply(Proto.Message.ActionType action, Proto.Message.State state,
                       Proto.Message.ErrorCode errorCode, String info) {
        Proto.Message.Builder builder = Proto.Message.newBuilder()
                .setAction(action)
                .setState(state)
                .setInfo(info == null ? "" : info);
        if (errorCode != null) {
            builder.setErrorCode(errorCode);
        }
        mClient.sendMessage(builder.build());
    }
}
