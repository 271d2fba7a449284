package com.zalrezo.mobileanjian.vip.remotedebugging.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.zalrezo.mobileanjian.connection.helper.RecognitionLibraryZipHelper;
import com.zalrezo.mobileanjian.ipc.utils.MiscUtils;
import com.zalrezo.mobileanjian.ipc.utils.RootUtil;
import com.zalrezo.mobileanjian.vip.activity.pcconnection.LandscapUiPreviewActivity;
import com.zalrezo.mobileanjian.vip.activity.pcconnection.RemoteDebuggingVerticalUIPreviewActivity;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.mq.sdk.entity.Script4Run;
import com.zalrezo.mqm.MQCompiler;
import com.zalrezo.remotedebugging.SocketMessageHelper;
import com.zalrezo.remotedebugging.event.SocketMessageEvent;
import com.zalrezo.remotedebugging.manager.ConnectPCParamManager;
import com.zalrezo.remotedebugging.pbmsg.Proto;
import com.zalrezo.share.util.PathUtils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 远程调试：调试码与密码的保存、远程客户端(PC)状态，以及执行PC经IM服务器发来的指令
 */
public class RemoteDebuggingManager {

    private static final String TAG = RemoteDebuggingManager.class.getSimpleName();
    private static final String SP_NAME = "remote_debugging";
    private static final String KEY_DEBUG_CODE = "debug_code";
    private static final String KEY_DEBUG_PASSWORD = "debug_password";
    private static final int DEFAULT_PASSWORD_LENGTH = 6;

    private static RemoteDebuggingManager instance;

    private Context mContext;
    // 1 远程客户端已打开，2 远程客户端已关闭
    private int mRemoteClientStatus = 2;
    private String mUcid;

    private final MqRunner.OnRunStateListener mRunStateListener = new MqRunner.OnRunStateListener() {
        @Override
        public void onScriptStarted() {
            SocketMessageHelper.get().sendScriptStartMessage();
        }

        @Override
        public void onScriptStopped(int reason, String message) {
            if (reason == MqRunner.STOP_ERROR) {
                SocketMessageHelper.get().sendScriptStopMessage(Proto.Message.ActionType.STOP_SCRIPT,
                        Proto.Message.State.FAILED, Proto.Message.ErrorCode.RUN_ERROR);
            } else {
                SocketMessageHelper.get().sendScriptStopMessage(Proto.Message.ActionType.STOP_SCRIPT,
                        Proto.Message.State.SUCCESS, null);
            }
        }
    };

    private RemoteDebuggingManager() {
    }

