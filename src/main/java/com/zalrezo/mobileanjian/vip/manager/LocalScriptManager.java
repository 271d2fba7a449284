package com.zalrezo.mobileanjian.vip.manager;

import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 脚本详情页共用的脚本对象，以 prop 文件路径为键；同一脚本在各个设置页拿到的是同一个对象
 */
public class LocalScriptManager {

    private static volatile LocalScriptManager sInstance;

    private final Map<String, Script> mScripts = new HashMap<String, Script>();

    private LocalScriptManager() {
    }

    public static LocalScriptManager getInstance() {
        if (sInstance == null) {
            synchronized (LocalScriptManager.class) {
                if (sInstance == null) {
                    sInstance = new LocalScriptManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 取路径对应的脚本，还没有时从 prop 文件读取
     *
     * @param path 脚本的 prop 文件路径
     */
    public synchronized Script getScript(String path) {
        if (path == null) {
            return null;
        }
        String key = new File(path).getAbsolutePath();
        Script script = mScripts.get(key);
        if (script == null) {
            script = ProjectHelpUtil.getScriptFromFile(new File(key));
            if (script != null) {
                mScripts.put(key, script);
            }
        }
        return script;
    }

    /**
     * 保存脚本，键为脚本的 prop 文件路径；该路径已有对象时保留原对象，详情页和各设置页改的始终是同一个
     */
    public synchronized void setScript(Script script) {
        if (script == null || script.getPROPFile() == null) {
            return;
        }
        String key = script.getPROPFile().getAbsolutePath();
        if (!mScripts.containsKey(key)) {
            mScripts.put(key, script);
        }
    }

    public synchronized void clearData() {
        mScripts.clear();
    }
}
