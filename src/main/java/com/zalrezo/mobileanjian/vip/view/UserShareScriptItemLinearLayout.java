/*
 * Displays one saved script row in the user's app list and drives what the user can do with it:
 * select it, run it, or check it for an update. setMyAppScript binds a MyAppScript and must run
 * before any EventBus event reaches the row, because every handler reads that model. The row
 * registers with EventBus on attach and unregisters on detach. The selection events keep the
 * checkbox, the model's isChecked flag and the isLongState mode in step. Tapping the icon compiles
 * the script if needed and then starts it. The update button compares a locally stored MD5 with
 * the presenter's remote answer and downloads on mismatch.
 */
package com.zalrezo.mobileanjian.vip.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.app.UserAppScriptActivity;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.db.dao.ShareScriptDao;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.inf.ShareScriptDetailView;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.model.bean.ShareScriptDetail;
import com.zalrezo.mobileanjian.vip.presenter.ShareScriptDetailPresenter;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.floatview.download.DownloadShareScriptZip;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptSetStatue;
import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.mq.sdk.entity.Script4Run;
import com.zalrezo.mqm.MQCompiler;
import com.zalrezo.mqm.OnCompiledCallback;
import com.zalrezo.share.util.PathUtils;
import com.zalrezo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

/*
* 我的应用-云端脚本项View
* */
public class UserShareScriptItemLinearLayout extends ItemLinearLayout implements View.OnClickListener {

    public static final String TAG = UserShareScriptItemLinearLayout.class.getSimpleName();

