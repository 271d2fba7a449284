/*
 * Keeps the list of timed script runs ("alarms"): it loads rows from AutoRunScriptListDao into
 * allAutoData, and copies the enabled ones into openAutoData. It matches those rows against the
 * current hour, minute and weekday. When an alarm fires, putQueue starts it at once, or appends it
 * to witeAutoData while ScriptRunHelp reports a running script; runWait and the run methods later
 * take the head of that queue. Starting a run turns the stored AutoScript into a Script through
 * changeinfo and compiles it with MQCompiler. The compile callback writes the PROP config, hands
 * the run data to FwScriptInfoManager and the float service, and sets the script on MqRunner. The
 * cached lists change only through updateDate, save, updata and delete, or the setters.
 */
package com.zalrezo.mobileanjian.vip.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalrezo.mobileanjian.vip.activity.MainActivity;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.AutoScript;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.db.dao.AutoRunScriptListDao;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.utils.AppUtil;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScripDateManager;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptHelpManager;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptRunHelp;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Category;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.mq.sdk.entity.Script4Run;
import com.zalrezo.mqm.MQCompiler;
import com.zalrezo.mqm.OnCompiledCallback;
import com.zalrezo.share.util.PathUtils;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AutorunScriptManager {
    private static final String TAG = AutorunScriptManager.class.getSimpleName();
    /**
     * Mutex.
     */
    private static final Object mLock = new Object();
    private static AutorunScriptManager mInstance;
    /**
     * Holds the alarm last picked by AddCorksRunNow or AddCorks, so callers can read it after
     * getting a 0 or a minute count.
     */
    private AutoScript autoScript;
    private Context mContext;
    /**
     * Set to true by toFloatService on every hand-off to the float service, even when no context
     * was given; it is cleared only through setAutoRun.
     */
    private boolean isAutoRun;
    private String currentHour = "-1";   //记录当前小时数
    private String currentMinut = "-1";   //记录当前分钟
    private String repetition = "";   //记录当前日期

    /**
     * Set when a run is started from runWait or runScript(AutoScript); the no-argument runScript()
     * does not update it.
     */
    private AutoScript runScript;       //记录正在运行 的指定脚本信息
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int type = 0;
    private List<AutoScript> allAutoData = new ArrayList<AutoScript>();   //闹钟全部数据
    private List<AutoScript> openAutoData = new ArrayList<AutoScript>();   //开启闹钟数据
    /**
     * FIFO queue whose head, index 0, runs next; entries count as the same when script id, run
     * hour and run minute all match.
     */
    private List<AutoScript> witeAutoData = new ArrayList<AutoScript>();   //等待运行的闹钟队列
    /**
     * The lock makes two threads that call this first at the same time share a single instance.
     */
    public static AutorunScriptManager getInstance() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new AutorunScriptManager();
            }
        }
        return mInstance;
    }
    /**
     * The context is used only by toFloatService; without this call, runs set isAutoRun but no
     * float service is started.
     */
    public void init(Context context) {
        this.mContext = context;
    }
    //更新数据
    public void updateDate() {
        // allAutoData is cleared and then replaced, so a list obtained earlier from getAllAutoData
        // goes empty; openAutoData is refilled in place, so earlier references to it see the new
        // contents.
        allAutoData.clear();
        openAutoData.clear();
        allAutoData = new AutoRunScriptListDao(BaseApplication.getInstance()).queryAllByOrder("sort");
        for (AutoScript info:allAutoData) {
            // Only alarms whose isrun is exactly "1" count as open. A null isrun counts as off.
            if("1".equals(info.getIsrun())){
                openAutoData.add(info);
            }
        }
    }
    //判断今天是否在闹钟的重复日期内
    public boolean isrunDay(AutoScript info) {
        boolean re = true;
        Calendar c = Calendar.getInstance();
        int week = c.get(Calendar.DAY_OF_WEEK);
        String mWay = "";
        if (week == 1) {
            mWay = "周天";
        } else if (week == 2) {
            mWay = "周一";
        } else if (week == 3) {
            mWay = "周二";
        } else if (week == 4) {
            mWay = "周三";
        } else if (week == 5) {
            mWay = "周四";
        } else if (week == 6) {
            mWay = "周五";
        } else if (week == 7) {
            mWay = "周六";
        }
        if (TextUtils.isEmpty(info.getWookDay()))
            re = false;
        else if (info.getWookDay().contains(mWay)) {
            //今天在重复日期内
        } else {
            re = false;
        }
        return re;
    }
    //定时器开启 闹钟
    public void openClock(Context mContext){
        Calendar c = Calendar.getInstance();
        int week = c.get(Calendar.DAY_OF_WEEK);
        String mWay = "";
        if (week == 1) {
            mWay = "周天";
        } else if (week == 2) {
            mWay = "周一";
        } else if (week == 3) {
            mWay = "周二";
        } else if (week == 4) {
            mWay = "周三";
        } else if (week == 5) {
            mWay = "周四";
        } else if (week == 6) {
            mWay = "周五";
        } else if (week == 7) {
            mWay = "周六";
        }
        allAutoData.clear();
        allAutoData = new AutoRunScriptListDao(BaseApplication.getInstance()).queryAllByOrder("sort");
        for (AutoScript info:allAutoData){
            if (!TextUtils.isEmpty(info.getWookDay() )){
                if (info.getWookDay().contains(mWay)){
                    info.setIsrun("1");
                    AutorunScriptManager.getInstance().onlyupdata(info);
                }
            }

        }
    }
    //删除指定脚本
    public void delete(AutoScript info) {
        new AutoRunScriptListDao(BaseApplication.getInstance()).deletescript(info);
        updateDate();
        waitData(info);  //删除等待中的数据
        EventBus.getDefault().post(new Event.FlashhAuto());
    }

    //存储脚本
    public void save(AutoScript info) {

        // Unlike delete and updata, this does not touch the waiting queue.
        new AutoRunScriptListDao(BaseApplication.getInstance()).insert(info);
        updateDate();
        EventBus.getDefault().post(new Event.FlashhAuto());
    }

    //只修改闹钟数据
    public void onlyupdata(AutoScript info) {
        new AutoRunScriptListDao(BaseApplication.getInstance()).updataScript(info);
    }

    //更新脚本
    public void updata(AutoScript info) {
        // The queued copy is matched by the id, hour and minute in info as passed in, which are
        // the updated values.
        new AutoRunScriptListDao(BaseApplication.getInstance()).updataScript(info);
        updateDate();
        waitData(info);//删除等待中的数据
    }

    //删除等待中的脚本
    public void waitData(AutoScript info) {
        if (witeAutoData.size() > 0) {
            int position = -1;  //记录删除的数据下标
            for (int i = 0; i < witeAutoData.size(); i++) {
                if(witeAutoData.get(i).getScriptid().equals(info.getScriptid())&&
                        witeAutoData.get(i).getRunTimeHour().equals(info.getRunTimeHour())&&
                        witeAutoData.get(i).getRunTimeMiuet().equals(info.getRunTimeMiuet())){
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                witeAutoData.remove(position);
            }
        }
    }

    //运行第一个脚本
    public void runWait() {  //运行第一个脚本
        if (witeAutoData.size() > 0) {
            Script script = changeinfo(witeAutoData.get(0));
            compileRecordScript(script, witeAutoData.get(0).scriptPath);
            runScript= witeAutoData.get(0);
            witeAutoData.remove(0);
        }
    }
    //队列添加
    public void putQueue(AutoScript autoScript){  //添加到队列
        if (ScriptRunHelp.getInstance().isRunningScript()) {//判断是否有脚本运行中
            if (witeAutoData != null && witeAutoData.size() > 0) {//判断队列大小是否为0
                boolean isADD = true;
                for (int i = 0; i < witeAutoData.size(); i++) {
                    if(witeAutoData.get(i).getScriptid().equals(autoScript.getScriptid())&&
                            witeAutoData.get(i).getRunTimeHour().equals(autoScript.getRunTimeHour())&&
                            witeAutoData.get(i).getRunTimeMiuet().equals(autoScript.getRunTimeMiuet())){
                        Log.e("闹钟", "队列中有闹钟了");
                        isADD = false;
                    }
                }
                if(isADD){
                    Log.e("闹钟", "putQueue");
                    witeAutoData.add(autoScript);
                }else{
                    Log.e("闹钟", "不添加对列");
                }
            } else {
                Log.e("闹钟", "putQueue,添加队列");
                witeAutoData.add(autoScript);
            }
        }else{

            Log.e("闹钟", "putQueue,直接启动脚本");
            runScript(autoScript);
        }
    }

    //跑脚本
    public void runScript(AutoScript autoScript){
        if(witeAutoData.size() <=0) {
            com.beltato.download.util.Log.e("闹钟", "跑脚本"+autoScript.getRunTimeHour()+autoScript.getRunTimeMiuet());
            Script script = changeinfo(autoScript);
            compileRecordScript(script, autoScript.scriptPath);
            runScript = autoScript;
        }else{
            Script script = changeinfo(witeAutoData.get(0));
            compileRecordScript(script, witeAutoData.get(0).scriptPath);
            runScript = witeAutoData.get(0);
            witeAutoData.remove(0);
        }
    }
    /**
     * 编译录制脚本
     *
     * @param scriptPath PROP文件路径
     */
    private void compileRecordScript(final Script script, final String scriptPath) {
        if (script != null) {
            FwScriptInfoManager.getInstance().cleanMyAppOwnInfo();
            FwScriptInfoManager.getInstance().cleanPkgByBack();

            MQCompiler.compile(PathUtils.getMqTempPath(), script.getMQFile().getAbsolutePath(), script
                    .getUisFile()
                    .getAbsolutePath(), PathUtil.getDefaultLcPath(), new OnCompiledCallback() {

                @Override
                public void onCompileFinished(String errorMsg) {//获取数据进行写入PROP文件
                    if (TextUtils.isEmpty(errorMsg)) {
                        script.setIsFirst(false);
                        MyApp myApp = ProjectHelpUtil.getMyApp(BaseApplication.getInstance(), script.getCategory()
                                .getCategoryFile().getPath(), ScriptType.ONOE);
                        ScriptTempInfo scriptTempInfo = new ScriptTempInfo();
                        scriptTempInfo.setId(script.getId());
                        scriptTempInfo.setPropPath(scriptPath);
                        scriptTempInfo.setCategoryPath(script.getCategory().getCategoryFile().getPath());
                        scriptTempInfo.setmScriptType(script.getType());
                        //写入PROP的int的配置文件
                        ScriptHelpManager.getInstance().witePROPFile(script);
                        clickHandler(myApp, scriptTempInfo, script);
                        MqRunner mqRunner = MqRunner.getInstance();
                        Script4Run script4Run = new Script4Run();
                        script4Run.lcPath = PathUtil.getDefaultLcPath();
                        script4Run.repeat = script.getRepeat();
                        script4Run.atcPath = script.getATCFile().getAbsolutePath();
                        script4Run.uiCfgPath = new File(PathUtil.getMobileAnjianUIConfigPath(), script.getId())
                                .getAbsolutePath();
                        // Only RUN_NUM keeps the script's repeat count; RUN_TIME, RUN_REPEAT or no
                        // status sets the runner's repeat to 0.
                        if (script.getSetStatue() == ScriptSetStatue.RUN_NUM) {
                            script4Run.setRepeat(script.getRepeat());
                        } else {
                            script4Run.setRepeat(0);
                        }
                        mqRunner.setScript(script4Run);
                    } else {
                        ToastUtil.showToast(BaseApplication.getInstance(), errorMsg);
                    }
                }
            });
        }
    }

    protected void toFloatService(ScriptTempInfo scriptTempInfo, MyApp myApp) {
        isAutoRun = true;
        if (mContext != null) {
            IntentUtil.toFloatService(mContext, scriptTempInfo, myApp, MainActivity.class);
        }
    }

    /**
     * For RECORD and ONOE scripts, the app and temp info are stored on FwScriptInfoManager, and
     * the game package is opened first if it is set and installed. CLICK and EMPTY scripts go
     * straight to the float service without storing that info.
     */
    private void clickHandler(MyApp myApp, ScriptTempInfo scriptTempInfo, Script script) {
        if (script.getType() == ScriptType.RECORD || script.getType() == ScriptType.ONOE ) {
            FwScriptInfoManager.getInstance().myAppOwn = myApp;
            FwScriptInfoManager.getInstance().scriptTempInfo = scriptTempInfo;
            if (!TextUtils.isEmpty(script.getGamePkg()) && AppUtil.isAInstallPackage(BaseApplication
                    .getInstance(), script.getGamePkg())) {
                SlLog.i(TAG, "clickHandler --> gamePkg=" + script.getGamePkg() + ",is App " +
                        "Install =" + AppUtil.isAInstallPackage(BaseApplication.getInstance(),
                        script.getGamePkg()));
                AppUtil.openApp(BaseApplication.getInstance(), script.getGamePkg());
                toFloatService(scriptTempInfo, myApp);
            } else {
                toFloatService(scriptTempInfo, myApp);
            }
        } else {
            toFloatService(scriptTempInfo, myApp);
        }
    }
    //运行闹钟
    public void runScript(){
        if(witeAutoData.size() <=0){
        }else{
            Script script = changeinfo(witeAutoData.get(0));
            ScripDateManager.getInstance().setScript(script);
            ScriptRunHelp.getInstance().runScript();
            witeAutoData.remove(0);
        }
    }
    /**
     * 通过闹钟保存数据组织出 script 对象
     */
    public Script changeinfo(AutoScript autoScripts) {
        Script script = new Script();
        script.setId(autoScripts.getScriptid());
        script.setName(autoScripts.getName());
        script.setChecked(autoScripts.getChecked().equals("1"));
        script.setDuration(autoScripts.getDuration());
        script.setGameName(autoScripts.getGameName());
        script.setGamePkg(autoScripts.getGamePkg());
        script.setIsFirst(autoScripts.getIsFirst().equals("1"));
        script.setRepeat(autoScripts.getRepeat());
        script.setLcFile(new File(autoScripts.getLcFile()));
        script.setPROPFile(new File(autoScripts.getPropFile()));
        Category category = new Category();
        category.setCategoryFile(new File(autoScripts.getCategory()));
        script.setCategory(category);

        if(autoScripts.getType() == 0){
            script.setType(ScriptType.ONOE);
        }else if(autoScripts.getType() == 1){
            script.setType(ScriptType.CLICK);
        }else if(autoScripts.getType() ==2 ){
            script.setType(ScriptType.RECORD);
        }else{
            script.setType(ScriptType.EMPTY);
        }

        if(autoScripts.getSetStatue() == 0){
            script.setSetStatue(ScriptSetStatue.RUN_NUM);
        }else if(autoScripts.getSetStatue() == 1){
            script.setSetStatue(ScriptSetStatue.RUN_TIME);
        }else if(autoScripts.getSetStatue() == 2){
            script.setSetStatue(ScriptSetStatue.RUN_REPEAT);
        }
        return script;
    }
    /**
     * 查找当前时刻需要立即执行的闹钟, 找到返回0, 否则返回-1
     */
    public long AddCorksRunNow() {
        long re = -1;
        if (openAutoData.size() <= 0) {
            return re;
        } else {
            Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY); //时
            int mMinute = c.get(Calendar.MINUTE);       //分
            for (int i = 0; i < openAutoData.size(); i++) {
                int SaveHour = Integer.valueOf(openAutoData.get(i).getRunTimeHour());
                int SaveMinute = Integer.valueOf(openAutoData.get(i).getRunTimeMiuet());
                if (TextUtils.isEmpty(openAutoData.get(i).getWookDay())) {
                    if (mHour == SaveHour && mMinute == SaveMinute) {
                        autoScript = openAutoData.get(i);
                        return  0;
                    }
                } else {
                    if (isrunDay(openAutoData.get(i))) {
                        if (mHour == SaveHour && mMinute == SaveMinute) {
                            autoScript = openAutoData.get(i);
                            return  0;
                        }
                    }
                }

            }
            return re;
        }
    }

    /**
     * 添加定时启动, 返回距下一个闹钟的分钟数, 没有则返回-1
     */
    public long AddCorks() {
        // Returns the minutes until the soonest open alarm that is still ahead today, and records
        // it in autoScript. Times earlier today are skipped, and nothing is counted past midnight.
        long re = -1;
        if (openAutoData.size() <= 0) {
            return re;
        } else {
            Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY); //时
            int mMinute = c.get(Calendar.MINUTE);       //分
            for (int i = 0; i < openAutoData.size(); i++) {
                int SaveHour = Integer.valueOf(openAutoData.get(i).getRunTimeHour());
                int SaveMinute = Integer.valueOf(openAutoData.get(i).getRunTimeMiuet());
                // With no weekday text the alarm counts on any day; otherwise today must be one of
                // its days. A minute equal to now gives 0.
                if (TextUtils.isEmpty(openAutoData.get(i).getWookDay()) || isrunDay(openAutoData.get(i))) {
                    // Example: at 14:50, an alarm at 16:10 gives (16-14)*60 + (10-50) = 80, while
                    // one at 14:20 gives -30 and is skipped. When two alarms are equally near, the
                    // first in list order is kept.
                    long due = (SaveHour - mHour) * 60 + (SaveMinute - mMinute);
                    if (due >= 0 && (re == -1 || due < re)) {
                        re = due;
                        autoScript = openAutoData.get(i);
                    }
                }
            }
            return re;
        }
    }
    public boolean isAutoRun() {
        return isAutoRun;
    }

    public void setAutoRun(boolean autoRun) {
        isAutoRun = autoRun;
    }

    /**
     * Returns the live cached list, not a copy.
     */
    public List<AutoScript> getAllAutoData() {
        return allAutoData;
    }

    public void setAllAutoData(List<AutoScript> allAutoData) {
        this.allAutoData = allAutoData;
    }

    public List<AutoScript> getOpenAutoData() {
        return openAutoData;
    }

    public void setOpenAutoData(List<AutoScript> openAutoData) {
        this.openAutoData = openAutoData;
    }

    /**
     * Returns the live queue, so changes made by callers change what runWait and runScript will
     * take next.
     */
    public List<AutoScript> getWiteAutoData() {
        return witeAutoData;
    }

    /**
     * Only stored and returned here; no method in this class reads it.
     */
    public String getRepetition() {
        return repetition;
    }

    public void setRepetition(String repetition) {
        this.repetition = repetition;
    }

    public void setWiteAutoData(List<AutoScript> witeAutoData) {
        this.witeAutoData = witeAutoData;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public AutoScript getRunScript() {
        return runScript;
    }

    public void setRunScript(AutoScript runScript) {
        this.runScript = runScript;
    }
    public String getCurrentHour() {
        return currentHour;
    }

    public void setCurrentHour(String currentHour) {
        this.currentHour = currentHour;
    }

    public String getCurrentMinut() {
        return currentMinut;
    }

    public void setCurrentMinut(String currentMinut) {
        this.currentMinut = currentMinut;
    }

    public AutoScript getAutoScript() {
        return autoScript;
    }

    public void setAutoScript(AutoScript autoScript) {
        this.autoScript = autoScript;
    }
}
