/*
 * Editor for a script's MQ source text. onCreate takes a MyAppScript from saved state or the
 * activity intent and marks the script as new when its PROP file is missing. initDataAfterView
 * loads the existing text and counts later edits. Toolbar actions arrive through actionbarOpera,
 * either directly or as a ScriptEditEvent on EventBus, and save-dialog choices arrive through
 * rightBtnOpera. SAVE writes the text. RUN_SCRIPT needs a login, then writes, compiles with
 * MQCompiler and sets up MqRunner. CANCLE asks to save only after enough edits. The first write of
 * a new script posts add events and raises the script count, then clears isCreate so later writes
 * count as updates.
 */
package com.zalrezo.mobileanjian.vip.fragment.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.AppScriptEvent;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.inf.Callback;
import com.zalrezo.mobileanjian.vip.inf.RightBtnOpera;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.ActionBarOperaEnum;
import com.zalrezo.mobileanjian.vip.model.bean.FloatEditBean;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.DialogFactory;
import com.zalrezo.mobileanjian.vip.view.ScriptEditText;
import com.zalrezo.mobileanjian.vip.view.dialog.ConfirmAndCancleDialogFragment;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptHelpManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.mq.sdk.entity.Script4Run;
import com.zalrezo.mqm.MQCompiler;
import com.zalrezo.mqm.OnCompiledCallback;
import com.zalrezo.share.util.PathUtils;
import com.zalrezo.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 脚本编辑界面
 */
public class ScriptEditFragment extends BasicFragment implements RightBtnOpera {

    public static final String TAG = ScriptEditFragment.class.getSimpleName();
    private ScriptEditText mScriptEditText ;

