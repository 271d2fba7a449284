/*
 * Shows one saved or shared script and lets the user run, rename, delete or edit it. The
 * MyAppScript comes from the saved state or the launching intent. initDataAfterView then builds
 * one to three tab pages, chosen by the script's page setting, and keeps a RadioButton row in step
 * with the ViewPager. Rename and delete go through dialogs that call back into rightBtnOpera,
 * which starts background work that reports to myHandler. The run button checks login, writes the
 * PROP file and hands off to the float service, in the VA environment possibly by way of a
 * screenshot-permission screen and VAStartTask, sharing state through the FwScriptInfoManager
 * singleton.
 */
package com.zalrezo.mobileanjian.vip.activity.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.zalrezo.mobileanjian.screencap.ForScreenShotActivity;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.BasicActivity;
import com.zalrezo.mobileanjian.vip.activity.find.SelectApplicationListActivity;
import com.zalrezo.mobileanjian.vip.activity.find.asyn.VAStartTask;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.adapter.ViewPagerAdapter;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.scriptset.ScriptCirculationFragment;
import com.zalrezo.mobileanjian.vip.fragment.scriptset.ScriptFunctionFragemnt;
import com.zalrezo.mobileanjian.vip.fragment.scriptset.ScriptUseExplainFragment;
import com.zalrezo.mobileanjian.vip.inf.ActionBarOpera;
import com.zalrezo.mobileanjian.vip.inf.RightBtnOpera;
import com.zalrezo.mobileanjian.vip.manager.LocalScriptManager;
import com.zalrezo.mobileanjian.vip.manager.ThreadPoolManager;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.ActionBarOperaEnum;
import com.zalrezo.mobileanjian.vip.model.ActionBarViewEnum;
import com.zalrezo.mobileanjian.vip.model.ScriptSetEnum;
import com.zalrezo.mobileanjian.vip.model.bean.FloatEditBean;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.thread.DeleteOneShareScript;
import com.zalrezo.mobileanjian.vip.thread.RenameOneMyAppScript;
import com.zalrezo.mobileanjian.vip.utils.AppUtil;
import com.zalrezo.mobileanjian.vip.utils.DeviceTypeUtils;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.ActionBarFactory;
import com.zalrezo.mobileanjian.vip.view.DrawableCenterTextView;
import com.zalrezo.mobileanjian.vip.view.dialog.ConfirmAndCancleDialogFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.RenameFloatEditFragment;
import com.zalrezo.mobileanjian.vip.view.dialog.WaitPopView;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptHelpManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.mq.sdk.entity.Script4Run;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own action-bar callback (actionbarOpera, setObject), as the dialogs' right-button
 * callback (rightBtnOpera) and as the click listener for the tabs and the run button.
 */
public class MyShareScriptDetailInfoActivity extends BasicActivity implements ActionBarOpera,RightBtnOpera,View.OnClickListener{

