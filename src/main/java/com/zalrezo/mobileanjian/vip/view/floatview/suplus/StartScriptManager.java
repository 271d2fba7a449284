package com.zalrezo.mobileanjian.vip.view.floatview.suplus;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalrezo.mobileanjian.vip.inf.Callback;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.FloatType;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.mobileanjian.vip.view.floatview.event.FloatPointItemDragEvent;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptHelpManager;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptRunHelp;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.mq.sdk.entity.Script4Run;
import com.zalrezo.mqm.MQCompiler;
import com.zalrezo.mqm.OnCompiledCallback;
import com.zalrezo.share.util.PathUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 启动脚本的管理：记录当前脚本从哪个入口（根类型）以何种方式（运行类型）启动，启动脚本时一并上报
 */
public class StartScriptManager {

    private static StartScriptManager sInstance;

    /**
     * 入口编号，如快速向导 "11"、发现 "6"、哔哔 "9"、游戏 "8"
     */
    private String mCurrentRootType;

    /**
     * 运行方式编号，与入口成对，如 "31"、"26"、"29"、"28"
     */
    private String mCurrentRunType;

    private StartScriptManager() {
    }

    public static synchronized StartScriptManager getInstance() {
        if (sInstance == null) {
            sInstance = new StartScriptManager();
        }
        return sInstance;
    }

    public void setCurrentRootType(String rootType) {
        mCurrentRootType = rootType;
    }

    public void setCurrentRunType(String runType) {
        mCurrentRunType = runType;
    }

    /**
     * 当前运行的悬浮窗类型（点击脚本运行时为 CLICK_RUN）
     */
    public FloatType mFloatType;

    /**
     * 运行悬浮窗当前的脚本：.mq 编译成 .lc 交给引擎，再开始运行
     */
    public void startScript(Context context) {
        compileAndRun(context, ScripDateManager.getInstance().getScript());
    }

    /**
     * 运行点击脚本：先把点位存进 .mq/.oc，点位标记离开屏幕，再编译运行
     */
    public void startClickScript(final Context context) {
        mFloatType = FloatType.CLICK_RUN;
        ScriptHelpManager.getInstance().batchSavePoint(context, ScripDateManager.getInstance().getScript(), new Callback() {
            @Override
            public void onFinish(Object o) {
                Script script = (Script) o;
                ScripDateManager.getInstance().setScript(script);
                EventBus.getDefault().post(new FloatPointItemDragEvent.CloseEvent());
                compileAndRun(context, script);
            }

            @Override
            public void onError() {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void compileAndRun(final Context context, final Script script) {
        final String lcPath = PathUtil.getDefaultLcPath();
        MQCompiler.compile(PathUtils.getMqTempPath(), script.getMQFile().getAbsolutePath(),
                script.getUisFile().getAbsolutePath(), lcPath, new OnCompiledCallback() {
                    @Override
                    public void onCompileFinished(String errorMsg) {
                        if (!TextUtils.isEmpty(errorMsg)) {
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Script4Run script4Run = new Script4Run();
                        script4Run.lcPath = lcPath;
                        script4Run.atcPath = script.getATCFile().getAbsolutePath();
                        script4Run.uiCfgPath = new File(PathUtil.getMobileAnjianUIConfigPath(), String.valueOf(script.getId()))
                                .getAbsolutePath();
                        // Only RUN_NUM keeps the repeat count; the other modes run until stopped.
                        script4Run.setRepeat(script.getSetStatue() == ScriptSetStatue.RUN_NUM ? script.getRepeat() : 0);
                        MqRunner.getInstance().setScript(script4Run);
                        ScriptRunHelp.getInstance().runScript();
                    }
                });
    }
}