    public static RemoteDebuggingManager get() {
        if (instance == null) {
            synchronized (RemoteDebuggingManager.class) {
                if (instance == null) {
                    instance = new RemoteDebuggingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 记下应用Context，Socket消息经它发给远程调试服务
     */
    private void init(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
            SocketMessageHelper.get().init(mContext);
            // 远程调试码弹窗从 ConnectPCParamManager 读取调试码与密码
            getDebugCode(mContext);
            getDebugPassword(mContext);
        }
    }

    private SharedPreferences sp(Context context) {
        init(context);
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public int getRemoteClientStatus() {
        return mRemoteClientStatus;
    }

    public void setRemoteClientStatus(int remoteClientStatus) {
        mRemoteClientStatus = remoteClientStatus;
    }

    public String getDebugCode(Context context) {
        String debugCode = sp(context).getString(KEY_DEBUG_CODE, "");
        ConnectPCParamManager.get().setDebugCode(debugCode);
        return debugCode;
    }

    public void setDebugCode(Context context, String debugCode) {
        sp(context).edit().putString(KEY_DEBUG_CODE, debugCode).apply();
        ConnectPCParamManager.get().setDebugCode(debugCode);
    }

    /**
     * 调试密码，未设置过时生成6位数字密码并保存
     */
    public String getDebugPassword(Context context) {
        String password = sp(context).getString(KEY_DEBUG_PASSWORD, "");
        if (TextUtils.isEmpty(password)) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < DEFAULT_PASSWORD_LENGTH; i++) {
                sb.append(random.nextInt(10));
            }
            password = sb.toString();
            setDebugPassword(context, password);
        }
        ConnectPCParamManager.get().setDebugPassword(password);
        return password;
    }

    public void setDebugPassword(Context context, String password) {
        sp(context).edit().putString(KEY_DEBUG_PASSWORD, password).apply();
        ConnectPCParamManager.get().setDebugPassword(password);
    }

    /**
     * 本机还没有调试码时需向服务器获取
     */
    public boolean isNeedGetDebugCodeFromServer(Context context) {
        return TextUtils.isEmpty(getDebugCode(context));
    }

    public long getUcid() {
        try {
            return Long.parseLong(mUcid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setUcid(String ucid) {
        mUcid = ucid;
    }

    /**
     * IM令牌也是PC推送的脚本压缩包的密码
     */
    public void setImToken(String imToken) {
        RemoteDebuggingScriptDownloadHelper.get().setImToken(imToken);
    }

    /**
     * PC端登录后，把设备信息发给PC
     */
    public void sendConnectedFirstMeet() {
        Point point = new Point();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        ConnectPCParamManager.get()
                .setRooted(RootUtil.isRoot())
                .setDiff(0)
                .setDisplayWidth(point.x)
                .setDisplayHeight(point.y)
                .setSdPath(Environment.getDataDirectory().getAbsolutePath() + File.separator)
                .setDefPath(PathUtils.getMqTempPath() + File.separator)
                .setSeparator(File.separator);
        ConnectPCParamManager.get().setRecognitionLibraryAvailable(RecognitionLibraryZipHelper.get().isRecognitionLibraryAvailable());
        SocketMessageHelper.get().sendConnectedFirstMeet();
    }

    /**
     * 执行PC端发来的指令
     */
    public void dealWithMessageAction(Context context, SocketMessageEvent event) {
        init(context);
        Proto.Message.ActionType action = event.getAction();
        SlLog.i(TAG, "dealWithMessageAction --> action=" + action);
        if (action == null) {
            return;
        }
        switch (action) {
            case RUN_SCRIPT:
                if (MqRunner.getInstance().isScriptStarted()) {
                    SocketMessageHelper.get().sendScriptIsRunningMessage();
                } else {
                    downloadScript(context, action, event.getScriptFileUrl());
                }
                break;
            case UI_PREVIEW:
                downloadScript(context, action, event.getScriptFileUrl());
                break;
            case STOP_SCRIPT:
                if (MqRunner.getInstance().isScriptStarted()) {
                    MqRunner.getInstance().stop();
                } else {
                    SocketMessageHelper.get().sendScriptStopMessage(action, Proto.Message.State.SUCCESS, null);
                }
                break;
            case GET_PACKAGES:
                List<String> packages = new ArrayList<>();
                for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
                    packages.add(info.packageName);
                }
                SocketMessageHelper.get().sendPackagesMessage(packages);
                break;
            case EXIT:
                setRemoteClientStatus(2);
                EventBus.getDefault().post(new Event.PCClientStatus(2));
                if (MqRunner.getInstance().isScriptStarted()) {
                    MqRunner.getInstance().stop();
                }
                break;
            default:
                SocketMessageHelper.get().sendCommandFailureMessage(action, Proto.Message.State.FAILED,
                        Proto.Message.ErrorCode.UNSUPPORTED_ACTION);
                break;
        }
    }

    /**
     * 下载PC上传到云存储的脚本压缩包，解压后运行或预览界面
     */
    private void downloadScript(final Context context, final Proto.Message.ActionType action, String url) {
        if (TextUtils.isEmpty(url)) {
            SocketMessageHelper.get().sendCommandFailureMessage(action, Proto.Message.State.FAILED,
                    Proto.Message.ErrorCode.FILE_NOT_FOUND);
            return;
        }
        RemoteDebuggingScriptDownloadHelper.get().init(mContext).download(url,
                new RemoteDebuggingScriptDownloadHelper.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File[] files) {
                        if (action == Proto.Message.ActionType.RUN_SCRIPT) {
                            runScript(files);
                        } else {
                            previewUi(context, files);
                        }
                    }

                    @Override
                    public void onDownloadFailed(String message) {
                        SlLog.i(TAG, "downloadScript --> onDownloadFailed " + message);
                        SocketMessageHelper.get().sendCommandFailureMessage(action, Proto.Message.State.FAILED,
                                Proto.Message.ErrorCode.FILE_NOT_FOUND);
                    }

                    @Override
                    public void isDownloading() {
                        SocketMessageHelper.get().sendCommandFailureMessage(action, Proto.Message.State.FAILED,
                                Proto.Message.ErrorCode.HAS_SCRIPT_RUNNING);
                    }
                });
    }

    private static File findFile(File[] files, String ext) {
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(ext)) {
                return file;
            }
        }
        return null;
    }

