package com.zalrezo.mobileanjian.vip.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.db.DatabaseHelper;
import com.zalrezo.mobileanjian.vip.db.dao.MyAppDao;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Category;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.List;

/**
 * "我的应用"（脚本分类）与脚本列表的辅助方法
 * <p>
 * 分类列表前 5 行是固定项（如何写脚本、点一点、录制、分享、未分类），用户新建的分类从第 5 行开始；
 * 列表按最近修改时间排序，最近修改的一项显示蓝点。
 */
public class ProjectHelpUtil {

    private static final String TAG = ProjectHelpUtil.class.getSimpleName();

    /**
     * 分类列表中固定项的行数，用户分类从这一行开始
     */
    private static final int USER_MY_APP_START = 5;
    private static final String DEFAULT_CATEGORY_NAME = "未分类";
    private static final String NEW_FILE_NAME = "新建文件夹";
    /**
     * 快捷启动运行按钮首次使用引导的计数（所有脚本类型共用）
     */
    private static final String KEY_FLOAT_CLICK_GUI = "eky_float_click_gui_int";

    private ProjectHelpUtil() {
    }

    // ---------------------------------------------------------------- 启动时初始化

    /**
     * 首次运行时初始化快捷启动运行按钮引导的计数；各脚本类型共用同一个 key
     */
    public static void firstRunAppLoadRunKeyShare(ScriptType type) {
        SharedPreferences share = BaseApplication.getInstance().getSharedPreferences("share_file_name", Context.MODE_PRIVATE);
        if (!share.contains(KEY_FLOAT_CLICK_GUI)) {
            share.edit().putInt(KEY_FLOAT_CLICK_GUI, 0).apply();
        }
        SlLog.i(TAG, "firstRunAppLoadRunKeyShare --> type=" + type);
    }

