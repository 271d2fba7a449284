package com.zalrezo.mobileanjian.vip.view.floatview.help;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.FloatType;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatPointManager;
import com.zalrezo.mobileanjian.vip.view.floatview.manger.FloatViewManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Category;
import com.zalrezo.mobileanjian.vip.view.floatview.model.FloatPointInfo;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗服务当前操作的脚本：由 FloatService 交来的 ScriptTempInfo 读出脚本，
 * 按脚本类型打开对应的悬浮窗（点击脚本：点位和运行圆盘；录制脚本：录制或运行；其它：运行）
 */
public class ScripDateManager {

    private static final String TAG = ScripDateManager.class.getSimpleName();
    private static ScripDateManager mInstance;

    private Context mContext;
    private Script mScript;
    private MyApp mMyApp;
    private boolean isEdit;
    private String mVaCurrentPkg;

    private ScripDateManager() {
    }

    public static ScripDateManager getInstance() {
        if (mInstance == null) {
            mInstance = new ScripDateManager();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
        ScriptRunHelp.getInstance().initScript(context);
    }

    public void onCreate(ScriptTempInfo info, MyApp myApp) {
        SlLog.i(TAG, "onCreate --> info=" + info + ", myApp=" + myApp);
        if (info == null) {
            return;
        }
        mMyApp = myApp;
        isEdit = info.isEdit();
        mScript = readScript(info);
        if (mScript.getType() == ScriptType.CLICK) {
            FloatPointManager.getInstance().setmPointDate(readPoints(mScript));
            showAllPoint();
            FloatViewManager.getInstance().oneClick();
        } else if (mScript.getType() == ScriptType.RECORD) {
            if (mScript.hasId() && !isEdit) {
                FloatViewManager.getInstance().recordToRun();
            } else {
                FloatViewManager.getInstance().record();
            }
        } else {
            FloatViewManager.getInstance().runScript(FloatType.OWN_RUN);
        }
    }

    /**
     * 已有脚本读它的 .prop；新脚本只知道类型和所在分类目录
     */
    private Script readScript(ScriptTempInfo info) {
        Script script = null;
        if (!TextUtils.isEmpty(info.getPropPath())) {
            script = ProjectHelpUtil.getScriptFromFile(new File(info.getPropPath()));
        }
        if (script == null) {
            script = new Script();
            script.setType(info.getmScriptType());
            if (!TextUtils.isEmpty(info.getCategoryPath())) {
                script.setCategory(new Category(new File(info.getCategoryPath())));
            }
        }
        return script;
    }

    private List<FloatPointInfo> readPoints(Script script) {
        List<FloatPointInfo> points = null;
        if (script.hasId() && script.getOCFile().exists()) {
            try {
                String oc = FileUtils.readFileToString(script.getOCFile(), "GBK");
                points = new Gson().fromJson(oc, new TypeToken<ArrayList<FloatPointInfo>>() {
                }.getType());
            } catch (Exception e) {
                SlLog.i(TAG, "readPoints --> ex=" + e.getMessage());
            }
        }
        return points == null ? new ArrayList<FloatPointInfo>() : points;
    }

    public Script getScript() {
        return mScript;
    }

    public void setScript(Script script) {
        mScript = script;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * 把点击脚本的全部点位显示到屏幕上
     */
    public void showAllPoint() {
        FloatPointManager.getInstance().showAllPoint(mContext);
    }

    /**
     * 从 .prop 重新读入脚本（录制或设置改过之后）
     */
    public void updateScrit(Script script) {
        Script read = ProjectHelpUtil.getScriptFromFile(script.getPROPFile());
        if (read != null) {
            mScript = read;
        }
    }

    public void setVaCurrentPkg(String pkg) {
        mVaCurrentPkg = pkg;
    }
}