    /**
     * 把 .mq（和同名 .uis）编译到同目录的 compile.lc
     *
     * @return 出错信息，成功为 null
     */
    private static String compile(File mqFile, File lcFile) {
        try {
            File uisFile = new File(mqFile.getParentFile(), mqFile.getName().replaceAll("\\.mq$", "") + ".uis");
            String mq = mqFile.isFile() ? FileUtils.readFileToString(mqFile, "GBK") : "";
            String uis = uisFile.isFile() ? FileUtils.readFileToString(uisFile, "GBK") : "";
            return MQCompiler.compile(PathUtils.getMqTempPath(), mq, uis, lcFile.getAbsolutePath());
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    private void runScript(File[] files) {
        File mqFile = findFile(files, ".mq");
        if (mqFile == null) {
            SocketMessageHelper.get().sendCommandFailureMessage(Proto.Message.ActionType.RUN_SCRIPT,
                    Proto.Message.State.FAILED, Proto.Message.ErrorCode.FILE_NOT_FOUND);
            return;
        }
        File lcFile = new File(mqFile.getParentFile(), "compile.lc");
        String error = compile(mqFile, lcFile);
        if (error != null) {
            SlLog.i(TAG, "runScript --> compile error " + error);
            SocketMessageHelper.get().sendCommandFailureMessage(Proto.Message.ActionType.RUN_SCRIPT,
                    Proto.Message.State.FAILED, Proto.Message.ErrorCode.COMPILE_ERROR);
            return;
        }
        Script4Run script4Run = new Script4Run();
        script4Run.lcPath = lcFile.getAbsolutePath();
        script4Run.setRepeat(0);
        MqRunner.getInstance().setOnRunStateListener(mRunStateListener);
        MqRunner.getInstance().setScript(script4Run);
        MqRunner.getInstance().run();
    }

    /**
     * 打开界面预览：屏幕横放时用横屏界面
     */
    private void previewUi(Context context, File[] files) {
        File propFile = findFile(files, ".prop");
        if (propFile == null) {
            SocketMessageHelper.get().sendCommandFailureMessage(Proto.Message.ActionType.UI_PREVIEW,
                    Proto.Message.State.FAILED, Proto.Message.ErrorCode.FILE_NOT_FOUND);
            return;
        }
        Script script = new Script();
        script.setPROPFile(propFile);
        script.setName(MiscUtils.parseScriptName(propFile.getAbsolutePath()));
        if (script.getUisFile().exists()) {
            compile(script.getMQFile(), new File(propFile.getParentFile(), "compile.lc"));
        }
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Intent intent = new Intent(context, landscape ? LandscapUiPreviewActivity.class
                : RemoteDebuggingVerticalUIPreviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(Script.class.getName(), script);
        context.startActivity(intent);
    }
}
