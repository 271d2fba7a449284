/*
 * A list row for one user script that shows its name, game name, modification time and size. It
 * has a multi-select mode driven by EventBus events and lets the user run or share the script from
 * its icons. setMyAppScript binds a MyAppScript and sets whether the row starts in selection mode.
 * The event handlers and the shared toggle listener flip the checkbox and post three +1/-1 counter
 * events. Tapping the play icon while logged in reuses or compiles the script's lc file, and
 * runScript then passes the paths and repeat count to MqRunner. The share label first checks login
 * and real-name status.
 */
package com.zalrezo.mobileanjian.vip.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.app.UserAppScriptActivity;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.activity.find.manager.ShareScriptManager;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.bean.MyApp;
import com.zalrezo.mobileanjian.vip.model.bean.MyAppScript;
import com.zalrezo.mobileanjian.vip.model.bean.ScriptTempInfo;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.dialog.RealNameVerifyDialog;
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

/**
 * 用户脚本布局
 */
public class UserMyAppScriptItemLinearLayout extends ItemLinearLayout implements View.OnClickListener {

    public static final String TAG = UserMyAppScriptItemLinearLayout.class.getSimpleName();

    private MyAppScript mMyAppScript;
    /**
     * Selection-mode flag. It also makes a tap on the title icon toggle the checkbox instead of
     * running the script.
     */
    private boolean isLongState;
    /**
     * One shared listener, so long-press and setMyAppScript give the same tap behaviour. It flips
     * the box, writes the result into the model, then posts +1 or -1 to the three selection
     * counters.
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
    private Context mContext;
    private Activity mActivity;

    public UserMyAppScriptItemLinearLayout(Context context,
                                           AttributeSet attrs,
                                           int defStyle) {
        super(context, attrs, defStyle);

        this.mContext = context;
    }

    public UserMyAppScriptItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * setData copies the event's script into this row's instance. Only the name and size text are
     * redrawn here; the time text is not.
     */
    public void onEventMainThread(Event.MyAppScriptRenameEvent event) {
        if (mMyAppScript.equals(event.getMyAppScript())) {
            mMyAppScript.setData(event.getMyAppScript());
            ibmgNameTv.setText(mMyAppScript.script.getName());
            ibmgFileLengthTv.setText(mMyAppScript.fileLength);
        }
    }