    public static final String TAG = MyShareScriptDetailInfoActivity.class.getSimpleName();
    private LinearLayout mgsaAbLayout;
    private ViewPager mgsaVp;
    private RadioButton functionSetRb;
    private RadioButton circulationRb;
    private RadioButton useExplainRb;
    /**
     * Pages for the ViewPager; page i always belongs to radioButtons.get(i), so both lists are
     * filled in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MyAppScript myAppScript;
    private TextView abTitle;
    private Script script;
    private RenameFloatEditFragment renameDialog;
    /**
     * True only when the activity was rebuilt from saved state, and then back navigation opens the
     * main activity instead of the normal back behaviour.
     */
    private boolean isToMainActivity;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Visible tabs in page order; onPageSelected indexes it by page position, so it must hold as
     * many entries as fragments.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();
    private static final int TO_SCREENSHOT_REQUEST_CODE = 0x0065;
    /**
     * At most one VAStartTask is kept: an old one is cancelled before a new one is made, and
     * onDestroy cancels the current one.
     */
    private VAStartTask mTask;
    private DrawableCenterTextView mDrawableCenterTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SlLog.i(TAG,"onCreate --> ");
        //Activity被意外销毁后重建时，从保存的状态中恢复
        if(savedInstanceState!=null) {
            // A rebuilt activity has no trustworthy back stack, so the back handling is switched
            // to open the main activity.
            isToMainActivity = true;
            myAppScript =  savedInstanceState.getParcelable(MyAppScript.class.getName());
        }else {
            myAppScript = getIntent().getParcelableExtra(MyAppScript.class.getName());
        }
        // The layout must be set here, before initView looks up its views with findViewById.
        setContentView(R.layout.activity_my_game_script);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SlLog.i(TAG,"onResume --> ");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SlLog.i(TAG,"onPause --> ");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SlLog.i(TAG,"onStop --> ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SlLog.i(TAG,"onDestroy --> ");
        // Drops the script that initDataAfterView registered with setScript, so it does not
        // outlive this screen.
        LocalScriptManager.getInstance().clearData();
        if(mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the script so that onCreate can restore it when the activity is rebuilt.
        outState.putParcelable(MyAppScript.class.getName(), myAppScript);
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    public void initDataBeforView() {

    }

    @Override
    public void initView() {
        mgsaAbLayout = (LinearLayout) super.findViewById(R.id.amgs_ab);
        mgsaVp = (ViewPager)super.findViewById(R.id.amgs_vp);
        functionSetRb = (RadioButton)super.findViewById(R.id.amgs_function_set_rb);
        circulationRb = (RadioButton)super.findViewById(R.id.amgs_script_circulation_rb);
        useExplainRb = (RadioButton)super.findViewById(R.id.amgs_use_explain_rb);

        mDrawableCenterTextView = (DrawableCenterTextView) findViewById(R.id.run_script_tv);

    }

    @Override
    public void initDataAfterView() {
        // Resets the package marker that onActivityResult sets for ONOE scripts, so a value from
        // an earlier run is not reused.
        FwScriptInfoManager.getInstance().isContainPackage = null;
        // With no script there is nothing to show: no pages are built and no adapter is set.
        if(myAppScript == null) {
            return;
        }
        // If no page layout was given, a script with a UIP file gets three tabs (THIRD_PAGE) and
        // any other script gets two (SECOND_PAGE); this also keeps the switch below from ever
        // seeing null.
        if(myAppScript.scriptSetEnum == null) {
            if(myAppScript.script.getUIPFile().exists()) {
                myAppScript.scriptSetEnum = ScriptSetEnum.THIRD_PAGE;
            }else {
                myAppScript.scriptSetEnum = ScriptSetEnum.SECOND_PAGE;
            }
        }
        fragments.clear();
        // The title is read from the script that came with the intent, before the next lines
        // replace it with the copy loaded from disk.
        new ActionBarFactory().initActionBarForMyShareScript(this,myAppScript.script.getName(),mgsaAbLayout,this);
        // Loads the script again by its path; the result may be null, and compileRecordScript
        // checks for that before running.
        script = LocalScriptManager.getInstance().getScript(myAppScript.scriptPath);
        myAppScript.script = script;
        if(myAppScript.script != null) {
            String scriptName = myAppScript.script.getName();
            SlLog.i(TAG,"initDataAfterView --> scriptName=" + scriptName);
            String uiState = "无界面UI";
            // The label becomes "有界面UI" as soon as any one of the UI, UIP or UIS files exists;
            // only a script with none of them keeps "无界面UI".
            if(!myAppScript.script.getUIFile().exists() && !myAppScript.script.getUIPFile().exists() && !myAppScript.script.getUisFile().exists()) {
                uiState = "无界面UI";
            }else {
                uiState = "有界面UI";
            }
            AppBuriedClickAgent.get().onEvent(this, 1021, scriptName, uiState);
        }
        // Registers the loaded script, possibly null, as the current one in LocalScriptManager;
        // onDestroy clears it again.
        LocalScriptManager.getInstance().setScript(script);
        // FIRST_PAGE shows only the run-options tab, SECOND_PAGE shows run options and
        // explanation, and THIRD_PAGE adds function settings in front; unused tabs are hidden with
        // GONE.
        switch (myAppScript.scriptSetEnum) {
            case FIRST_PAGE:
                fragments.add(ScriptCirculationFragment.newInstance(myAppScript));
                circulationRb.setChecked(true);
                radioButtons.add(circulationRb);
                functionSetRb.setVisibility(View.GONE);
                useExplainRb.setVisibility(View.GONE);
                break;
            case SECOND_PAGE:
                fragments.add(ScriptCirculationFragment.newInstance(myAppScript));
                fragments.add(ScriptUseExplainFragment.newInstance(myAppScript));
                circulationRb.setChecked(true);
                radioButtons.add(circulationRb);
                radioButtons.add(useExplainRb);
                functionSetRb.setVisibility(View.GONE);
                break;
            case THIRD_PAGE:
                fragments.add(ScriptFunctionFragemnt.newInstance(myAppScript));
                fragments.add(ScriptCirculationFragment.newInstance(myAppScript));
                fragments.add(ScriptUseExplainFragment.newInstance(myAppScript));
                functionSetRb.setChecked(true);
                radioButtons.add(functionSetRb);
                radioButtons.add(circulationRb);
                radioButtons.add(useExplainRb);
                break;
        }
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),fragments);
        mgsaVp.setAdapter(pagerAdapter);
        // The ViewPager starts on page 0, so the first tab gets the underline drawable.
        setDrawableTop(0);
    }

