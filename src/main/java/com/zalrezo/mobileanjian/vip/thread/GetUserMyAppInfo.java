package com.zalrezo.mobileanjian.vip.thread;

import android.content.Context;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.db.dao.MyAppDao;
import com.zalrezo.mobileanjian.vip.event.AppEvent;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 读取"我的应用"分类列表：固定的 5 行（如何写脚本、点一点、录制、分享、未分类）加上用户新建的分类（按最近修改倒序），
 * 统计每个分类的脚本数，结果以 AppEvent.UserAppListAdapterUpdateEvent 发出
 */
public class GetUserMyAppInfo implements Runnable {

    private static final String TAG = GetUserMyAppInfo.class.getSimpleName();
    private static final String HOW_WRITE_SCRIPT = "如何写脚本";
    private static final String DEFAULT_CATEGORY_NAME = "未分类";

    private final Context mContext;
    private final ScriptType mType;

    public GetUserMyAppInfo(Context context, ScriptType type) {
        mContext = context.getApplicationContext();
        mType = type;
    }

    @Override
    public void run() {
        List<MyApp> myApps = new ArrayList<MyApp>();
        try {
            MyAppDao myAppDao = new MyAppDao(mContext);

            MyApp howWrite = myAppDao.queryMyAppsForHowWriteScript(mType);
            if (howWrite == null) {
                howWrite = newMyApp("1", HOW_WRITE_SCRIPT, mType);
            }
            myApps.add(howWrite);

            myApps.add(countScripts(newMyApp(PathUtil.getMobileanjianClickPath(),
                    mContext.getString(R.string.menu_click), ScriptType.CLICK), false));
            myApps.add(countScripts(newMyApp(PathUtil.getMobileanjianRecordPath(),
                    mContext.getString(R.string.menu_record), ScriptType.RECORD), false));
            myApps.add(countScripts(newMyApp(PathUtil.getMobileanjianSharePath(),
                    mContext.getString(R.string.menu_share_scipt), ScriptType.SHARE), true));

            MyApp defaultApp = null;
            List<MyApp> typeApps = myAppDao.queryMyAppsForType(mType);
            if (typeApps != null) {
                for (MyApp myApp : typeApps) {
                    if (DEFAULT_CATEGORY_NAME.equals(myApp.userName)) {
                        defaultApp = myApp;
                        break;
                    }
                }
            }
            if (defaultApp == null) {
                defaultApp = newMyApp(PathUtil.getMobileAnjianScriptPath(), DEFAULT_CATEGORY_NAME, mType);
            }
            myApps.add(countScripts(defaultApp, false));

            List<MyApp> userApps = new ArrayList<MyApp>();
            List<MyApp> dbUserApps = myAppDao.queryUserMyAppsForScripType(mType);
            if (dbUserApps != null) {
                for (MyApp myApp : dbUserApps) {
                    userApps.add(countScripts(myApp, false));
                }
            }
            Collections.sort(userApps, new Comparator<MyApp>() {
                @Override
                public int compare(MyApp lhs, MyApp rhs) {
                    return rhs.lastModifie > lhs.lastModifie ? 1 : (rhs.lastModifie < lhs.lastModifie ? -1 : 0);
                }
            });
            myApps.addAll(userApps);
            ProjectHelpUtil.repeatRefreshBluePointForMyApps(myApps, mType, 1);
        } catch (Exception e) {
            e.printStackTrace();
            SlLog.i(TAG, "run --> ex=" + e.getMessage());
        }
        SlLog.i(TAG, "run --> size=" + myApps.size());
        EventBus.getDefault().post(new AppEvent.UserAppListAdapterUpdateEvent(myApps));
    }

    private static MyApp newMyApp(String dirPathName, String userName, ScriptType type) {
        MyApp myApp = new MyApp();
        myApp.dirPathName = dirPathName;
        myApp.userName = userName;
        myApp.packageName = "";
        myApp.imagePath = "";
        myApp.type = type;
        return myApp;
    }

    /**
     * 统计分类目录中的脚本数，以及最近一个脚本的修改时间
     */
    private static MyApp countScripts(MyApp myApp, boolean recursive) {
        List<File> propFiles = new ArrayList<File>();
        if (myApp.dirPathName != null) {
            GetMyAppScriptInfo.listPropFiles(new File(myApp.dirPathName), propFiles, recursive);
        }
        long lastModifie = 0;
        for (File propFile : propFiles) {
            Script script = ProjectHelpUtil.getScriptFromFile(propFile);
            long time = propFile.lastModified();
            if (script != null) {
                time = script.getMQFile().exists() ? script.getMQFile().lastModified() : script.getMQEFile().lastModified();
            }
            lastModifie = Math.max(lastModifie, time);
        }
        myApp.scriptNum = propFiles.size();
        myApp.lastModifie = lastModifie;
        return myApp;
    }
}