    /**
     * Counts text changes through the TextWatcher; SAVE and RUN_SCRIPT reset it to 1, and CANCLE
     * asks to save only from 2 upward.
     */
    private int editCount ;
    private Script mScript;
    private ConfirmAndCancleDialogFragment saveEditScriptDialog;
    /**
     * True while the script has no PROP file on disk; the first successful write then takes the
     * new-script path, and saveMyAppScript sets it false.
     */
    private boolean isCreate ;
    /**
     * Read in onCreate under the class-name key and written back under the same key in
     * onSaveInstanceState; it must be present, since its script is used at once.
     */
    private MyAppScript myAppScript;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Saved state takes precedence over the intent, so a recreated fragment keeps the instance
        // it saved.
        if (savedInstanceState != null){
            myAppScript = savedInstanceState.getParcelable(MyAppScript.class.getName());
        }else{
            myAppScript = getActivity().getIntent().getParcelableExtra(MyAppScript.class.getName());
        }
        mScript = myAppScript.script;
        // A null PROP file and a missing one both mark the script as new.
        if (mScript.getPROPFile() == null || !mScript.getPROPFile().exists()){
            isCreate = true ;
        }else{
            SlLog.i(TAG, "onCreate --> getAbsolutePath="+mScript.getPROPFile().getAbsolutePath());
            SlLog.i(TAG, "onCreate --> getName="+mScript.getPROPFile().getName());
            isCreate = false ;
        }
        SlLog.i(TAG, "onCreate --> isCreate="+isCreate);
    }

    @Override
    public View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_script_edit, viewGroup, false);
        mScriptEditText = (ScriptEditText) view.findViewById(R.id.edittext_scriptedit);
        return view;
    }

    @Override
    public void initDataAfterView() {
        // Only scripts with an id get their MQ text loaded; otherwise the editor starts empty.
        if (mScript.hasId()){
            ScriptHelpManager.getInstance().readMQFile(mScript, new Callback() {
                @Override
                public void onFinish(Object object) {
                    String result = (String) object;
                    // A null result is a failed read; an existing MQ file must not be shown empty
                    // and later saved over.
                    if (result == null && mScript.getMQFile().exists()) {
                        onError();
                        return;
                    }
                    mScriptEditText.setText(result);
                }

                @Override
                public void onError() {
                    // The application context is used because the fragment may already be detached
                    // when the read fails; finish is called only while an activity is still
                    // attached.
                    ToastUtil.showToast(BaseApplication.getInstance(), "操作失败");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
        // Each change seen after this listener is added, typed or set by code, raises editCount by
        // one.
        mScriptEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editCount++ ;
            }
        });
        // BuriedPoint Analiysis
        AppBuriedClickAgent.get().onEvent(getActivity(), 1022, "新建脚本", "");
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initActionbar() {
        // The toolbar title is the script's name.
        fragmentOpera.iToolBarOpera(mScript.getName());
    }

    /**
     * Handles toolbar actions, whether called directly or through a ScriptEditEvent posted on
     * EventBus.
     */
    public void actionbarOpera(ActionBarOperaEnum type) {
        if (type == ActionBarOperaEnum.SAVE){
            // Setting the count to 1 means that after this save one more edit (1 to 2) is needed
            // before CANCLE asks to save again.
            editCount = 1 ;
            saveScriptEvent(false);
        }else if (type == ActionBarOperaEnum.RUN_SCRIPT){
            // Clears earlier package and own-app state before a run, whether or not the user turns
            // out to be logged in.
            FwScriptInfoManager.getInstance().cleanPkgByBack();
            FwScriptInfoManager.getInstance().cleanMyAppOwnInfo();
            // Both login checks must pass; otherwise the user is sent to the login screen and
            // nothing is written.
            if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
                // Kept false while the file is written and compiled; it is set true only after a
                // compile with no error message.
                FwScriptInfoManager.getInstance().isCreateOwnScript = false ;
                editCount = 1 ;
                // The text is captured now, so edits made while the write runs are not part of
                // this run.
                final String mQContent = mScriptEditText.getText().toString();
                ScriptHelpManager.getInstance().writeMQFileNoDir(mScript, mQContent, new Callback() {
                    @Override
                    public void onFinish(Object object) {
                        if (isCreate){
                            // For a new script the Script returned by the write replaces mScript,
                            // so the compile and run below use the files it points to.
                            mScript = (Script) object;
                            saveMyAppScript(mScript);
                        }else{
                            EventBus.getDefault().post(new AppScriptEvent.AppScriptFileUpdateEvent());
                        }
                        // Compiles the MQ file with its UIS file into the temp path, using the
                        // default lc path; the callback gets an error message that is empty on
                        // success.
                        MQCompiler.compile(PathUtils.getMqTempPath(), mScript.getMQFile().getAbsolutePath(), mScript.getUisFile().getAbsolutePath(), PathUtil.getDefaultLcPath(), new OnCompiledCallback() {
                            @Override
                            public void onCompileFinished(String errMsg) {
                                if (TextUtils.isEmpty(errMsg)) {// 成功
                                    // ScriptTempInfo and MyApp describe the script to
                                    // FwScriptInfoManager; MyApp is built from the directory
                                    // holding the PROP file and the script type.
                                    ScriptTempInfo scriptTempInfo = new ScriptTempInfo() ;
                                    scriptTempInfo.setId(mScript.getId());
                                    scriptTempInfo.setmScriptType(myAppScript.type);
                                    scriptTempInfo.setCategoryPath(mScript.getCategory().getCategoryFile().getPath());
                                    scriptTempInfo.setPropPath(mScript.getPROPFile().getPath());
                                    MyApp myApp = ProjectHelpUtil.getMyApp(getActivity() , mScript.getPROPFile().getParent(), myAppScript.type);
                                    FwScriptInfoManager.getInstance().isCreateOwnScript = true ;
                                    FwScriptInfoManager.getInstance().runScriptOwnOption(myApp, scriptTempInfo, mScript, getActivity(), getActivity().getClass());
                                    MqRunner mqRunner = MqRunner.getInstance();
                                    Script4Run script4Run = new Script4Run();
                                    script4Run.lcPath = PathUtil.getDefaultLcPath();
                                    script4Run.atcPath = mScript.getATCFile().getAbsolutePath();
                                    // The UI config file is named after the script id inside the
                                    // UI config directory.
                                    script4Run.uiCfgPath = new File(PathUtil.getMobileAnjianUIConfigPath(), mScript.getId()).getAbsolutePath();
                                    // Only the RUN_NUM setting passes the script's own repeat
                                    // count; every other setting passes 0.
                                    if (mScript.getSetStatue() == ScriptSetStatue.RUN_NUM){
                                        script4Run.setRepeat(mScript.getRepeat());
                                    }else{
                                        script4Run.setRepeat(0);
                                    }
                                    mqRunner.setScript(script4Run);
                                } else {
                                    // A non-empty compile message is shown as-is and the runner is
                                    // not set up.
                                    ToastUtil.showToast(getActivity(), errMsg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        ToastUtil.showToast(BaseApplication.getInstance(), "操作失败");
                    }
                });
            }else{
                AppBuriedClickAgent.get().onEvent(getActivity(), 1039, "加载脚本", "");
                IntentUtil.toLoginActivity(getContext());
            }
        }else if (type == ActionBarOperaEnum.CANCLE){
            // Example: after a save the count is 1, one edit makes it 2 and the save dialog
            // appears; with no edit since, the screen closes at once. This fragment is passed to
            // the dialog as its RightBtnOpera.
            if (editCount >= 2){
                saveEditScriptDialog = DialogFactory.showSaveConfirmAndCancleDialog(getActivity()
                        .getSupportFragmentManager(), this, FloatEditBean.getSaveFloatBean(getActivity()));
            }else{
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * 保存当前脚本
     */
    private void saveScriptEvent(final boolean isBack) {
        SlLog.i(TAG, "saveScriptEvent --> isBack="+isBack);
        String mQContent = mScriptEditText.getText().toString();
        // isBack is true only when called from rightBtnOpera, where the save dialog is showing;
        // the dialog is dismissed and the screen left only after a successful write, so on error
        // the user stays in the editor.
        ScriptHelpManager.getInstance().writeMQFileNoDir(mScript, mQContent, new Callback() {
            @Override
            public void onFinish(Object object) {
                // New scripts are registered and their line count is reported under 新建脚本; existing
                // ones first post a file update event and report under the script name.
                if (isCreate){
                    Script script = (Script) object;
                    saveMyAppScript(script);
                    ToastUtil.showToast(BaseApplication.getInstance(), "保存成功");
                    // BuriedPoint Analiysis
                    int line = mScriptEditText.getLineCount();
                    SlLog.i(TAG, "saveScriptEvent --> line="+line);
                    AppBuriedClickAgent.get().onEvent(getActivity(), 1023, "新建脚本", String.valueOf(line));
                }else{
                    EventBus.getDefault().post(new AppScriptEvent.AppScriptFileUpdateEvent());
                    ToastUtil.showToast(BaseApplication.getInstance(), "修改成功");
                    // BuriedPoint Analiysis
                    int line = mScriptEditText.getLineCount();
                    SlLog.i(TAG, "saveScriptEvent --> line="+line+",name="+mScript.getName());
                    AppBuriedClickAgent.get().onEvent(getActivity(), 1023, mScript.getName(), String.valueOf(line));
                }
                if (isBack) {
                    saveEditScriptDialog.dismiss();
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onError() {
                ToastUtil.showToast(BaseApplication.getInstance(), "操作失败");
            }
        });
    }

    /**
     * 保存脚本
     * @param script
     */
    private void saveMyAppScript(Script script) {
        SlLog.i(TAG,"saveMyAppScript --> getPROPFile getPath="+script.getPROPFile().getPath());
        // Posts the add event with the PROP path, then raises mUpScriptNumber by one, for example
        // 3 to 4, and posts it together with mDownScriptNumber.
        EventBus.getDefault().post(new Event.MyAppScriptAddEvent(true,script.getPROPFile().getPath()));
        //更新脚本数量
        UserInfoManager.getInstance().setmUpScriptNumber(UserInfoManager.getInstance().getmUpScriptNumber() + 1);

        EventBus.getDefault().post(new Event.CloudScriptNumberEvent(UserInfoManager.getInstance().getmDownScriptNumber(), UserInfoManager.getInstance().getmUpScriptNumber()));
        // Clearing isCreate makes later writes take the update branch, so the count is raised only
        // once per new script.
        isCreate = false ;
    }

    @Override
    public void onResume() {
        super.onResume();
        SlLog.i(TAG, "onResume --> ");
        // Umeng session tracking; this call and the one in onPause must stay paired.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        SlLog.i(TAG, "onPause --> ");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so no more events reach this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers ScriptEditEvent here on the main thread and it takes the same path as a
     * toolbar click.
     */
    public void onEventMainThread(Event.ScriptEditEvent scriptEditEvent){
        actionbarOpera(scriptEditEvent.getOperaEnum());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(MyAppScript.class.getName(), myAppScript);
    }

    @Override
    public void rightBtnOpera(ActionBarOperaEnum type, Object param) {
        // SAVE writes and then leaves the screen; CANCLE leaves without writing.
        if (type == ActionBarOperaEnum.SAVE){
            saveScriptEvent(true);
        }else if (type == ActionBarOperaEnum.CANCLE){
            getActivity().onBackPressed();
        }
    }
}
