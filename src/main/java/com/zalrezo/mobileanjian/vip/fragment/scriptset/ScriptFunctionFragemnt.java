/*
 * Shows a script's custom control panel and manages its named configuration schemes, kept as local
 * files and as objects in OSS storage. On each resume the UIS script is compiled and started and
 * the control view is rebuilt; only then is the scheme list loaded into the spinner. Choosing a
 * scheme applies its values to the controls and stores the choice in a database row. Stopping, or
 * the host activity's save button, writes the current values back to the selected scheme. The add,
 * upload and download buttons run asynchronous save, token, listing and upload steps that share
 * mCanOperate as a busy flag and mHandler for posting toasts and reloads.
 */
package com.zalrezo.mobileanjian.vip.fragment.scriptset;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.zalrezo.mobileanjian.ipc.uip.UisScriptRunner;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.ScriptCfgInfo;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.GetALiCloudTokenPresenter;
import com.zalrezo.mobileanjian.vip.activity.main.CloudConfigurationActivity;
import com.zalrezo.mobileanjian.vip.activity.main.CompareLocalCfgLastModifiedTime;
import com.zalrezo.mobileanjian.vip.activity.main.MyScriptDetailInfoActivity;
import com.zalrezo.mobileanjian.vip.activity.main.MyShareScriptDetailInfoActivity;
import com.zalrezo.mobileanjian.vip.adapter.ScriptFunctionSpinnerAdapter;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.db.dao.ScriptCfgInfoDao;
import com.zalrezo.mobileanjian.vip.ddy.util.FastClickUtil;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.inf.ILocalCfgConfigProvider;
import com.zalrezo.mobileanjian.vip.inf.LocalCfgConfigProviderImpl;
import com.zalrezo.mobileanjian.vip.manager.LocalScriptManager;
import com.zalrezo.mobileanjian.vip.manager.ScriptCfgConfigurationManager;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.bean.LocalCfgConfig;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.remotedebugging.interfaces.GetALiCloudTokenView;
import com.zalrezo.mobileanjian.vip.remotedebugging.oss.RDOSSUtils;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ScriptUtil;
import com.zalrezo.mobileanjian.vip.utils.SlFileUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.ToastUtils;
import com.zalrezo.mobileanjian.vip.view.floatview.help.ScriptHelpManager;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mobileanjian.vip.view.popup.ConfigurationMenuPopupWindow;
import com.zalrezo.mobileanjian.vip.view.popup.ConfigurationNamePopupWindow;
import com.zalrezo.mobileanjian.vip.view.popup.ConfigurationReplacePromptPopupWindow;
import com.zalrezo.mqm.MQCompiler;
import com.zalrezo.mqm.MQUipStub;
import com.zalrezo.remotedebugging.bean.response.ALiCloudInfo;
import com.zalrezo.share.util.DisplayUtil;
import com.zalrezo.share.util.PathUtils;
import com.zalrezo.util.ScreenUtil;
import com.gallelia.moduleva.core.util.VUiKit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 脚本管理-控件fragment
 */
public class ScriptFunctionFragemnt extends BasicFragment implements View.OnClickListener {

    /**
     * Request code used when the upload or download button sends a logged-out user to the login
     * screen for a result.
     */
    public static final int REQUEST_LOGIN_CODE = 1000;
    /**
     * Resolved from the path in the MyAppScript argument; its id keys every local and cloud
     * configuration path, the OSS object keys and the remembered-choice database row.
     */
    private Script script; // 当前打开的脚本
    private LinearLayout mLlTop;
    /**
     * Host for the view built by readUIFile; it is cleared and refilled on every onResume.
     */
    private FrameLayout mScriptUiLayout; // 控件layout
    private Spinner mSpinnerConfig;
    private ImageView mIvConfigAdd;
    private ImageView mIvUploadToCloud;
    private ImageView mIvDownFromCloud;
    private ImageView mIvMenu;
    /**
     * Read from the fragment arguments under the class-name key that newInstance writes; only its
     * scriptPath is used, to look up the Script.
     */
    private MyAppScript myAppScript; // 当前打开的脚本
    /**
     * Owns the UIP helper shared by every save path: each save writes the helper's current control
     * values to a file, and a selection fills the helper from a scheme file through
     * parseOptionJson.
     */
    private ScriptHelpManager scriptHelpManager = new ScriptHelpManager();
    /**
     * Given its local directories in each onResume before the UIS script is compiled.
     */
    private MQUipStub mqUipStub = new MQUipStub();
    private static final String TAG = ScriptFunctionFragemnt.class.getSimpleName();
    /**
     * Holds the fragment only weakly, so a message still queued after the fragment is gone does
     * not keep it reachable. onDestroy also empties the queue. The handler is used through post
     * and postDelayed to run toasts and reloads on the looper of the thread that created the
     * fragment.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ScriptFunctionFragemnt> mWeakReference;
        private MyHandler(ScriptFunctionFragemnt fragment) {
            mWeakReference = new WeakReference<ScriptFunctionFragemnt>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            ScriptFunctionFragemnt scriptFunctionFragemnt = mWeakReference.get();
            if (scriptFunctionFragemnt != null) {
                int what = msg.what;
            }
        }
    }

    private MyHandler mHandler = new MyHandler(this);

    /**
     * Busy flag for cloud work. It is set false when an upload or download starts and set back to
     * true on the completion and early-exit paths of the token, listing and upload callbacks.
     * While it is false, the upload and download buttons do nothing.
     */
    private boolean mCanOperate = true;

