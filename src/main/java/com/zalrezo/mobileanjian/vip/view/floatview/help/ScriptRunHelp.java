package com.zalrezo.mobileanjian.vip.view.floatview.help;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.FloatType;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatViewManager;
import com.zalrezo.mq.sdk.MqRunner;

/**
 * 脚本运行的桥：把脚本交给引擎（MqRunner）运行 / 停止，引擎报告开始时显示"运行中"小图标，
 * 报告结束时交给 FloatViewManager.runResult 收尾
 */
public class ScriptRunHelp implements MqRunner.OnRunStateListener {

    private static final String TAG = ScriptRunHelp.class.getSimpleName();
    private static ScriptRunHelp mInstance;

    private Context mContext;
    private FloatType mFloatType;

    private ScriptRunHelp() {
    }

    public static ScriptRunHelp getInstance() {
        if (mInstance == null) {
            mInstance = new ScriptRunHelp();
        }
        return mInstance;
    }

    public void initScript(Context context) {
        mContext = context.getApplicationContext();
        MqRunner.getInstance().setOnRunStateListener(this);
    }

    /**
     * 记下本次运行的悬浮窗类型
     */
    public void onStart(FloatType floatType) {
        SlLog.i(TAG, "onStart --> floatType=" + floatType);
        mFloatType = floatType;
    }

    /**
     * 运行界面关闭：还在运行的脚本一并停止
     */
    public void onStop() {
        SlLog.i(TAG, "onStop --> ");
        if (MqRunner.getInstance().isScriptStarted()) {
            MqRunner.getInstance().stop();
        }
    }

    public FloatType getmFloatType() {
        return mFloatType;
    }

    public void runScript() {
        SlLog.i(TAG, "runScript --> floatType=" + mFloatType);
        MqRunner.getInstance().setOnRunStateListener(this);
        MqRunner.getInstance().run();
    }

    public void stopScript() {
        SlLog.i(TAG, "stopScript --> ");
        MqRunner.getInstance().stop();
    }

    public boolean isRunningScript() {
        return MqRunner.getInstance().isScriptStarted();
    }

    /**
     * 引擎要求显示(1)或隐藏运行控制条
     */
    public void updateEnginDis(int dis) {
        FloatViewManager.getInstance().setControlbarVisiable(dis);
    }

    @Override
    public void onScriptStarted() {
        SlLog.i(TAG, "onScriptStarted --> ");
        FloatViewManager.getInstance().addFloatControlSmallRunView();
    }

    @Override
    public void onScriptStopped(int reason, String message) {
        SlLog.i(TAG, "onScriptStopped --> reason=" + reason + ", message=" + message);
        if (reason == MqRunner.STOP_ERROR && mContext != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
        FloatViewManager.getInstance().runResult();
    }
}