    /**
     * The bound row data, replaced on each setMyAppScript call; the event handlers and click paths
     * dereference it without a null check.
     */
    private MyAppScript mMyAppScript;
    private Context mContext;
    /**
     * True while the list is in multi-select mode. The icon tap checks it to choose between
     * toggling the checkbox and running the script, and the long-click handler checks it so that
     * only the first long click sets up root clicks.
     */
    private boolean isLongState;
    /**
     * Flips the checkbox and copies the result into the model, then posts three events carrying +1
     * when the row is now checked and -1 when unchecked, so listeners can keep running totals. For
     * example, two rows checked and then one unchecked posts 1, 1, -1, leaving a total of 1.
     */
    private final OnClickListener mToggleCheckedListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ibmgCb.setChecked(!ibmgCb.isChecked());
            mMyAppScript.isChecked = ibmgCb.isChecked();
            EventBus.getDefault().post(new Event.MyAppScriptSelectNumberEvent(ibmgCb.isChecked() ? 1 : -1));
            EventBus.getDefault().post(new Event.MyAppScriptSelectAllOrNoAllEvent(ibmgCb.isChecked() ? 1 : -1));
            EventBus.getDefault().post(new Event.ActionBarBottomRMDLayoutEvent(ibmgCb.isChecked() ? 1 : -1));
        }
    };

    /**
     * The context is kept for compile-error toasts and for starting scripts in runScript.
     */
    public UserShareScriptItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public UserShareScriptItemLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void initData() {
        super.initData();
        // Relabels the shared-script button as the update action; clicks on it reach updateScript
        // through onClick.
        tvShareScript.setText("更新版本");
    }

    public void onEventMainThread(Event.MyAppScriptRenameEvent event) {
        // Every attached row receives the rename event, and the equality check limits the refresh
        // to the row showing that script.
        if (mMyAppScript.equals(event.getMyAppScript())) {
            mMyAppScript.setData(event.getMyAppScript());
            ibmgNameTv.setText(mMyAppScript.script.getName());
            ibmgFileLengthTv.setText(mMyAppScript.fileLength);
        }
    }

    public void onEventMainThread(Event.MyAppScriptShowCheckboxEvent event) {
        // Showing the checkbox only swaps the icon here; selection mode and root clicks are
        // switched on later by the long-click event or by setMyAppScript. Hiding undoes all of
        // them.
        if (event.isShowCheckbox()) {
            showCheckBox();
            ibmgNameIconIv.setImageResource(R.drawable.img_mygame);
        } else {
            isLongState = false;
            ibmgRoot.setFocusable(false);
            ibmgRoot.setOnClickListener(null);
            ibmgRoot.setClickable(false);
            hideCheckBox();
            ibmgNameIconIv.setImageResource(R.drawable.icon_play);
        }
    }


    /*按钮长按事件触发，某一Item状态选择。以及将被选中item的真实数据传递出去*/
    public void onEventMainThread(Event.MyAppScriptLongClickEvent event) {
        // Every row enters selection mode on the first long click, but only the row whose script
        // matches the event toggles its checkbox and posts count changes. Later long clicks are
        // ignored until the hide-checkbox event resets isLongState.
        if (!isLongState) {
            isLongState = true;
            ibmgRoot.setClickable(true);
            ibmgRoot.setFocusable(true);
            ibmgRoot.setOnClickListener(mToggleCheckedListener);
            if (mMyAppScript.equals(event.getMyAppScript())) {
                ibmgCb.setChecked(!ibmgCb.isChecked());
                EventBus.getDefault().post(new Event.MyAppScriptSelectNumberEvent(ibmgCb.isChecked() ? 1 : -1));
                EventBus.getDefault().post(new Event.MyAppScriptSelectAllOrNoAllEvent(ibmgCb.isChecked() ? 1 : -1));
                EventBus.getDefault().post(new Event.ActionBarBottomRMDLayoutEvent(ibmgCb.isChecked() ? 1 : -1));
                mMyAppScript.isChecked = ibmgCb.isChecked();
            }
        }
    }

    /*全选点击事件出发，该Item是否全选*/
    public void onEventMainThread(Event.MyAppScriptAllCheckboxEvent event) {
        // Select-all writes the model and the checkbox directly and posts no count events, so the
        // +1/-1 totals stay with whoever posted this event.
        mMyAppScript.isChecked = event.isAllChecked();
        ibmgCb.setChecked(event.isAllChecked());
    }


    /**
     * Rows can be rebound to another script, so both branches set every visibility, the
     * clickability and the root listener, and no state from a previous binding carries over.
     * Passing true puts the row straight into selection mode.
     */
    public void setMyAppScript(MyAppScript myAppScript, boolean isShowCheckBox) {
        mMyAppScript = myAppScript;
        ibmgTimeTv.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(mMyAppScript.script.getGameName())) {
            mIbmgGameName.setVisibility(VISIBLE);
            mIbmgGameName.setText(mMyAppScript.script.getGameName());
        } else
            mIbmgGameName.setVisibility(GONE);

        if (isShowCheckBox) {
            ibmgNextIv.setVisibility(GONE);
            ibmgFileLengthTv.setVisibility(GONE);
            ibmgCb.setVisibility(VISIBLE);
            tvShareScript.setVisibility(GONE);
            isLongState = true;
            ibmgRoot.setClickable(true);
            ibmgRoot.setFocusable(true);
            ibmgRoot.setOnClickListener(mToggleCheckedListener);
        } else {
            ibmgNextIv.setVisibility(VISIBLE);
            ibmgFileLengthTv.setVisibility(VISIBLE);
            ibmgCb.setVisibility(GONE);
            tvShareScript.setVisibility(VISIBLE);
            isLongState = false;
            ibmgRoot.setFocusable(false);
            ibmgRoot.setOnClickListener(null);
            ibmgRoot.setClickable(false);
        }
        // Restores the stored selection so a rebound row shows its own script's state.
        ibmgCb.setChecked(mMyAppScript.isChecked);
        // Marks the script flagged as current runtime; INVISIBLE rather than GONE keeps the row
        // layout unchanged.
        if (mMyAppScript.isCurrentRuntime)
            ibmgPointIv.setVisibility(VISIBLE);
        else
            ibmgPointIv.setVisibility(INVISIBLE);

        ibmgNameTv.setText(mMyAppScript.script.getName());


        ibmgTimeTv.setText(DateFormat.format("yyyy-MM-dd kk:mm:ss", mMyAppScript.lastModifyTime));

        ibmgFileLengthTv.setText(mMyAppScript.fileLength);
        // Both views share this class as their listener, and onClick tells them apart by view id.
        ibmgNameIconIv.setOnClickListener(this);
        tvShareScript.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops events reaching rows that are off screen. The presenter is
        // destroyed and set to null so that the next update builds a new one.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDestory();
            mPresenter = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here pairs with the unregister in onDetachedFromWindow, so only attached
        // rows handle events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibmg_title_icon:
                SlLog.i(TAG, "onClick --> ");
                //清空后台申请的脚本详情信息
                FwScriptInfoManager.getInstance().cleanPkgByBack();
                FwScriptInfoManager.getInstance().cleanMyAppOwnInfo();
                // Both login sources must agree. Otherwise the tap only opens the login screen and
                // neither toggles nor runs anything.
                if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {  //已登录
                    // In selection mode the icon behaves like the root toggle and posts the same
                    // three +1/-1 events.
                    if (isLongState) {
                        ibmgCb.setChecked(!ibmgCb.isChecked());
                        mMyAppScript.isChecked = ibmgCb.isChecked();
                        EventBus.getDefault().post(new Event.MyAppScriptSelectNumberEvent(ibmgCb.isChecked() ? 1 : -1));
                        EventBus.getDefault().post(new Event.MyAppScriptSelectAllOrNoAllEvent(ibmgCb.isChecked() ? 1 : -1));
                        EventBus.getDefault().post(new Event.ActionBarBottomRMDLayoutEvent(ibmgCb.isChecked() ? 1 : -1));
                    } else {
                        //点击item运行脚本
                        Script script = ProjectHelpUtil.getScriptFromFile(new File(mMyAppScript.scriptPath));
                        compileOwnScript(script);
                    }

                } else {  //未登录
                    IntentUtil.toLoginActivity(getContext());
                }
                break;
            case R.id.tv_share_script:
                //更新脚本
                updateScript();
                break;
        }
    }

    private void updateScript() {
        //跟云端脚本比较md5
        String scriptId = mMyAppScript.script.getId();
        // A script with no locally stored detail makes the update tap do nothing, without any
        // message. When a detail exists, it is kept as the MD5 baseline for the presenter
        // callback, and the request uses its key.
        ShareScriptDetail shareScriptDetail = ShareScriptDao.getInstance().query(scriptId);
        if (shareScriptDetail != null) {
            mShareScriptDetail = shareScriptDetail;
            loadPresenter();
            mPresenter.acquireScriptInfo(shareScriptDetail.getKey());
        }
    }


    /**
     * Created lazily on the first update tap and reused until detach.
     */
    private ShareScriptDetailPresenter mPresenter;
    private ShareScriptDetail mShareScriptDetail;

    private void loadPresenter() {
        if (mPresenter == null) {
            mPresenter = new ShareScriptDetailPresenter(new ShareScriptDetailView() {
                @Override
                public void onShareScriptSuccess(ShareScriptDetail shareScriptDetail) {
                    //下载脚本
                    if (mShareScriptDetail != null) {
                        // An empty MD5 on either side aborts with a toast. A differing MD5 starts
                        // a download, and an equal one reports the script as current. For example,
                        // local "a1" against remote "b2" downloads, while "a1" against "a1" only
                        // shows a toast.
                        String scriptFileMD5 = mShareScriptDetail.getScriptFileMD5();
                        if (TextUtils.isEmpty(scriptFileMD5)) {
                            ToastUtil.showToast(BaseApplication.getInstance(), "版本信息异常,无法匹配脚本，请删除脚本重新下载");
                            return;
                        }
                        if (TextUtils.isEmpty(shareScriptDetail.getScriptFileMD5())) {
                            ToastUtil.showToast(BaseApplication.getInstance(), "版本信息异常,无法更新脚本");
                            return;
                        }
                        if (!scriptFileMD5.equals(shareScriptDetail.getScriptFileMD5())) {
                            downloadScript(shareScriptDetail);
                        } else {
                            ToastUtil.showToast(BaseApplication.getInstance(), "已是最新脚本");
                        }
                    }

                }

                // Failures and errors from the presenter leave the row unchanged and show nothing.
                @Override
                public void onShareScriptFail(String message) {

                }

                @Override
                public void onShareScriptError() {

                }
            });
        }
    }

    private void downloadScript(ShareScriptDetail shareScriptDetail) {
        // Each update uses a new downloader, which is registered before it receives the detail to
        // fetch.
        DownloadShareScriptZip downloadShareScriptZip = new DownloadShareScriptZip();
        downloadShareScriptZip.register();
        downloadShareScriptZip.setInfo(shareScriptDetail);
    }

    /*编译我的应用中的脚本*/
    private void compileOwnScript(final Script script) {
        // An existing compiled lc file is run as is. Otherwise the mq and uis sources are compiled
        // into the shared default lc path, and that path is run only when the error message is
        // empty; a non-empty message is shown as a toast instead.
        if (script.getLcFile().exists()) {  //存在lc文件,直接运行
            runScript(script, script.getLcFile().getAbsolutePath());
        } else {  //在编译中
            MQCompiler.compile(PathUtils.getMqTempPath(), script.getMQFile().getAbsolutePath(), script.getUisFile().getAbsolutePath(), PathUtil.getDefaultLcPath(), new OnCompiledCallback() {
                @Override
                public void onCompileFinished(String errMessage) {
                    if (TextUtils.isEmpty(errMessage)) {
                        runScript(script, PathUtil.getDefaultLcPath());
                    } else
                        ToastUtil.showToast(mContext, errMessage);
                }
            });
        }
    }

    /*运行我的应用中的脚本*/
    private void runScript(Script script, String lcFilePath) {
        // Fills a ScriptTempInfo from the bound model's path, category and type and hands it to
        // FwScriptInfoManager with UserAppScriptActivity as the return target. It then configures
        // MqRunner with the lc file, the ATC file and a UI config file named after the script id.
        script.setIsFirst(false);
        //首先把基础数据，脚本路径，脚本类型放进脚本详情中
        MyApp myApp = ProjectHelpUtil.getMyApp(mContext, mMyAppScript.script.getCategory().getCategoryFile().getPath(), mMyAppScript.type);
        ScriptTempInfo scriptTempInfo = new ScriptTempInfo();
        scriptTempInfo.setId(script.getId());
        scriptTempInfo.setPropPath(mMyAppScript.scriptPath);
        scriptTempInfo.setCategoryPath(mMyAppScript.script.getCategory().getCategoryFile().getPath());
        scriptTempInfo.setmScriptType(mMyAppScript.type);
        SlLog.i(TAG, "compileOwnScript --> onCompileFinished MyAppScript.type=" + mMyAppScript.type);

        //运行脚本
        FwScriptInfoManager.getInstance().runScriptOwnOption(myApp, scriptTempInfo, script, mContext, UserAppScriptActivity.class);
        //我的应用调用下面的代码
        MqRunner mqRunner = MqRunner.getInstance();
        Script4Run script4Run = new Script4Run();
        script4Run.lcPath = lcFilePath;
        script4Run.atcPath = script.getATCFile().getAbsolutePath();
        script4Run.uiCfgPath = new File(PathUtil.getMobileAnjianUIConfigPath(), script.getId()).getAbsolutePath();
        // Only the RUN_NUM setting passes the script's repeat count; every other status sends 0.
        if (script.getSetStatue() == ScriptSetStatue.RUN_NUM)
            script4Run.setRepeat(script.getRepeat());
        else
            script4Run.setRepeat(0);
        // The runner gets the script only after all its paths and the repeat value are set.
        mqRunner.setScript(script4Run);
    }


}