    /**
     * Packs the script into the arguments under its class name, the same key initDataBeforView
     * reads back. Because the data travels as arguments, it survives recreation of the fragment by
     * the system.
     */
    public static ScriptFunctionFragemnt newInstance(MyAppScript myAppScript) {
        ScriptFunctionFragemnt fragment = new ScriptFunctionFragemnt();

        Bundle bundle = new Bundle();
        bundle.putParcelable(MyAppScript.class.getName(), myAppScript);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initDataBeforView() {

        // greenrobot EventBus rejects a second registration of the same object, hence the
        // isRegistered check. Registration lets onEventMainThread receive refresh events until
        // onDestroy unregisters.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) de.greenrobot.event.EventBus.getDefault().register(this);
        // 脚本管理-详情界面跳转过来获取脚本实体
        Bundle bundle = getArguments();
        if (bundle != null) {
            myAppScript = (MyAppScript) bundle.get(MyAppScript.class.getName());
            script = LocalScriptManager.getInstance().getScript(myAppScript.scriptPath);
        }

        // Whichever detail activity hosts the fragment, its save button is wired to onStop. That
        // writes the UI config file and saves the current values into the selected local scheme
        // without waiting for the fragment to actually stop.
        if (getActivity() != null) {
            if (getActivity() instanceof MyScriptDetailInfoActivity) {
                MyScriptDetailInfoActivity myScriptDetailInfoActivity = (MyScriptDetailInfoActivity) getActivity();
                myScriptDetailInfoActivity.setOnClickSaveUip(new MyScriptDetailInfoActivity.OnClickSaveUip() {
                    @Override
                    public void onSave() {
                        onStop();
                    }
                });
            }
            if (getActivity() instanceof MyShareScriptDetailInfoActivity) {
                MyShareScriptDetailInfoActivity myScriptDetailInfoActivity = (MyShareScriptDetailInfoActivity) getActivity();
                myScriptDetailInfoActivity.setOnClickSaveUip(new MyShareScriptDetailInfoActivity.OnClickSaveUip() {
                    @Override
                    public void onSave() {
                        onStop();
                    }
                });
            }
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_script_function, container, false);

        mLlTop = (LinearLayout)rootView.findViewById(R.id.ll_top);
        mScriptUiLayout = (FrameLayout) rootView.findViewById(R.id.layout_script_ui);
        mSpinnerConfig= (Spinner) rootView.findViewById(R.id.spinner_config);
        mIvConfigAdd= (ImageView) rootView.findViewById(R.id.iv_config_add);
        mIvUploadToCloud= (ImageView) rootView.findViewById(R.id.iv_upload_to_cloud);
        mIvDownFromCloud= (ImageView) rootView.findViewById(R.id.iv_down_from_cloud);
        mIvMenu= (ImageView) rootView.findViewById(R.id.iv_menu);

        Configuration config = getContext().getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT){
            // In portrait the control area is narrowed to 90% of the current screen width. For
            // example, a 1080-px-wide screen gives (int) 972.0 = 972 px. Landscape keeps the width
            // from the layout.
            int w = (int) (ScreenUtil.getCurrentScreenWidth(getContext()) * 0.9f);
            ViewGroup.LayoutParams params = mScriptUiLayout.getLayoutParams();
            params.width = w;
            mScriptUiLayout.setLayoutParams(params);
        }


        return rootView;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initDataAfterView() {
        // 获取脚本实体
        script = LocalScriptManager.getInstance().getScript(myAppScript.scriptPath);

        // All four buttons route through onClick, which drops taps that come too quickly.
        mIvConfigAdd.setOnClickListener(this);
        mIvUploadToCloud.setOnClickListener(this);
        mIvDownFromCloud.setOnClickListener(this);
        mIvMenu.setOnClickListener(this);
    }

    /**
     * Default reload, which restores the remembered selection after the list is rebuilt.
     */
    private void initSpinner() {
        initSpinner(true);
    }

    /**
     * Replaced wholesale by each load. Spinner positions, mOnItemSelectedPosition and the adapter
     * all index into the current list.
     */
    private List<LocalCfgConfig> mLocalCfgConfigList = new ArrayList<>();
    private LocalCfgConfigProviderImpl mLocalCfgConfigProviderImpl;
    /**
     * Looks up the local and cloud configuration directories for the current script and starts an
     * asynchronous reload. isShowRememberSelected decides whether the choice stored in the
     * database is reselected afterwards.
     */
    private void initSpinner(final boolean isShowRememberSelected) {
        mLocalCfgConfigProviderImpl = new LocalCfgConfigProviderImpl();

        final String localCfgFilePath = ScriptCfgConfigurationManager.get().getCurrentLocalCfgFileDirectory(getActivity(),script.getId());
        final String cloudCfgFilePath = ScriptCfgConfigurationManager.get().getCurrentCloudCfgFileDirectory(getActivity(),script.getId());
        SlLog.i(TAG,"initSpinner --> localCfgFilePath="+localCfgFilePath+", cloudCfgFilePath="+cloudCfgFilePath);
        getLocalCfgConfig(mLocalCfgConfigProviderImpl,localCfgFilePath,cloudCfgFilePath,isShowRememberSelected);
    }

    private void getLocalCfgConfig(ILocalCfgConfigProvider iLocalCfgConfigProvider, final String localCfgFilePath, final String cloudCfgFilePath,
                                   final boolean isShowRememberSelected) {
        SlLog.i(TAG,"getLocalCfgConfig --> localCfgFilePath="+localCfgFilePath+", cloudCfgFilePath="+cloudCfgFilePath);
        // Directory scanning runs on the RxJava io scheduler. The result is delivered on the
        // Android main thread, where view changes such as setting the adapter must happen.
        Observable.just(iLocalCfgConfigProvider)
                .map(iLocalCfgConfigProvider1 -> iLocalCfgConfigProvider1.getLocalCfgConfigList(localCfgFilePath,cloudCfgFilePath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<LocalCfgConfig>>() {
                    @Override
                    public void accept(List<LocalCfgConfig> localCfgConfigs) throws Exception {
                        SlLog.i(TAG,"getLocalCfgConfig --> size="+localCfgConfigs.size());
                        mLocalCfgConfigList = localCfgConfigs;
                        // 默认方案一
                        if (mLocalCfgConfigList.size() == 0) {
                            replaceToLocal("默认方案一", false);
                        }
                        // 按最后修改时间由近至远排序
                        Collections.sort(mLocalCfgConfigList,new CompareLocalCfgLastModifiedTime());
                        final ScriptFunctionSpinnerAdapter mSpinnerArrayAdapter;//适配器
                        // A new adapter is built on every reload from the freshly loaded list.
                        mSpinnerArrayAdapter = new ScriptFunctionSpinnerAdapter(getActivity(), mLocalCfgConfigList);
                        mSpinnerConfig.setAdapter(mSpinnerArrayAdapter);

                        if (isShowRememberSelected) {
                            // 记住选择项
                            rememberLastSelected();
                        }

                        // The listener is set after any remembered selection is applied, and every
                        // selection goes through onItemSelectedDealWith.
                        mSpinnerConfig.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                SlLog.i(TAG,"setOnItemSelectedListener --> onItemSelected position="+position);
                                onItemSelectedDealWith(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                SlLog.i(TAG,"setOnItemSelectedListener --> onNothingSelected");
                            }
                        });
                    }
                });
    }

