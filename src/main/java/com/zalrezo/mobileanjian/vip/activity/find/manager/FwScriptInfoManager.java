/*
 * Holds, in one shared instance, the state that the script list, floating-window and app-selection
 * screens pass among themselves: the chosen game, app and script, the script type, paging and
 * return positions, and many public flags. Its two launch helpers, startClickOrRecordHandler and
 * runScriptOwnOption, route on the script's game package: if it is installed and
 * DeviceTypeUtils.isEntranceVa is true they store the script here and post an
 * Event.ToForScreenShotInVa on EventBus. If it is installed otherwise, they open the app and start
 * the floating UI or service. If it is missing, they open the app selection list in the VA case,
 * else go straight to the floating UI or service. The state persists until clearData,
 * cleanMyAppOwnInfo or cleanPkgByBack reset parts of it.
 */
package com.zalrezo.mobileanjian.vip.activity.find.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zalrezo.mobileanjian.vip.activity.app.RecordAppScriptActivity;
import com.zalrezo.mobileanjian.vip.activity.find.SelectApplicationListActivity;
import com.zalrezo.mobileanjian.vip.activity.find.asyn.CalculationScriptCountTask;
import com.zalrezo.mobileanjian.vip.activity.find.inf.AppBuriedCode;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.InstallAppInfo;
import com.zalrezo.mobileanjian.vip.activity.main.MyScriptDetailInfoActivity;
import com.zalrezo.mobileanjian.vip.activity.user.ScriptEditActivity;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.utils.AppUtil;
import com.zalrezo.mobileanjian.vip.utils.DeviceTypeUtils;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.model.FwScript;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.syterex.gundam.fengwoscript.bean.SZScriptInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FwScriptInfoManager {

    public static final String TAG = FwScriptInfoManager.class.getSimpleName();

    //丰沃再次启动SDK回调结果类型
    public static final String DATA_TYPE_FW = "FW";
    public static final String DATA_TYPE_CLICK = "CLICK";
    public static final String DATA_TYPE_RECORD = "RECORD";
    public static final String DATA_TYPE_SWEEP = "SWEEP";

    /**
     * Mode values passed as the className argument of startClickOrRecordHandler and on to
     * SelectApplicationListActivity; mode 1 posts a different event for click and record scripts,
     * mode 2 posts one event for both.
     */
    public static final int CLC_AND_RECORD_SCRIPT_ICON = 1;
    public static final int CLC_AND_RECORD_RECORD_BTN = 2;

    //返回之前的悬浮窗的状态
    public static final int BACK_FLOAT_AFTER_RUN = 1;

    /**
     * Public and static, so any screen can read or replace it; it starts as
     * RecordAppScriptActivity.
     */
    public static Class RecordAppResultClass = RecordAppScriptActivity.class;

    /**
     * Shared by all callers through getInstance; instance methods such as cleanMyAppOwnInfo also
     * reach it through getInstance.
     */
    private static FwScriptInfoManager mInstance;
    private FwGameListInfo fwGameInfo;//选中的游戏信息
    private MyApp myApp;
    //选择返回的脚本是脚本列表的第几页，默认第0页
    private int displayPageOnScriptList = 0;
    //执行脚本按钮点击后跳界面的放置地
    private int runBackPlace = 0;
    private boolean isEnterCirculationByScriptUI = false;
    private FwScript mFwScript;//选中的游戏脚本信息
    private int fwScriptUIType = 0;//丰沃UI，脚本列表样式标识,0列表样式默认,1缩略图样式
    /**
     * Set by both launch helpers before routing, so later readers can tell a CLICK, RECORD or ONOE
     * run apart; clearData does not reset it.
     */
    private ScriptType mScriptType;
    /**
     * Kept so cancelTask and clearData can cancel the latest count task.
     */
    private CalculationScriptCountTask mTask;
    private int closeFloatDisplaySmallCircle = 0;
    private boolean isBackClickBigIcon = false;

    private FwScriptInfoManager() {
    }

    public int getFwScriptUIType() {
        return fwScriptUIType;
    }

    public void setFwScriptUIType(int fwScriptUIType) {
        this.fwScriptUIType = fwScriptUIType;
    }

    public void setFwScript(FwScript fwScript) {
        mFwScript = fwScript;
    }

    public FwScript getFwScript() {
        return this.mFwScript;
    }

    public int getRunBackPlace() {
        return runBackPlace;
    }

    public void setRunBackPlace(int runBackPlace) {
        this.runBackPlace = runBackPlace;
    }

    public int getDisplayPageOnScriptList() {
        return displayPageOnScriptList;
    }

    public void setDisplayPageOnScriptList(int displayPageOnScriptList) {
        this.displayPageOnScriptList = displayPageOnScriptList;
    }

    public MyApp getMyApp() {
        return myApp;
    }

    public void setMyApp(MyApp myApp) {
        this.myApp = myApp;
    }

    public static FwScriptInfoManager getInstance() {
        if (mInstance == null) {
            synchronized (FwScriptInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new FwScriptInfoManager();
                }
            }
        }
        return mInstance;
    }

    public void setFwGameInfo(FwGameListInfo fwGameInfo) {
        this.fwGameInfo = fwGameInfo;
    }

    public FwGameListInfo getFwGameInfo() {
        return this.fwGameInfo;
    }

    /**
     * Each call starts a new task and replaces the stored reference, so only the most recent one
     * stays reachable for cancelTask.
     */
    public void calculateScriptNum(Context context) {
        mTask = new CalculationScriptCountTask(context);
        mTask.execute();
    }


    /**
     * Resets the selection and navigation state to defaults and cancels the count task;
     * mScriptType, isSweepCode, closeFloatDisplaySmallCircle, isBackClickBigIcon and most public
     * fields such as packageName and myAppScript keep their values.
     */
    public void clearData() {
        this.fwGameInfo = null;
        this.myApp = null;
        this.displayPageOnScriptList = 0;
        isEnterCirculationByScriptUI = false;
        mFwScript = null;
        fwScriptUIType = 0;
        runBackPlace = 0;
        isVaEntrance = false;
        // Reset to an empty string, not null, so reads after clearData get "" while before any
        // assignment the field is null.
        isContainPackage = "";
        prePageOnBack = 0;
        fwScriptListData = null;
        cancelTask();
    }

    public boolean isEnterCirculationByScriptUI() {
        return isEnterCirculationByScriptUI;
    }

    public void setEnterCirculationByScriptUI(boolean enterCirculationByScriptUI) {
        isEnterCirculationByScriptUI = enterCirculationByScriptUI;
    }

    public void cancelTask() {
        // The reference is dropped after cancelling, so calling cancelTask again, or clearData
        // after it, does nothing more.
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }


    private boolean isSweepCode = false;

    public boolean isSweepCode() {
        return isSweepCode;
    }

    public void setSweepCode(boolean sweepCode) {
        isSweepCode = sweepCode;
    }

    //点击红包，弹出回到大圆圈，关闭悬浮窗
    public int getCloseFloatDisplaySmallCircle() {
        return closeFloatDisplaySmallCircle;
    }

    public void setCloseFloatDisplaySmallCircle(int closeFloatDisplaySmallCircle) {
        this.closeFloatDisplaySmallCircle = closeFloatDisplaySmallCircle;
    }

    public boolean isBackClickBigIcon() {
        return isBackClickBigIcon;
    }

    public void setBackClickBigIcon(boolean backClickBigIcon) {
        isBackClickBigIcon = backClickBigIcon;
    }

    public ScriptType getScriptType() {
        return mScriptType;
    }

    public void setScriptType(ScriptType scriptType) {
        this.mScriptType = scriptType;
    }


    /************************************************************************************************
     * 丰沃中添加记录器和映射器
     ************************************************************************************************/
    //是否从vb进入判断：记录器和映射器
    private boolean isVaEntrance = false;

    public void setVaEntrance(boolean vaEntrance) {
        isVaEntrance = vaEntrance;
    }

    public boolean isVaEntrance() {
        return isVaEntrance;
    }

    /**
     * 点击丰沃运行按钮之前数据
     */
    public int prePageOnBack;//进入丰沃按钮的那一页，
    public boolean isBackRecordFloat = false;//记录器悬浮窗返回后停留状态
    public String packageName;
    public String gameNames;
    public String versionName;
    public String gameName;
    public boolean isGetInstallListInfo;
    public ArrayList<InstallAppInfo> installAppInfos = new ArrayList<>();//当前桌面上显示的应用列表
    public ArrayList<InstallAppInfo> systemAppInfos = new ArrayList<InstallAppInfo>();
    public int type;//0已运行状态、1选脚本运行、2选应用运行
    public int page;//点击的是哪一页
    public boolean isStartCountTimer = false;
    public List<SZScriptInfo> fwScriptListData;     //丰沃脚本列表
    public String isContainPackage;//列表点击的是那一行
    public int authBack;
    public boolean flag;//vb是否重新登录标识
    //进入每个面中的预备操作
    public MyAppScript myAppScript = null;
    public ScriptTempInfo scriptTempInfo = null;
    public MyApp myAppOwn = null;
    public boolean isHide = false;
    public boolean isCreateOwnScript = false;
    public boolean isClickOwnAddIcon = false;
    public boolean isCleanPkg = false;


    public void cleanMyAppOwnInfo() {
        // getInstance returns this same object, so this clears the myAppOwn and scriptTempInfo
        // that runScriptOwnOption stored on the shared state.
        FwScriptInfoManager.getInstance().myAppOwn = null;
        FwScriptInfoManager.getInstance().scriptTempInfo = null;
    }

    /**
     * Clears only gameName, packageName and versionName; gameNames and the installed-app lists
     * stay as they were.
     */
    public void cleanPkgByBack() {
        gameName = null;
        packageName = null;
        versionName = null;
    }


    /**
     * Shared fallback of startClickOrRecordHandler when the script's game package is empty or not
     * installed; in the VA case it stores myAppScript on the shared instance before opening the
     * selection list.
     */
    private void noInstallAppHandler(MyAppScript myAppScript, Context mContext) {
        if (DeviceTypeUtils.isEntranceVa(mContext)) {
            FwScriptInfoManager.getInstance().myAppScript = myAppScript;
            // CLICK opens the list with mode 1 and RECORD with mode 2, both logging CODE_1025 with
            // the script name; any other type does nothing on this path.
            if (myAppScript.type == ScriptType.CLICK) {
                SelectApplicationListActivity.toSelectApplicationListActivity(mContext, CLC_AND_RECORD_SCRIPT_ICON, true);
                AppBuriedClickAgent.get().onEvent(BaseApplication.getInstance(), AppBuriedCode.CODE_1025, myAppScript.script.getName(), "");
            } else if (myAppScript.type == ScriptType.RECORD) {
                SelectApplicationListActivity.toSelectApplicationListActivity(mContext, CLC_AND_RECORD_RECORD_BTN, true);
                AppBuriedClickAgent.get().onEvent(BaseApplication.getInstance(), AppBuriedCode.CODE_1025, myAppScript.script.getName(), "");
            }
        } else {
            // Casts mContext to Activity to pass its class, so callers must hand in an Activity
            // here.
            IntentUtil.toFloatRunUI(mContext, myAppScript.type, ((Activity) mContext).getClass(), myAppScript.script, null);
        }
    }

    /**
     * 点击脚本列表的场景脚本图标、记录按钮
     *
     * @param myAppScript
     * @param mContext
     */
    public void startClickOrRecordHandler(MyAppScript myAppScript, Context mContext, int className) {
        // myAppScript.script must be non-null; an empty or null package name takes the same route
        // as an uninstalled one.
        String pkgName = myAppScript.script.getGamePkg();
        if (!TextUtils.isEmpty(pkgName)) {
            if (AppUtil.isAInstallPackage(mContext, pkgName)) {//已安装
                if (DeviceTypeUtils.isEntranceVa(mContext)) {
                    // Script and type are stored before the switch, so they are kept even when
                    // className matches neither mode and no event is posted.
                    setScriptType(myAppScript.type);
                    FwScriptInfoManager.getInstance().myAppScript = myAppScript;
                    switch (className) {
                        // Example: with className 1 a CLICK script posts event type 58 and a
                        // RECORD script 59, each with the package name; other types post nothing.
                        case CLC_AND_RECORD_SCRIPT_ICON:
                            if (myAppScript.type == ScriptType.CLICK) {
                                EventBus.getDefault().post(new Event.ToForScreenShotInVa(58, pkgName));
                            } else if (myAppScript.type == ScriptType.RECORD) {
                                EventBus.getDefault().post(new Event.ToForScreenShotInVa(59, pkgName));
                            }
                            break;
                        case CLC_AND_RECORD_RECORD_BTN:
                            if (myAppScript.type == ScriptType.CLICK || myAppScript.type == ScriptType.RECORD) {
                                // Mode 2 posts type 82 for both CLICK and RECORD scripts.
                                EventBus.getDefault().post(new Event.ToForScreenShotInVa(82, pkgName));
                            }
                            break;
                    }
                } else {
                    // Opens the target app first, then the floating run UI over it, again casting
                    // mContext to Activity.
                    AppUtil.openApp(BaseApplication.getInstance(), pkgName);
                    IntentUtil.toFloatRunUI(mContext, myAppScript.type, ((Activity) mContext).getClass(), myAppScript.script, null);
                }
            } else {//未安装
                noInstallAppHandler(myAppScript, mContext);
            }
        } else {
            noInstallAppHandler(myAppScript, mContext);
        }
    }

    /**
     * 启动自己脚本的预备操作
     */
    public void runScriptOwnOption(MyApp myApp, ScriptTempInfo scriptTemp, Script script, Context mContext, Class homeClass) {
        // homeClass is saved globally on BaseApplication as well as passed on, and it decides the
        // event type posted below.
        BaseApplication.homeResultClass = homeClass;
        myAppOwn = myApp;
        scriptTempInfo = scriptTemp;
        // Overwrites any type left by startClickOrRecordHandler.
        setScriptType(ScriptType.ONOE);
        String pkgName = script.getGamePkg();
        SlLog.i(TAG, "runScriptOwnOption --> pkgName=" + pkgName);
        if (!TextUtils.isEmpty(pkgName)) {
            if (AppUtil.isAInstallPackage(mContext, pkgName)) {//已安装
                if (DeviceTypeUtils.isEntranceVa(mContext)) {
                    // Type starts at 22, so MyScriptDetailInfoActivity and any other homeClass
                    // post 22; only ScriptEditActivity changes it to 23.
                    int type = 22;
                    if (homeClass == MyScriptDetailInfoActivity.class) {
                        type = 22;
                    } else if (homeClass == ScriptEditActivity.class) {
                        type = 23;
                    }
                    EventBus.getDefault().post(new Event.ToForScreenShotInVa(type, pkgName));
                } else {
                    AppUtil.openApp(BaseApplication.getInstance(), pkgName);
                    // Unlike startClickOrRecordHandler, this path starts the floating service with
                    // the temp info and app rather than the run UI.
                    IntentUtil.toFloatService(mContext, scriptTemp, myApp, homeClass);
                }
            } else {//未安装
                if (DeviceTypeUtils.isEntranceVa(mContext)) {
                    // Mode 3 is passed to the selection list here, apart from the two
                    // CLC_AND_RECORD modes, and CODE_1025 is logged with the script name.
                    SelectApplicationListActivity.toSelectApplicationListActivity(mContext, 3, true);
                    AppBuriedClickAgent.get().onEvent(BaseApplication.getInstance(), AppBuriedCode.CODE_1025, script.getName(), "");
                } else {
                    IntentUtil.toFloatService(mContext, scriptTemp, myApp, homeClass);
                }
            }
        } else {
            // An empty package name is handled exactly like an uninstalled app.
            if (DeviceTypeUtils.isEntranceVa(mContext)) {
                SelectApplicationListActivity.toSelectApplicationListActivity(mContext, 3, true);
                AppBuriedClickAgent.get().onEvent(BaseApplication.getInstance(), AppBuriedCode.CODE_1025, script.getName(), "");
            } else {
                IntentUtil.toFloatService(mContext, scriptTemp, myApp, homeClass);
            }
        }
    }


}