    @Override
    public void initListener() {
        mDrawableCenterTextView.setOnClickListener(this);
        functionSetRb.setOnClickListener(this);
        circulationRb.setOnClickListener(this);
        useExplainRb.setOnClickListener(this);
        mgsaVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page position is the index into radioButtons, so the matching tab is checked
                // and underlined.
                radioButtons.get(position).setChecked(true);
                setDrawableTop(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Puts the tab-indicator drawable under the tab at position and removes it from the others.
     * setBounds is needed because setCompoundDrawables draws with the drawable's current bounds,
     * which would otherwise be empty.
     */
    private void setDrawableTop(int position) {
        Drawable drawable = getResources().getDrawable(R.drawable.bt_tab_on);
        for(int i = 0;i < radioButtons.size();i++) {
            if(i == position) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                radioButtons.get(i).setCompoundDrawables(null,null,null,drawable);
            }else {
                radioButtons.get(i).setCompoundDrawables(null,null,null,null);
            }
        }
    }
    @Override
    public void actionbarOpera(ActionBarOperaEnum type) {
        switch (type) {
            case RENAME:
                showEditDialog();
                break;
            case DELETE:
                showDeleteDialog();
                break;
            case EDIT_SCRIPT:
                // CLICK scripts are edited in the float service in edit mode (setIsEdit(true)),
                // and every other type goes to the script edit activity.
                if (myAppScript.type == ScriptType.CLICK) {
                    //编辑普通脚本
                    MyApp myApp = ProjectHelpUtil.getMyApp(this, myAppScript.script.getCategory().getCategoryFile().getPath(), myAppScript.type);
                    ScriptTempInfo scriptTempInfo = new ScriptTempInfo();
                    scriptTempInfo.setId(script.getId());
                    scriptTempInfo.setPropPath(myAppScript.scriptPath);
                    scriptTempInfo.setCategoryPath(myAppScript.script.getCategory().getCategoryFile().getPath());
                    scriptTempInfo.setmScriptType(myAppScript.type);
                    scriptTempInfo.setIsEdit(true);
                    // Passes this activity's class so the float service knows which screen
                    // launched it.
                    IntentUtil.toFloatService(this, scriptTempInfo, myApp, getClass());
                } else {
                    //去编辑脚本界面
                    IntentUtil.toScriptEditActivity(this, myAppScript);
                }
                break;
            case CANCLE:
                cancleListenerEvent();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is fully handled by cancleListenerEvent; returning false stops
        // super.onKeyDown from running its own back handling as well.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            cancleListenerEvent();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A rebuilt activity opens the main activity and finishes itself; otherwise the normal back
     * behaviour applies.
     */
    private void cancleListenerEvent() {
        if(isToMainActivity){
            IntentUtil.toMainActivity(this);
            finish();
        }else {
            super.onBackPressed();
        }
    }
    /**
     * This activity is set as the dialog's RightBtnOpera, so its answer reaches rightBtnOpera with
     * type DELETE.
     */
    private void showDeleteDialog() {
        ConfirmAndCancleDialogFragment confirmAndCancleDialogFragment = ConfirmAndCancleDialogFragment
                .getInstance(FloatEditBean.getDeleteFloatBean(
                                getApplicationContext(), "确定要删除这1个脚本吗？")
                );
        confirmAndCancleDialogFragment.setRightBtnOpera(this);
        confirmAndCancleDialogFragment.show(getSupportFragmentManager(), ConfirmAndCancleDialogFragment.class.getName());
    }

    /**
     * The dialog is kept in a field because myHandler dismisses it after a successful rename.
     */
    private void showEditDialog() {
        renameDialog = RenameFloatEditFragment.getInstance(
                FloatEditBean.getEditFlloatBean(getApplicationContext(), myAppScript.script.getName()));
        renameDialog.setRightBtnOpera(this);
        renameDialog.show(getSupportFragmentManager(), RenameFloatEditFragment.class.getName());
    }
    @Override
    public void setObject(Object object, ActionBarViewEnum type) {
        switch (type) {
            case AC_TITILE:
                abTitle = (TextView)object;
                break;
        }
    }
    @Override
    public void rightBtnOpera(ActionBarOperaEnum type, Object param) {
        switch (type) {
            case RENAME:
                String rename = String.valueOf(param);
                // An empty new name is ignored: no wait view, no title change and no rename task.
                if (rename.length() > 0) {
                    WaitPopView.showWaitView(this, null);
                    // The title is changed at once, before the background rename has finished.
                    abTitle.setText(String.valueOf(param));
                    ThreadPoolManager.execute(new RenameOneMyAppScript(myAppScript, rename, myHandler));
                }
                break;
            case DELETE:
                WaitPopView.showWaitView(MyShareScriptDetailInfoActivity.this,null);
               // 删除
                ThreadPoolManager.execute(new DeleteOneShareScript(myAppScript, getApplicationContext(),
                        myAppScript.type, myHandler));
                break;
        }
    }
    /**
     * Built while the activity object is created, so it is bound to the main thread's looper. Code
     * 273 (rename done) posts two rename events and dismisses the dialog, and code 274 (delete
     * done) posts a delete event and finishes. The wait view is closed after any message,
     * including codes this switch does not handle.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 273:       //修改脚本成功
                    EventBus.getDefault().post(new Event.MyAppScriptRenameEvent((MyAppScript) msg.obj));
                    EventBus.getDefault().post(new Event.MyAppScriptRenameToMyAppSortEvent((MyAppScript) msg.obj));
                    renameDialog.dismiss();
                    break;
                case 274:       //删除脚本成功
                    EventBus.getDefault().post(new Event.MyAppScriptDeleteEvent());
                    WaitPopView.closeWaitView();
                    finish();
                    break;
            }

            WaitPopView.closeWaitView();
        }
    };


    @Override
    public void onClick(View v) {
        if (v == functionSetRb) {  //切换至功能设置
            mgsaVp.setCurrentItem(0);
        } else if (v == circulationRb) {
            //切换到运行选项
            mgsaVp.setCurrentItem(fragments.size() -2 >= 0 ? fragments.size() -2 : 0);
        } else if (v == useExplainRb) {//切换到脚本介绍
            mgsaVp.setCurrentItem(fragments.size() - 1);
        } else if (v == mDrawableCenterTextView) {
            SlLog.i(TAG, "onClick --> mDrawableCenterTextView");
            // Gives an optional listener, set through setOnClickSaveUip, the chance to save UI
            // settings before the run starts.
            if(mOnClickSaveUip != null) {
                mOnClickSaveUip.onSave();
            }
            //点击运行脚本之后，清理掉与app自己选择的东西
            FwScriptInfoManager.getInstance().cleanMyAppOwnInfo();
            FwScriptInfoManager.getInstance().cleanPkgByBack();

            // Both login flags must be true; if either is false the event is logged and the login
            // screen opens instead of running.
            if (!MyFWConfig.get().isLogin() || !UserInfoManager.getInstance().isLogin()) {
                AppBuriedClickAgent.get().onEvent(this, 1039, "加载脚本", "");
                IntentUtil.toLoginActivity(this);
            } else {
                compileRecordScript();
            }
        }
    }

    /**
     * Does nothing when the script could not be loaded. Otherwise it writes the PROP file, chooses
     * how to reach the float service (clickHandler), and then gives MqRunner a Script4Run with the
     * script's paths and repeat setting.
     */
    private void compileRecordScript() {
        if (script != null) {
            script.setIsFirst(false);
            MyApp myApp = ProjectHelpUtil.getMyApp(this, myAppScript.script.getCategory().getCategoryFile().getPath(), myAppScript.type);
            ScriptTempInfo scriptTempInfo = new ScriptTempInfo();
            scriptTempInfo.setId(script.getId());
            scriptTempInfo.setPropPath(myAppScript.scriptPath);
            scriptTempInfo.setCategoryPath(myAppScript.script.getCategory().getCategoryFile().getPath());
            scriptTempInfo.setmScriptType(myAppScript.type);
            //先写PROP文件
            Script s = LocalScriptManager.getInstance().getScript(myAppScript.scriptPath);
            ScriptHelpManager.getInstance().witePROPFile(s);

            clickHandler(myApp, scriptTempInfo);
            MqRunner mqRunner = MqRunner.getInstance();
            Script4Run script4Run = new Script4Run();

            // Copies the script's LC file to the default LC location in addition to giving its own
            // path in lcPath below.
            FileUtils.copy(script.getLcFile().getAbsolutePath(), PathUtil.getDefaultLcPath());

            script4Run.lcPath = script.getLcFile().getAbsolutePath();
            script4Run.atcPath = script.getATCFile().getAbsolutePath();
            String configPath = PathUtil.getMobileAnjianUIConfigPath();
            // The UI config path is the script id as a file name inside the MobileAnjian UI config
            // directory.
            script4Run.uiCfgPath = new File(configPath, script.getId()).getAbsolutePath();
            // Only the RUN_NUM state uses the script's repeat count; every other state passes 0.
            if (script.getSetStatue() == ScriptSetStatue.RUN_NUM) {
                //这个是循环次数
                script4Run.setRepeat(script.getRepeat());
            } else {
                //无限次循环
                script4Run.setRepeat(0);
            }
            mqRunner.setScript(script4Run);
        }
    }
    /**
     * RECORD, ONOE and SHARE scripts first store myApp and scriptTempInfo in FwScriptInfoManager,
     * because the later steps (onActivityResult, the app list) read them from there. If the
     * script's game package is installed, VA asks for screenshot permission and a real device
     * opens the app and the float service. If it is not installed, VA opens the app-selection list
     * and a real device goes straight to the float service. All other types go straight to the
     * float service.
     */
    private void clickHandler(MyApp myApp,ScriptTempInfo scriptTempInfo) {
        if (myAppScript.type == ScriptType.RECORD || myAppScript.type == ScriptType.ONOE || myAppScript.type == ScriptType.SHARE) { //从远端进来的脚本确定好应用是否安装了之后，才可以加载浮窗
            //如果安装了，则取出应用包名，启动该应用
            FwScriptInfoManager.getInstance().myAppOwn = myApp;
            FwScriptInfoManager.getInstance().scriptTempInfo = scriptTempInfo;

            // An empty package name counts as not installed, so such scripts take the
            // not-installed branch.
            if (!TextUtils.isEmpty(script.getGamePkg()) && AppUtil.isAInstallPackage(this, script.getGamePkg())) {
                SlLog.i(TAG, "clickHandler --> gamePkg=" + script.getGamePkg() + ",is App Install =" + AppUtil.isAInstallPackage(this,script.getGamePkg()));
                if (DeviceTypeUtils.isEntranceVa(this)) {
                    //va环境，申请截图权限
                    startActivityForResult(new Intent(this, ForScreenShotActivity.class), TO_SCREENSHOT_REQUEST_CODE);
                } else {
                    AppUtil.openApp(BaseApplication.getInstance(), script.getGamePkg());
                    toFloatService(scriptTempInfo, myApp);
                }
            } else {
                //如果依赖的app没有安装
                if (DeviceTypeUtils.isEntranceVa(this)) {
                    //va环境下
                    SlLog.i(TAG, "clickHandler --> va环境  myAppScript.type = " + myAppScript.type);
                    FwScriptInfoManager.getInstance().scriptTempInfo = scriptTempInfo;
                    FwScriptInfoManager.getInstance().myAppOwn = myApp;
                    //va环境，去选择应用
                    BaseApplication.homeResultClass = MyShareScriptDetailInfoActivity.class;
                    SelectApplicationListActivity.toSelectApplicationListActivity(MyShareScriptDetailInfoActivity.this, 3, myAppScript.script.getName(), true);
                } else {
                    //真机，归纳到去加载浮窗上
                    toFloatService(scriptTempInfo, myApp);
                }
            }
        } else {
            toFloatService(scriptTempInfo, myApp);
        }
    }
    /**
     * Single exit to the float service, always naming this class as the one that launched it.
     */
    protected void toFloatService(ScriptTempInfo scriptTempInfo,MyApp myApp) {
        IntentUtil.toFloatService(this, scriptTempInfo, myApp,MyShareScriptDetailInfoActivity.class);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SlLog.i(TAG,"onActivityResult --> requestCode=" + requestCode + ",requestCode=" + resultCode);
        if (requestCode == TO_SCREENSHOT_REQUEST_CODE && resultCode == RESULT_OK) {
            //va环境下，如果有截图权限，启动应用，等待一会儿，跳转到浮窗。
            if(mTask != null) {
                mTask.cancel(true);
                mTask = null;
            }
            mTask = new VAStartTask(script.getGamePkg(), this);
            mTask.setFinishListener(new VAStartTask.InstallFinishListener() {
                @Override
                public void onInstallFinish() {
                    SlLog.i(TAG, "onActivityResult --> VAStartTask onInstallFinish");
                    if (FwScriptInfoManager.getInstance().scriptTempInfo != null && FwScriptInfoManager.getInstance().myAppOwn != null) {
                        if (myAppScript.type == ScriptType.ONOE) {
                            // For ONOE scripts the started package is recorded; initDataAfterView
                            // resets this marker.
                            FwScriptInfoManager.getInstance().isContainPackage = script.getGamePkg();
                        }
                        toFloatService(FwScriptInfoManager.getInstance().scriptTempInfo, FwScriptInfoManager.getInstance().myAppOwn);
                    }
                }
            });
            mTask.execute();
        }
    }
    /**
     * Optional run-button hook; onClick checks it for null, so leaving it unset is allowed.
     */
    private OnClickSaveUip mOnClickSaveUip;

    public void setOnClickSaveUip(OnClickSaveUip onClickSaveUip) {
        this.mOnClickSaveUip = onClickSaveUip;
    }

    /**
     * Callback that lets another component save its UI settings before the script runs.
     */
    public static interface OnClickSaveUip {
        public void onSave();
    }

}