    /**
     * Reads the saved choice for this script id and looks for an entry whose name and type both
     * match, so a local scheme and a cloud scheme that share a name stay distinct. With no saved
     * row, an empty name or no match, position stays -1 and the spinner keeps its current
     * selection. For example, a saved name "A" with type 1 matches index 2 only if entry 2 is
     * named "A" and has type 1.
     */
    private void rememberLastSelected() {
        SlLog.i(TAG,"rememberLastSelected -->");
        ScriptCfgInfoDao scriptCfgInfoDao = new ScriptCfgInfoDao(getActivity());
        ScriptCfgInfo scriptCfgInfo = scriptCfgInfoDao.queryByScriptID(script.getId());
        int position = -1;
        if ((scriptCfgInfo != null) && (!TextUtils.isEmpty(scriptCfgInfo.getScriptCfgName()))) {
            SlLog.i(TAG,"rememberLastSelected --> scriptCfgName="+scriptCfgInfo.getScriptCfgName());
            for (int i=0;i<mLocalCfgConfigList.size();i++) {
                LocalCfgConfig localCfgConfig = mLocalCfgConfigList.get(i);
                if (scriptCfgInfo.getScriptCfgName().equals(localCfgConfig.getName()) && scriptCfgInfo.getConfigType() == localCfgConfig.getType()) {
                    SlLog.i(TAG,"rememberLastSelected --> getName="+localCfgConfig.getName());
                    position = i;
                    break;
                }
            }
        }
        if (position != -1) {
            mSpinnerConfig.setSelection(position);
            SlLog.i(TAG,"rememberLastSelected --> position="+position);
        }
    }