    /**
     * 点击、录制的默认分类（未分类）不在数据库中时补上
     */
    public static void checkMyApps(Context context, ScriptType type) {
        String dir = getDefaultDir(type);
        if (dir == null) {
            return;
        }
        List<MyApp> myApps = new MyAppDao(context).queryMyAppsForType(type);
        if (myApps != null) {
            for (MyApp myApp : myApps) {
                if (isSamePath(dir, myApp.dirPathName)) {
                    return;
                }
            }
        }
        MyApp myApp = new MyApp();
        myApp.dirPathName = dir;
        myApp.userName = DEFAULT_CATEGORY_NAME;
        myApp.packageName = "";
        myApp.imagePath = "";
        myApp.type = type;
        try {
            Dao<MyApp, String> dao = DatabaseHelper.getHelper(context).getDao(MyApp.class);
            dao.createOrUpdate(myApp);
            SlLog.i(TAG, "checkMyApps --> add " + myApp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getDefaultDir(ScriptType type) {
        if (type == ScriptType.CLICK) {
            return PathUtil.getMobileanjianClickPath();
        } else if (type == ScriptType.RECORD) {
            return PathUtil.getMobileanjianRecordPath();
        }
        return null;
    }

    private static boolean isSamePath(String path1, String path2) {
        if (path1 == null || path2 == null) {
            return false;
        }
        return new File(path1).getAbsolutePath().equals(new File(path2).getAbsolutePath());
    }

    // ---------------------------------------------------------------- 分类（MyApp）

    /**
     * 数据库中目录为 dirPath 的分类，没有时返回 null
     */
    public static MyApp getMyApp(Context context, String dirPath, ScriptType type) {
        List<MyApp> myApps = new MyAppDao(context).queryMyAppsForType(type);
        if (myApps != null) {
            for (MyApp myApp : myApps) {
                if (isSamePath(dirPath, myApp.dirPathName)) {
                    return myApp;
                }
            }
        }
        return null;
    }

    /**
     * 取消从 start 开始的所有选中
     */
    public static void cancleMyApp(List<MyApp> myApps, int start) {
        for (int i = start; i < myApps.size(); i++) {
            myApps.get(i).isChecked = false;
        }
    }

    /**
     * 从 start 开始全选或全不选
     */
    public static void setAllMyAppsChecked(List<MyApp> myApps, boolean isChecked, int start) {
        for (int i = start; i < myApps.size(); i++) {
            myApps.get(i).isChecked = isChecked;
        }
    }

    /**
     * 至少选中一个时才能删除
     */
    public static boolean isShowDeleteDialogMyApps(List<MyApp> myApps) {
        return getMyAppCheckedCount(myApps) > 0;
    }

    /**
     * 只选中一个时才能重命名
     */
    public static boolean isShowEditDialogToMyApps(List<MyApp> myApps) {
        return getMyAppCheckedCount(myApps) == 1;
    }

    /**
     * 第一个选中的分类，没有时返回 null
     */
    public static MyApp getMyAppIsChecked(List<MyApp> myApps) {
        for (MyApp myApp : myApps) {
            if (myApp.isChecked) {
                return myApp;
            }
        }
        return null;
    }

    public static int getMyAppCheckedCount(List<MyApp> myApps) {
        int count = 0;
        for (MyApp myApp : myApps) {
            if (myApp.isChecked) {
                count++;
            }
        }
        return count;
    }

    /**
     * 新建分类的默认名字："新建文件夹1"、"新建文件夹2"……中第一个没有用过的
     */
    public static String getCreateFileName(List<MyApp> myApps) {
        int index = 1;
        while (hasUserName(myApps, NEW_FILE_NAME + index)) {
            index++;
        }
        return NEW_FILE_NAME + index;
    }

    private static boolean hasUserName(List<MyApp> myApps, String name) {
        for (MyApp myApp : myApps) {
            if (name.equals(myApp.userName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 新建分类：在脚本目录下建文件夹并保存到数据库，加到用户分类的最前面
     *
     * @return 名字已存在时返回 false
     */
    public static boolean saveListMyAppToShare(String name, List<MyApp> myApps, Context context) {
        if (hasUserName(myApps, name)) {
            return false;
        }
        try {
            Dao<MyApp, String> dao = DatabaseHelper.getHelper(context).getDao(MyApp.class);
            // 目录名与已有分类（可能已重命名）的目录冲突时加序号
            String dirName = name;
            int index = 1;
            while (dao.idExists(new File(PathUtil.getMobileAnjianScriptPath(), dirName).getAbsolutePath())) {
                dirName = name + "(" + index + ")";
                index++;
            }
            MyApp myApp = new MyApp();
            myApp.dirPathName = PathUtil.getMobileAnjianScriptPath(dirName);
            myApp.userName = name;
            myApp.packageName = "";
            myApp.imagePath = "";
            myApp.type = ScriptType.ONOE;
            myApp.lastModifie = System.currentTimeMillis();
            dao.create(myApp);
            myApps.add(Math.min(USER_MY_APP_START, myApps.size()), myApp);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 脚本移动后更新两个分类的脚本数量，目标分类移到用户分类最前面
     */
    public static void moveScriptAndUpdateUserMyApp(List<MyApp> myApps, Event.UserMyAppMoveEvent event, ScriptType type) {
        int fromIndex = myApps.indexOf(event.getFromMyApp());
        if (fromIndex >= 0) {
            MyApp from = myApps.get(fromIndex);
            from.scriptNum = Math.max(0, from.scriptNum - event.getCount());
        }
        int toIndex = myApps.indexOf(event.getToMyApp());
        if (toIndex >= 0) {
            MyApp to = myApps.get(toIndex);
            to.scriptNum = to.scriptNum + event.getCount();
            to.lastModifie = System.currentTimeMillis();
            moveToUserTop(myApps, toIndex);
        }
        repeatRefreshBluePointForMyApps(myApps, type, 1);
    }

    private static void moveToUserTop(List<MyApp> myApps, int index) {
        if (index > USER_MY_APP_START) {
            MyApp myApp = myApps.remove(index);
            myApps.add(USER_MY_APP_START, myApp);
        }
    }

    /**
     * 从 start 开始最近修改的分类显示蓝点
     */
    public static void repeatRefreshBluePointForMyApps(List<MyApp> myApps, ScriptType type, int start) {
        int newest = -1;
        long newestTime = 0;
        for (int i = 0; i < myApps.size(); i++) {
            MyApp myApp = myApps.get(i);
            myApp.isCurrentApp = false;
            if (i >= start && myApp.lastModifie > newestTime) {
                newestTime = myApp.lastModifie;
                newest = i;
            }
        }
        if (newest >= 0) {
            myApps.get(newest).isCurrentApp = true;
        }
    }

    /**
     * 脚本编辑后，它所在的分类成为最近修改，移到用户分类最前面
     */
    public static void userMyAppScriptEditToRepeatSort(List<MyApp> myApps, String scriptPath) {
        if (scriptPath == null) {
            return;
        }
        String dir = new File(scriptPath).getParent();
        for (int i = 0; i < myApps.size(); i++) {
            MyApp myApp = myApps.get(i);
            if (isSamePath(dir, myApp.dirPathName)) {
                myApp.lastModifie = System.currentTimeMillis();
                moveToUserTop(myApps, i);
                break;
            }
        }
        repeatRefreshBluePointForMyApps(myApps, ScriptType.ONOE, 1);
    }

    // ---------------------------------------------------------------- 脚本（MyAppScript）

    public static void cancleMyAppScript(List<MyAppScript> myAppScripts, int start) {
        for (int i = start; i < myAppScripts.size(); i++) {
            myAppScripts.get(i).isChecked = false;
        }
    }

    public static void setAllMyAppScriptsChecked(List<MyAppScript> myAppScripts, boolean isChecked, int start) {
        for (int i = start; i < myAppScripts.size(); i++) {
            myAppScripts.get(i).isChecked = isChecked;
        }
    }

    /**
     * 至少选中一个时才能删除、移动
     */
    public static boolean isShowDeleteDialogMyAppScripts(List<MyAppScript> myAppScripts) {
        return getMyAppScriptCheckedCount(myAppScripts) > 0;
    }

    /**
     * 只选中一个时才能重命名
     */
    public static boolean isShowEditDialogToMyAppScriptss(List<MyAppScript> myAppScripts) {
        return getMyAppScriptCheckedCount(myAppScripts) == 1;
    }

    public static MyAppScript getMyAppScriptIsChecked(List<MyAppScript> myAppScripts) {
        for (MyAppScript myAppScript : myAppScripts) {
            if (myAppScript.isChecked) {
                return myAppScript;
            }
        }
        return null;
    }

    public static int getMyAppScriptCheckedCount(List<MyAppScript> myAppScripts) {
        int count = 0;
        for (MyAppScript myAppScript : myAppScripts) {
            if (myAppScript.isChecked) {
                count++;
            }
        }
        return count;
    }

    /**
     * 从 start 开始最近修改的脚本显示蓝点
     */
    public static void repeatRefreshBluePointForMyAppScripts(List<MyAppScript> myAppScripts, ScriptType type, int start) {
        int newest = -1;
        long newestTime = 0;
        for (int i = 0; i < myAppScripts.size(); i++) {
            MyAppScript myAppScript = myAppScripts.get(i);
            myAppScript.isCurrentRuntime = false;
            if (i >= start && myAppScript.lastModifyTime > newestTime) {
                newestTime = myAppScript.lastModifyTime;
                newest = i;
            }
        }
        if (newest >= 0) {
            myAppScripts.get(newest).isCurrentRuntime = true;
        }
    }

    /**
     * 脚本编辑后移到列表最前面
     */
    public static void myAppScriptEditToRepeatSortScript(List<MyAppScript> myAppScripts, String scriptPath) {
        for (int i = 0; i < myAppScripts.size(); i++) {
            MyAppScript myAppScript = myAppScripts.get(i);
            if (isSamePath(scriptPath, myAppScript.scriptPath)) {
                moveScriptToTop(myAppScripts, i);
                break;
            }
        }
        repeatRefreshBluePointForMyAppScripts(myAppScripts, ScriptType.ONOE, 0);
    }

    /**
     * 脚本重命名（或内容修改）后移到列表最前面
     */
    public static void renameMyAppScriptToRepeatSort(List<MyAppScript> myAppScripts, MyAppScript myAppScript) {
        int index = myAppScripts.indexOf(myAppScript);
        if (index >= 0) {
            moveScriptToTop(myAppScripts, index);
        }
        repeatRefreshBluePointForMyAppScripts(myAppScripts, ScriptType.ONOE, 0);
    }

    private static void moveScriptToTop(List<MyAppScript> myAppScripts, int index) {
        MyAppScript myAppScript = myAppScripts.remove(index);
        myAppScript.lastModifyTime = Math.max(getScriptModifyTime(myAppScript.script), System.currentTimeMillis());
        myAppScripts.add(0, myAppScript);
    }

    /**
     * 脚本的修改时间：有 mq 文件取 mq 的，否则取 mqe 的
     */
    private static long getScriptModifyTime(Script script) {
        if (script == null || script.getPROPFile() == null) {
            return 0;
        }
        return script.getMQFile().exists() ? script.getMQFile().lastModified() : script.getMQEFile().lastModified();
    }

    // ---------------------------------------------------------------- 脚本文件

    /**
     * 读取 prop 文件（GBK 编码的 json）得到脚本，所在目录作为分类；读取失败返回 null
     */
    public static Script getScriptFromFile(File propFile) {
        if (propFile == null || !propFile.isFile()) {
            return null;
        }
        try {
            String propStr = FileUtils.readFileToString(propFile, "GBK");
            Script script = new Gson().fromJson(propStr, Script.class);
            if (script != null) {
                script.setPROPFile(propFile);
                script.setCategory(new Category(propFile.getParentFile()));
            }
            return script;
        } catch (Exception e) {
            e.printStackTrace();
            SlLog.i(TAG, "getScriptFromFile --> " + propFile + " ex=" + e.getMessage());
            return null;
        }
    }

    /**
     * 目录中属于该脚本（文件名含 "(id)"）的所有文件大小之和
     */
    public static long getFileAllSize(File dir, String id) {
        long size = 0;
        if (dir == null || id == null) {
            return size;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return size;
        }
        String idPart = "(" + id + ")";
        for (File file : files) {
            if (file.isFile() && file.getName().contains(idPart)) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * 点击或录制脚本中最近修改的一个脚本的 prop 文件，没有脚本时返回 null
     */
    public static File getNewRunPropFile(Context context, ScriptType type) {
        String dir = getDefaultDir(type);
        if (dir == null) {
            return null;
        }
        File[] propFiles = new File(dir).listFiles();
        if (propFiles == null) {
            return null;
        }
        File newest = null;
        long newestTime = -1;
        for (File file : propFiles) {
            if (!file.isFile() || !file.getName().endsWith(".prop")) {
                continue;
            }
            Script script = getScriptFromFile(file);
            long time = script == null ? file.lastModified() : getScriptModifyTime(script);
            if (time > newestTime) {
                newestTime = time;
                newest = file;
            }
        }
        return newest;
    }
}