    /**
     * The title icon switches between img_mygame in selection mode and icon_play otherwise. Unlike
     * the folder row, the checked state is left as it is when leaving selection.
     */
    public void onEventMainThread(Event.MyAppScriptShowCheckboxEvent event) {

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

    /**
     * Every row enters selection mode on the first long-press. Only the pressed row, matched by
     * equals, toggles and reports its checkbox.
     */
    public void onEventMainThread(Event.MyAppScriptLongClickEvent event) {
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

    /**
     * Unlike the folder row, there are no exclusions: every attached script row takes the
     * select-all value.
     */
    public void onEventMainThread(Event.MyAppScriptAllCheckboxEvent event) {

        mMyAppScript.isChecked = event.isAllChecked();
        ibmgCb.setChecked(event.isAllChecked());
    }

    /**
     * Rows rebound while in selection mode set isLongState and attach the toggle listener here, so
     * they respond to taps without another long-press.
     */
    public void setMyAppScript(MyAppScript myAppScript, boolean isShowCheckBox) {
        mMyAppScript = myAppScript;

        ibmgTimeTv.setVisibility(View.VISIBLE);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the game-name label.
        if (!TextUtils.isEmpty(mMyAppScript.script.getGameName())) {
            mIbmgGameName.setVisibility(VISIBLE);
            mIbmgGameName.setText(mMyAppScript.script.getGameName());
        } else {
            mIbmgGameName.setVisibility(GONE);
        }

        if (isShowCheckBox) {
            ibmgNextIv.setVisibility(View.GONE);
            ibmgFileLengthTv.setVisibility(View.GONE);

            ibmgCb.setVisibility(View.VISIBLE);

            tvShareScript.setVisibility(View.GONE);
            isLongState = true;
            ibmgRoot.setClickable(true);
            ibmgRoot.setFocusable(true);
            ibmgRoot.setOnClickListener(mToggleCheckedListener);

        } else {
            ibmgNextIv.setVisibility(View.VISIBLE);
            ibmgFileLengthTv.setVisibility(View.VISIBLE);

            ibmgCb.setVisibility(View.GONE);

            tvShareScript.setVisibility(View.VISIBLE);
            isLongState = false;
            ibmgRoot.setFocusable(false);
            ibmgRoot.setOnClickListener(null);
            ibmgRoot.setClickable(false);

        }

        // The checkbox is restored from the model on every bind, so a reused row shows this
        // script's own selection.
        ibmgCb.setChecked(mMyAppScript.isChecked);

        // The marker only shows when isCurrentRuntime is set. INVISIBLE keeps its space so rows
        // stay aligned.
        if (mMyAppScript.isCurrentRuntime) {
            ibmgPointIv.setVisibility(VISIBLE);
        } else {
            ibmgPointIv.setVisibility(INVISIBLE);
        }

        ibmgNameTv.setText(mMyAppScript.script.getName());

        ibmgTimeTv.setText(DateFormat.format("yyyy-MM-dd kk:mm:ss", mMyAppScript.lastModifyTime));

        ibmgFileLengthTv.setText(mMyAppScript.fileLength);

        // Both icons send their clicks to onClick below, which tells them apart by view id.
        ibmgNameIconIv.setOnClickListener(this);
        tvShareScript.setOnClickListener(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ibmg_title_icon:
                SlLog.i(TAG, "onClick --> ");
                // Both cleanups run on every icon tap, before the login check and whether or not
                // the user is logged in.
                FwScriptInfoManager.getInstance().cleanPkgByBack();
                FwScriptInfoManager.getInstance().cleanMyAppOwnInfo();

                // Both UserInfoManager and MyFWConfig must report a login; otherwise the user is
                // sent to the login screen.
                if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {

                    // In selection mode the icon acts like the row tap. The break leaves the
                    // switch before any compile or run.
                    if (isLongState) {
                        ibmgCb.setChecked(!ibmgCb.isChecked());
                        mMyAppScript.isChecked = ibmgCb.isChecked();
                        EventBus.getDefault().post(new Event.MyAppScriptSelectNumberEvent(ibmgCb.isChecked() ? 1 : -1));
                        EventBus.getDefault().post(new Event.MyAppScriptSelectAllOrNoAllEvent(ibmgCb.isChecked() ? 1 : -1));
                        EventBus.getDefault().post(new Event.ActionBarBottomRMDLayoutEvent(ibmgCb.isChecked() ? 1 : -1));
                        break;
                    }

                    // A fresh Script is loaded from scriptPath, not taken from
                    // mMyAppScript.script, so running uses what is on disk.
                    Script script = ProjectHelpUtil.getScriptFromFile(new File(mMyAppScript.scriptPath));
                    compileOwnScript(script);

                } else {
                    IntentUtil.toLoginActivity(getContext());
                }


                break;
            case R.id.tv_share_script: {

                if (!UserInfoManager.getInstance().isLogin()) {
                    IntentUtil.toLoginActivity(getContext());
                    break;
                }

                // The real-name check answers through a callback. A verified user shares through
                // ShareScriptManager; anyone else gets the verification dialog.
                UserInfoManager.getInstance().isRealNameVerified(new UserInfoManager.RealNameAuthCheckCallBack() {
                    @Override
                    public void isRealNameAuth(boolean isRealNameAuth) {
                        if (isRealNameAuth) {
                            Script script = mMyAppScript.script;
                            ShareScriptManager.getInstance().compileLocalScript(script);
                        } else {
                            RealNameVerifyDialog customDialog = new RealNameVerifyDialog(mContext);
                            customDialog.show();
                        }
                    }
                });
            }

            break;
            default:
                break;

        }

    }

    /**
     * An existing lc file is run as it is. Otherwise the MQ source and UI file are compiled into
     * the default lc path using the MQ temp directory. An empty result string means success and
     * runs that output; any other string is shown as a toast.
     */
    private void compileOwnScript(final Script script) {
        if (script.getLcFile().exists()) {
            runScript(script, script.getLcFile().getAbsolutePath());
        } else {
            MQCompiler.compile(PathUtils.getMqTempPath(), script.getMQFile().getAbsolutePath(), script.getUisFile().getAbsolutePath(), PathUtil.getDefaultLcPath(), new OnCompiledCallback() {
                @Override
                public void onCompileFinished(String s) {
                    if (TextUtils.isEmpty(s)) {
                        runScript(script, PathUtil.getDefaultLcPath());
                    } else {
                        ToastUtil.showToast(mContext,s);
                    }
                }
            });
        }
    }

    /**
     * Marks the script as no longer first-run and builds a ScriptTempInfo from the row's script
     * path, category folder and type. It registers these with FwScriptInfoManager along with
     * UserAppScriptActivity, and only then configures MqRunner.
     */
    private void runScript(Script script, String lcPath) {
        script.setIsFirst(false);

        // The parent folder's MyApp is looked up from the category folder path and script type.
        MyApp myApp = ProjectHelpUtil.getMyApp(mContext,mMyAppScript.script.getCategory().getCategoryFile().getPath(), mMyAppScript.type);
        ScriptTempInfo scriptTempInfo = new ScriptTempInfo();
        scriptTempInfo.setId(script.getId());
        scriptTempInfo.setPropPath(mMyAppScript.scriptPath);
        scriptTempInfo.setCategoryPath(mMyAppScript.script.getCategory().getCategoryFile().getPath());
        scriptTempInfo.setmScriptType(mMyAppScript.type);

        SlLog.i(TAG, "compileOwnScript --> onCompileFinished MyAppScript.type=" + mMyAppScript.type);
        FwScriptInfoManager.getInstance().runScriptOwnOption(myApp,scriptTempInfo,script, mContext,UserAppScriptActivity.class);

        MqRunner mqRunner = MqRunner.getInstance();

        Script4Run script4Run = new Script4Run();

        script4Run.lcPath = lcPath;

        script4Run.atcPath = script.getATCFile().getAbsolutePath();

        // The UI config is a file named after the script id inside the app's UI config folder.
        script4Run.uiCfgPath = new File(PathUtil.getMobileAnjianUIConfigPath(), script.getId()).getAbsolutePath();

        // The script's own repeat count is used only when its set status is RUN_NUM; otherwise 0
        // is passed.
        if (script.getSetStatue() == ScriptSetStatue.RUN_NUM) {
            script4Run.setRepeat(script.getRepeat());
        } else {
            script4Run.setRepeat(0);
        }

        // Called last, after lcPath, atcPath, uiCfgPath and the repeat count are filled in.
        mqRunner.setScript(script4Run);
    }
}