    private int mOnItemSelectedPosition = -1;
    /**
     * Applies the chosen scheme. It points the script at the scheme file, records the choice in
     * the database so rememberLastSelected can restore it, and then loads that file's option
     * values into the UIP helper. The position index is valid for mLocalCfgConfigList because the
     * adapter was built from the same list.
     */
    private void onItemSelectedDealWith(int position) {
        SlLog.i(TAG,"onItemSelectedDealWith --> position="+position);
        AppBuriedClickAgent.get().onEvent(getActivity(),
                1055, "切换方案时", "");
        LocalCfgConfig localCfgConfig = mLocalCfgConfigList.get(position);
        script.setCustomizedConfigPath(localCfgConfig.getAbsolutePath());
        final String cfgFilePath = localCfgConfig.getAbsolutePath();
        SlLog.i(TAG,"onItemSelectedDealWith --> cfgFilePath="+cfgFilePath);
        SlLog.i(TAG,"onItemSelectedDealWith --> name="+localCfgConfig.getName());
        // 记住选中
        ScriptCfgInfo scriptInfo = new ScriptCfgInfo();
        scriptInfo.setScriptCfgName(localCfgConfig.getName());
        scriptInfo.setConfigType(localCfgConfig.getType());
        scriptInfo.setCfgAbsolutePath(localCfgConfig.getAbsolutePath());
        String id = script.getId();
        String name = script.getName();
        scriptInfo.setScriptID(id);
        scriptInfo.setScriptName(name);
        ScriptCfgInfoDao scriptCfgInfoDao = new ScriptCfgInfoDao(getActivity());
        scriptCfgInfoDao.insertInfo(scriptInfo);
        SlLog.i(TAG,"onItemSelectedDealWith --> toString="+scriptInfo.toString());
        // The UIP file is preferred over the UI file. When neither exists, file stays null and is
        // passed on as null.
        File file = null;
        if (script.getUIPFile().exists())
            file = script.getUIPFile();
        else if (script.getUIFile().exists())
            file = script.getUIFile();
        // onStop, the upload button and the menu popup read mLocalCfgConfigList at this stored
        // position to find the selected scheme.
        mOnItemSelectedPosition = position;
        ScriptUtil.parseOptionJson(getActivity(),scriptHelpManager.getUipHelper(), file, new File(cfgFilePath));

    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the storage root, the app data directory and its lib subdirectory on the stub
        // before any UIS compile or run.
        mqUipStub.SetLocalDir(Environment.getExternalStorageDirectory().getAbsolutePath(), getActivity().getFilesDir().getParent(), new File(getActivity().getFilesDir().getParent(), "lib").getAbsolutePath());

        // 加载UIS脚本
        if (script.getUisFile().exists()) {
            try {
                 String uis = FileUtils.readFileToString(script.getUisFile(), "GBK");
                 MQCompiler.compile(PathUtils.getMqTempPath(), "", uis, PathUtil.getDefaultLcPath());
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (new File(PathUtil.getDefaultLcPath()).exists()) {
                UisScriptRunner.getInstance().startLoop(PathUtil.getDefaultLcPath());
            }
        }

        // The UI is rebuilt on every resume, and the scheme list loads only after the new view is
        // attached. The selection that follows therefore applies its values to the controls
        // actually on screen. An error callback does nothing, so the previous view and list
        // remain.
        scriptHelpManager.readUIFile(getActivity(), script, new com.zalrezo.mobileanjian.vip.inf.Callback<View>() {

            @Override
            public void onFinish(View view) {
                SlLog.i(TAG,"readUIFile --> onFinish");
                mScriptUiLayout.removeAllViews();
                mScriptUiLayout.addView(view);
                initSpinner();
            }

            @Override
            public void onError() {

            }
        });
    }


    @Override
    public void onDestroy() {
        // Unregistering and clearing the handler queue stop refresh events and delayed reloads
        // from reaching the fragment after destruction.
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // First the UI config file is written through the help manager; its result is ignored.
        scriptHelpManager.writeUIConfigFile(getActivity(), script, new com.zalrezo.mobileanjian.vip.inf.Callback() {
            @Override
            public void onFinish(Object obj) {

            }

            @Override
            public void onError() {

            }
        });

        // Then, off the main thread, the current control values are saved over the selected
        // scheme's local file. If nothing has been selected yet, mOnItemSelectedPosition is -1,
        // get throws, and the catch keeps the failure text, which is only logged. The file is
        // looked up by name only, so a selected cloud entry is saved into the local scheme file of
        // the same name.
        VUiKit.defer().when(() -> {
            String result = "保存本地失败！";
            try {
                LocalCfgConfig localCfgConfig = mLocalCfgConfigList.get(mOnItemSelectedPosition);
                if (localCfgConfig != null) {
                    File file = ScriptCfgConfigurationManager.get().getLocalCfgFile(getActivity(), script.getId(), localCfgConfig.getName());
                    scriptHelpManager.getUipHelper().saveToConfigFile(file.getAbsolutePath());
                    result = "保存本地成功！";
                }
            } catch (Exception ex) {
                SlLog.i(TAG,"onStop VUiKit.defer() when --> ex="+ex.getMessage());
                ex.printStackTrace();
            }
            return result;
        }).done(result -> {
            SlLog.i(TAG,"onStop VUiKit.defer() done --> result="+result);
        });
    }

    // 保存到本地
    private void saveToLocal(String configurationName) {
        SlLog.i(TAG,"saveToLocal --> configurationName="+configurationName);
        final String id = script.getId();
        SlLog.i(TAG,"saveToLocal --> id="+id);
        final String finalConfigurationName = ScriptCfgConfigurationManager.get().getFinalConfigurationName(configurationName);
        SlLog.i(TAG,"saveToLocal --> finalConfigurationName="+finalConfigurationName);
        VUiKit.defer().when(() -> {
            String result = "保存本地失败！";
            try {
                AppBuriedClickAgent.get().onEvent(getActivity(),
                        1054, "新建配置方案时", "");
                File file = ScriptCfgConfigurationManager.get().getLocalCfgFile(getActivity(), id, finalConfigurationName);
                scriptHelpManager.getUipHelper().saveToConfigFile(file.getAbsolutePath());
                result = "保存本地成功！";
            } catch (Exception ex) {
                SlLog.i(TAG,"saveToLocal --> ex="+ex.getMessage());
                ex.printStackTrace();
            }
            return result;
        }).done(result -> {
            ToastUtils.showToastShort(getActivity(),result);
            initSpinner(false);
        });
    }

    /**
     * Toast-showing form, used by the replace prompt.
     */
    private void replaceToLocal(String configurationName) {
        replaceToLocal(configurationName,true);
    }

    // 替换本地
    private void replaceToLocal(String configurationName,boolean isShowToast) {
        SlLog.i(TAG,"replaceToLocal --> configurationName="+configurationName);
        final String id = script.getId();
        VUiKit.defer().when(() -> {
            String result = "替换本地失败！";
            try {
                File file = ScriptCfgConfigurationManager.get().getLocalCfgFile(getActivity(),id, configurationName);
                scriptHelpManager.getUipHelper().saveToConfigFile(file.getAbsolutePath());
                result = "替换本地成功！";
            } catch (Exception ex) {
                SlLog.i(TAG,"replaceToLocal --> ex="+ex.getMessage());
                ex.printStackTrace();
            }
            return result;
        }).done(result -> {
            if (isShowToast) {
                ToastUtils.showToastShort(getActivity(),result);
            }
            initSpinner();
        });
    }

    // 保存到本地
    private void menuSaveToLocal(String configurationName) {
        SlLog.i(TAG,"menuSaveToLocal --> configurationName="+configurationName);
        final String id = script.getId();
        VUiKit.defer().when(() -> {
            String result = "保存本地失败！";
            try {
                File file = ScriptCfgConfigurationManager.get().getLocalCfgFile(getActivity(),id, configurationName);
                scriptHelpManager.getUipHelper().saveToConfigFile(file.getAbsolutePath());
                result = "保存本地成功！";
            } catch (Exception ex) {
                SlLog.i(TAG,"saveToLocal --> ex="+ex.getMessage());
                ex.printStackTrace();
            }
            return result;
        }).done(result -> {
            ToastUtils.showToastShort(getActivity(),result);
            initSpinner();
        });
    }

    // 上传到云端
    private void uploadToCloud(final String configurationName,final int configType) {
        SlLog.i(TAG,"uploadToCloud --> configurationName="+configurationName);
        final String id = script.getId();
        SlLog.i(TAG,"uploadToCloud --> id="+id+",configType="+configType);
        if (UserInfoManager.getInstance().isLogin()
                && MyFWConfig.get().isLogin()) {
            mCanOperate = false;
            // 获取云端阿里OSS Token
            GetALiCloudTokenView getALiCloudTokenView = new GetALiCloudTokenView() {

                @Override
                public void getALiCloudTokenSuccess(SLBaseResult<ALiCloudInfo> result) {
                    SlLog.i(TAG,"uploadToCloud --> getALiCloudTokenSuccess");
                    ALiCloudInfo aLiCloudInfo = result.getData();
                    if (aLiCloudInfo != null) {
                        // 判断上传的配置方案是否超过云端10的极限
                        judgeEnableUploadToCloud(aLiCloudInfo,id,configurationName,configType);
                    } else {
                        mCanOperate = true;
                        mHandler.post(() -> ToastUtils.showToastShort(BaseApplication.getInstance(), "获取阿里云Token失败！"));
                    }
                }

                @Override
                public void getALiCloudTokenFailure(int code, String message) {
                    mCanOperate = true;
                    SlLog.i(TAG,"uploadToCloud --> getALiCloudTokenFailure message="+message);
                    mHandler.post(() -> ToastUtils.showToastShort(BaseApplication.getInstance(), "获取阿里云Token失败！"));
                }
            };
            new GetALiCloudTokenPresenter(getALiCloudTokenView).getALiCloudToken(BaseApplication.getInstance());
        } else {
            // 跳转登录界面
            IntentUtil.toLoginActivity(getActivity());
        }
    }

    /**
     * Lists the objects under the script's folder prefix (the key plus a separator) without
     * downloading them. Ten or more objects block the upload with a tip: with 9 objects the upload
     * proceeds and makes 10, and with 10 it is refused. A null summary list counts as no objects.
     * A listing failure clears the busy flag and reports failure.
     */
    private void judgeEnableUploadToCloud(final ALiCloudInfo aLiCloudInfo, final String id, final String configurationName, final int configType) {
        RDOSSUtils.Builder builder = new RDOSSUtils.Builder(getActivity(), aLiCloudInfo);
        final RDOSSUtils ossUtils = builder.build();
        String objectKey = ScriptCfgConfigurationManager.get().combineObjectKey(getActivity(),aLiCloudInfo.getOssStoragePath(),id);
        String keyPrefix = objectKey + File.separator;
        ossUtils.listObjectsWithoutDownload(keyPrefix, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                List<OSSObjectSummary> objList = result.getObjectSummaries();
                if (objList != null) {
                    int objCount = objList.size();
                    if (objCount >= 10) {
                        mCanOperate = true;
                        mHandler.post(() -> ToastUtils.showToastShort(BaseApplication.getInstance(),R.string.cloud_config_file_too_many_tip));
                        return;
                    }
                }
                judeConflictCloudConfig(ossUtils,aLiCloudInfo,id,configurationName, configType);
            }

            @Override
            public void onFailure(ListObjectsRequest request, ClientException e, ServiceException e1) {
                mCanOperate = true;
                mHandler.post(() -> ToastUtils.showToastShort(BaseApplication.getInstance(), "同步云端失败！"));
            }
        });
    }

    private void judeConflictCloudConfig(final RDOSSUtils ossUtils, ALiCloudInfo aLiCloudInfo, final String id, final String configurationName, final int configType) {
        // This key adds the scheme name to the script folder, so it names the exact object the
        // upload would write.
        String objectKey = ScriptCfgConfigurationManager.get().combineObjectKey(getActivity(),aLiCloudInfo.getOssStoragePath(),id,configurationName);
        SlLog.i(TAG,"judeConflictCloudConfig -->  objectKey="+objectKey);
        // The result decides between showing the replace prompt and uploading directly.
        boolean isFileExist = ossUtils.isFileExist(objectKey);
        SlLog.i(TAG,"judeConflictCloudConfig --> fileExist="+isFileExist);
        if (isFileExist) {
            mCanOperate = true;
            // An object with the same name already exists in the cloud, so the user is asked
            // whether to replace it. 101 is the prompt's upload-to-cloud mode; the scheme type goes on to
            // replaceToCloud.
            mHandler.post(() -> showConfigurationReplacePopupWindow(configurationName,101,configType));
        }else {
            uploadFileALiCloud(ossUtils,objectKey,id,configurationName, configType);
        }
    }

    /**
     * In the background, writes the current values to this scheme's file under the cloud
     * directory, then uploads that file to objectKey. The background step returns the file path,
     * or null if the save threw. Both upload outcomes clear the busy flag, record the same
     * analytics event and post a toast.
     */
    private void uploadFileALiCloud(final RDOSSUtils ossUtils, final String objectKey, final String id, final String configurationName, final int configType) {
        // 上传同步
        VUiKit.defer().when(() -> {
            String result = null;
            try {
                // 上传同步到云端
                File file = ScriptCfgConfigurationManager.get().getCloudCfgFile(getActivity(),id,configurationName);
                SlLog.i(TAG,"uploadFileALiCloud --> cfgFile path="+file.getAbsolutePath()+",objectKey="+objectKey+",configType="+configType);
                scriptHelpManager.getUipHelper().saveToConfigFile(file.getAbsolutePath());
                result = file.getAbsolutePath();
            } catch (Exception ex) {
                SlLog.i(TAG,"uploadFileALiCloud --> ex="+ex.getMessage());
                ex.printStackTrace();
            }
            return result;
        }).done(result -> {
                ossUtils.uploadFile(result, objectKey, new RDOSSUtils.UploadFileCallBack() {
                    @Override
                    public void uploadSuc(String serverUrl, String fileName) {
                        mCanOperate = true;
                        SlLog.i(TAG,"uploadFileALiCloud --> uploadSuc serverUrl="+serverUrl+", fileName="+fileName);
                        // 新建配置方案时
                        AppBuriedClickAgent.get().onEvent(getActivity(),
                                1054, "新建配置方案时", "");
                        mHandler.post(() -> ToastUtils.showToastShort(BaseApplication.getInstance(), "同步云端成功！"));
                        // For type-1 entries, the kind canCreateLocalCfg counts toward the local
                        // limit, the copy written under the cloud directory is removed after the
                        // attempt, whether it succeeded or failed.
                        if (configType == 1) {
                            SlFileUtil.deleteSingleFile(result);
                        }
                    }

                    @Override
                    public void uploadProgress(long uploadedSize, long totalSize) {

                    }

                    @Override
                    public void uploadFail(String errorMsg) {
                        mCanOperate = true;
                        SlLog.i(TAG,"uploadFileALiCloud --> uploadFail msg="+errorMsg);
                        // 新建配置方案时
                        AppBuriedClickAgent.get().onEvent(getActivity(),
                                1054, "新建配置方案时", "");
                        mHandler.post(() -> ToastUtils.showToastShort(BaseApplication.getInstance(), "同步云端失败！"));
                        if (configType == 1) {
                            SlFileUtil.deleteSingleFile(result);
                        }
                    }
                });
        });

    }

    // 替换云端
    private void replaceToCloud(final String configurationName,final int configType) {
        SlLog.i(TAG,"replaceToCloud --> configurationName="+configurationName+",configType="+configType);
        final String id = script.getId();
        SlLog.i(TAG,"replaceToCloud --> id="+id);
        GetALiCloudTokenView getALiCloudTokenView = new GetALiCloudTokenView() {

            @Override
            public void getALiCloudTokenSuccess(SLBaseResult<ALiCloudInfo> result) {
                SlLog.i(TAG,"replaceToCloud --> getALiCloudTokenSuccess");
                ALiCloudInfo aLiCloudInfo = result.getData();
                if (aLiCloudInfo != null) {
                    String objectKey = ScriptCfgConfigurationManager.get().combineObjectKey(getActivity(),aLiCloudInfo.getOssStoragePath(),id,configurationName);
                    SlLog.i(TAG,"replaceToCloud --> getALiCloudTokenSuccess objectKey="+objectKey);
                    RDOSSUtils.Builder builder = new RDOSSUtils.Builder(BaseApplication.getInstance(), aLiCloudInfo);
                    RDOSSUtils ossUtils = builder.build();
                    uploadFileALiCloud(ossUtils,objectKey,id,configurationName, configType);
                }
            }

            @Override
            public void getALiCloudTokenFailure(int code, String message) {
                SlLog.i(TAG,"uploadToCloud --> getALiCloudTokenFailure message="+message);
            }
        };
        new GetALiCloudTokenPresenter(getALiCloudTokenView).getALiCloudToken(BaseApplication.getInstance());
    }

    /**
     * Counts list entries of type 1 and allows a new scheme while fewer than ten exist: 9 gives
     * true, 10 gives false. Any exception while counting yields false.
     */
    private boolean canCreateLocalCfg() {
        boolean result = false;
        try {
            int localCfgCount = 0;
            for (LocalCfgConfig localCfgConfig : mLocalCfgConfigList) {
                if (localCfgConfig.getType() == 1) {
                    ++localCfgCount;
                }
            }
            SlLog.i(TAG,"canCreateLocalCfg --> count="+localCfgCount);
            if (localCfgCount < 10) {
                result = true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return result;
    }

    // 新建配置方案
    private void showConfigurationNamePopupWindow() {
        if (!canCreateLocalCfg()) {
            ToastUtils.showToastShort(getActivity(), R.string.local_config_file_too_many_tip);
        } else {
            ConfigurationNamePopupWindow configurationNamePopupWindow = new ConfigurationNamePopupWindow(getActivity());
            configurationNamePopupWindow.showAtLocation(mLlTop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            configurationNamePopupWindow.setListener(new ConfigurationNamePopupWindow.OnWindowItemClickListener() {
                @Override
                public void onClickCancel() {
                }

                @Override
                public void onClickSaveToLocal(String configurationName) {
                    saveToLocal(configurationName);
                }

                @Override
                public void onClickUploadToCloud(String configurationName) {
                }
            });
        }
    }

    // 上传到云端
    private void uploadToCloudClick() {
        SlLog.i(TAG,"uploadToCloudClick --> ");
        if (MyFWConfig.get().isLogin() && UserInfoManager.getInstance().isLogin()) {
            SlLog.i(TAG,"uploadToCloudClick --> mCanOperate="+mCanOperate);
            if (mCanOperate) {
                if (UserInfoManager.getInstance().getUserAjVipInfo() == null || UserInfoManager.getInstance().getAjVipTime() == 0) {
                    IntentUtil.toAjVipPayPage(getContext(), "会员特权");
                } else if (mOnItemSelectedPosition >= 0) {
                    mCanOperate = false;
                    LocalCfgConfig localCfgConfig = mLocalCfgConfigList.get(mOnItemSelectedPosition);
                    SlLog.i(TAG,"uploadToCloudClick --> name="+localCfgConfig.getName());
                    uploadToCloud(localCfgConfig.getName(),localCfgConfig.getType());
                }
            }
        } else {
            IntentUtil.toLoginActivityForResult(getActivity(),REQUEST_LOGIN_CODE);
        }
    }

    // 从云端下载
    private void downFromCloudClick() {
        SlLog.i(TAG,"downFromCloudClick --> ");
        if (MyFWConfig.get().isLogin() && UserInfoManager.getInstance().isLogin()) {
            final String id = script.getId();
            SlLog.i(TAG,"downFromCloudClick --> id="+id);
            SlLog.i(TAG,"downFromCloudClick --> mCanOperate="+mCanOperate);
            if (mCanOperate) {
                if (UserInfoManager.getInstance().getUserAjVipInfo() == null || UserInfoManager.getInstance().getAjVipTime() == 0) {
                    IntentUtil.toAjVipPayPage(getContext(), "会员特权");
                } else {
                    mCanOperate = false;
                    GetALiCloudTokenView getALiCloudTokenView = new GetALiCloudTokenView() {

                        @Override
                        public void getALiCloudTokenSuccess(SLBaseResult<ALiCloudInfo> result) {
                            SlLog.i(TAG,"downFromCloudClick --> getALiCloudTokenSuccess");
                            ALiCloudInfo aLiCloudInfo = result.getData();
                            if (aLiCloudInfo != null) {
                                String objectKey = ScriptCfgConfigurationManager.get().combineObjectKey(getActivity(),aLiCloudInfo.getOssStoragePath(),id);
                                SlLog.i(TAG,"downFromCloudClick --> getALiCloudTokenSuccess objectKey="+objectKey);
                                RDOSSUtils.Builder builder = new RDOSSUtils.Builder(BaseApplication.getInstance(), aLiCloudInfo);
                                RDOSSUtils ossUtils = builder.build();
                                String keyPrefix = objectKey + File.separator;
                                ossUtils.listObjects(getActivity(),keyPrefix, id, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
                                    @Override
                                    public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                                        SlLog.i(TAG,"downFromCloudClick --> getALiCloudTokenSuccess --> listObjects onSuccess");
                                        mCanOperate = true;
                                        // The toast and reload run 500 ms later on mHandler, while
                                        // the busy flag and the analytics event are handled at
                                        // once.
                                        mHandler.postDelayed(() -> {
                                            ToastUtils.showToastShort(BaseApplication.getInstance(), "同步本地成功！");
                                            initSpinner();
                                        },500);
                                        // 加载云配置到本地时
                                        AppBuriedClickAgent.get().onEvent(getActivity(),
                                                1053, "加载云配置到本地时", "");
                                    }

                                    @Override
                                    public void onFailure(ListObjectsRequest request, ClientException e, ServiceException e1) {
                                        SlLog.i(TAG,"downFromCloudClick --> getALiCloudTokenSuccess --> listObjects onFailure");
                                        mCanOperate = true;
                                        mHandler.post(() -> ToastUtils.showToastShort(BaseApplication.getInstance(), "同步本地失败！"));
                                        // 加载云配置到本地时
                                        AppBuriedClickAgent.get().onEvent(getActivity(),
                                                1053, "加载云配置到本地时", "");
                                    }
                                });
                            } else {
                                // A token response without data clears the busy flag and shows no
                                // message.
                                mCanOperate = true;
                            }
                        }

                        @Override
                        public void getALiCloudTokenFailure(int code, String message) {
                            SlLog.i(TAG,"uploadToCloud --> getALiCloudTokenFailure message="+message);
                            mCanOperate = true;
                        }
                    };
                    new GetALiCloudTokenPresenter(getALiCloudTokenView).getALiCloudToken(BaseApplication.getInstance());
                }

            }

        } else {
            IntentUtil.toLoginActivityForResult(getActivity(),REQUEST_LOGIN_CODE);
        }
    }

    // 替换配置方案
    private void showConfigurationReplacePopupWindow(String fileName, int mode, int configType) {
        ConfigurationReplacePromptPopupWindow configurationReplacePromptPopupWindow = new ConfigurationReplacePromptPopupWindow(getActivity(),fileName, mode);
        configurationReplacePromptPopupWindow.showAtLocation(mLlTop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        configurationReplacePromptPopupWindow.setListener(new ConfigurationReplacePromptPopupWindow.OnWindowItemClickListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickSaveToLocal() {
                replaceToLocal(fileName);
            }

            @Override
            public void onClickUploadToCloud() {
                replaceToCloud(fileName, configType);
            }
        });
    }

    // 显示高级选项
    private void showConfigurationMenuPopupWindow() {
        ConfigurationMenuPopupWindow configurationMenuPopupWindow = new ConfigurationMenuPopupWindow(getActivity());

        // 获取menu图标在屏幕的y坐标
        int[] positionArr = new int[2];
        mIvMenu.getLocationOnScreen(positionArr);

        int width = DisplayUtil.getScreenWidth(getActivity());

        // 弹出位置基于menu图标
        int x = width - DisplayUtil.dip2px(getActivity(),114);
        int y = positionArr[1] + DisplayUtil.dip2px(getActivity(),32);
        configurationMenuPopupWindow.showAtLocation(mIvMenu, Gravity.NO_GRAVITY, x, y);
        configurationMenuPopupWindow.setListener(new ConfigurationMenuPopupWindow.OnWindowItemClickListener() {
            @Override
            public void onClickSaveToLocal() {
                // Save uses the currently selected position. Manage opens the cloud-configuration
                // screen for this script, as toCloudConfiguration does.
                LocalCfgConfig localCfgConfig = mLocalCfgConfigList.get(mOnItemSelectedPosition);
                if (localCfgConfig != null) {
                    final String name = localCfgConfig.getName();
                    menuSaveToLocal(name);
                    SlLog.i(TAG,"showConfigurationMenuPopupWindow --> onClickSaveToLocal name="+name);
                }
            }

            @Override
            public void onClickManage() {
                Intent intent = new Intent(getActivity(), CloudConfigurationActivity.class);
                intent.putExtra("script_id",script.getId());
                startActivity(intent);
            }
        });
    }

    // 跳转到我的云配置方案界面
    private void toCloudConfiguration() {
        // Passes the script id under "script_id", the extra every launch of the
        // cloud-configuration screen in this class uses.
        Intent intent = new Intent(getActivity(), CloudConfigurationActivity.class);
        intent.putExtra("script_id",script.getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too quick are dropped. The menu icon opens the
        // cloud-configuration screen directly rather than the menu popup.
        if (!FastClickUtil.getInstance().isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_config_add:
                    showConfigurationNamePopupWindow();
                    break;
                case R.id.iv_upload_to_cloud:
                    uploadToCloudClick();
                    break;
                case R.id.iv_down_from_cloud:
                    downFromCloudClick();
                    break;
                case R.id.iv_menu:
                    toCloudConfiguration();
                    break;
            }
        }
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread. Every refresh
     * event, whatever its type, reloads the list and restores the remembered choice.
     */
    public void onEventMainThread(Event.RefreshCfgConfigListEvent event) {
        int type = event.getType();
        SlLog.i(TAG, "onEventMainThread --> type =" + type);
        initSpinner();
    }
}
