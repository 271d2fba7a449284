/*
 * Runs the app's main screen: a bottom tab bar whose clicks pass through a handler message into
 * optionFragment, which swaps the content fragment, stores the chosen tab, sets script run codes
 * and sends tab-change events. onCreate picks the starting tab from a UMBean extra, an int extra
 * or a stored preference, then starts background work: the installed-app task, update checks, the
 * connectivity and red-point receiver, a 20-second alarm-script check on mhandler and a repeating
 * AlarmManager broadcast. A LooperRunnable on mHandler polls application flags until fw pair data
 * is ready, parses it into fwPairDataList and posts LoadFWooDataComplete. EventBus events drive
 * version dialogs, login refresh and the remote-debugging socket and IM retries, and onDestroy
 * undoes most of this.
 */
package com.zalrezo.mobileanjian.vip.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cnsdijppp.cn.com.MatrixClient;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.activity.find.asyn.VAStartTask;
import com.zalrezo.mobileanjian.ipc.interfaces.OnSpecialMqCmdCallback;
import com.zalrezo.mobileanjian.connection.service.ConnectionService;
import com.zalrezo.mobileanjian.ipc.uip.UipHelper;
import com.zalrezo.mobileanjian.ipc.utils.RootUtil;
import com.zalrezo.mobileanjian.screencap.ForScreenShotActivity;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.asyn.ReadInstallAppInfoTask;
import com.zalrezo.mobileanjian.vip.activity.find.event.FintEvent;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.FindFragment;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.FwooVipFragment;
import com.zalrezo.mobileanjian.vip.activity.find.fragment.GameFragmentOnMain;
import com.zalrezo.mobileanjian.vip.activity.find.inf.UpdateBySVNVersionView;
import com.zalrezo.mobileanjian.vip.activity.find.inf.fw.FwLoginInf;
import com.zalrezo.mobileanjian.vip.activity.find.manager.BottomTabManager;
import com.zalrezo.mobileanjian.vip.activity.find.manager.FwScriptInfoManager;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.AutoScript;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.FwGameListInfo;
import com.zalrezo.mobileanjian.vip.activity.find.model.bean.UMBean;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.AbnormalGameIconOperaPresenter;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.UpdateBySVNVersionPresenter;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.fw.FwLoginPresenter;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics.AbGameLogoClickStatis;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics.FindPageDisplayStatistics;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics.FwVipBoutiqueStatistics;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics.HoneycombPageStatisPresenter;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics.RunBtnAndFloatingStatis;
import com.zalrezo.mobileanjian.vip.activity.manager.FloatAssistManager;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.event.MainActivityEvent;
import com.zalrezo.mobileanjian.vip.fragment.quickguide.QuickGuideFragment;
import com.zalrezo.mobileanjian.vip.inf.IMainActivity;
import com.zalrezo.mobileanjian.vip.db.DatabaseHelper;
import com.zalrezo.mobileanjian.vip.manager.AutorunScriptManager;
import com.zalrezo.mobileanjian.vip.manager.UpdateManager;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.model.response.UpdateResult;
import com.zalrezo.mobileanjian.vip.presenter.MainActivityPresenter;
import com.zalrezo.mobileanjian.vip.receiver.MyReceiver;
import com.zalrezo.mobileanjian.vip.remotedebugging.entity.response.IMResultInfo;
import com.zalrezo.mobileanjian.vip.remotedebugging.interfaces.IMView;
import com.zalrezo.mobileanjian.vip.remotedebugging.manager.RemoteDebuggingManager;
import com.zalrezo.mobileanjian.vip.remotedebugging.presenter.IMPresenter;
import com.zalrezo.mobileanjian.vip.service.DecompressionZipService;
import com.zalrezo.mobileanjian.vip.service.DownloadApkService;
import com.zalrezo.mobileanjian.vip.service.FwLocalDataMatchService;
import com.zalrezo.mobileanjian.vip.utils.AppUtil;
import com.zalrezo.mobileanjian.vip.utils.FileUtil;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;
import com.zalrezo.mobileanjian.vip.utils.PXKJCoreUtils;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.SwapFragmentUtil;
import com.zalrezo.mobileanjian.vip.utils.Util;
import com.zalrezo.mobileanjian.vip.view.dialog.OpenWriteSettingDialog;
import com.zalrezo.mobileanjian.vip.view.dialog.UpdateVersionDialogFragment;
import com.zalrezo.mobileanjian.vip.view.floatview.fw.FwVipKickAccountDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.help.PreferenceHelp;
import com.zalrezo.mobileanjian.vip.view.floatview.suplus.StartScriptManager;
import com.zalrezo.mobileanjian.vip.view.floatview.va.AgreementPrivacyPolicyFirstDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.va.AgreementPrivacyPolicySecondDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.va.CreateAddClickOrRecordDialog;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.mq.sdk.MqRunnerLite;
import com.zalrezo.remotedebugging.SocketMessageHelper;
import com.zalrezo.remotedebugging.bean.ServiceParam;
import com.zalrezo.remotedebugging.config.IMConfig;
import com.zalrezo.remotedebugging.event.SocketMessageEvent;
import com.zalrezo.remotedebugging.util.ServiceIntentUtil;
import com.zalrezo.util.NetworkUtils;
import com.zalrezo.util.TelephoneUtil;
import com.zalrezo.util.ToastUtil;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;
import com.syterex.gundam.tools.login.bean.LoginResultV1Info;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * app主界面,底部按钮栏由该控制
 *
 */
public class MainActivity extends BasicActivity implements View.OnClickListener, IMainActivity, FwLoginInf,
        UpdateBySVNVersionView {

    private static final String TAG = MainActivity.class.getSimpleName(); // 标记该类名

    /**
     * 内容布局
     */
    private RelativeLayout mRlContent;

    /**
     * 底部添加按钮
     */
    private ImageView mMainAddImg;

    /**
     * 快速向导按钮
     */
    private TextView mQuickGuideBtn;

    /**
     * 哔哔按钮
     */
    private TextView mTvVipPrivilege;

    /**
     * 游戏按钮
     */
    private TextView mMainGameBtn;

    /**
     * 发现模块容器
     */
    private RelativeLayout mRlFindContainer;


    /**
     * 发现按钮
     */
    private TextView findBtn;

    /**
     * 发现按钮的红点提示
     */
    private ImageView redPointIv;

    /**
     * After initView, index 0 holds a placeholder View and indices 1 to 4 hold the quick guide,
     * find, VIP and game buttons. Each index therefore lines up with TYPE_QUICK_GUIDE through
     * TYPE_ABNORMAL_GAME, and the list is always passed to selectTabIndex together with
     * currentSelect.
     */
    private List<View> tabViews = new ArrayList<View>();

    /**
     * presenter *
     */
    private MainActivityPresenter mPresenter;

    /**
     * 底部的点击事件
     */
    private OnClickCallBackMain onClickCallBackMain;
    private OnRecordCallBackMain onRecordCallBackMain;

    /**
     * 当前显示的按钮
     */
    private int currentSelect = DEFAULT_SELECT_TAB;

    private ImageView mImgAbnormal;//异常游戏图标

    /**
     * Created in onCreate, asked for the icon by module name from intToView and optionFragment,
     * and cancelled in onDestroy.
     */
    private AbnormalGameIconOperaPresenter abnormalGameIconOperaPresenter;//异常游戏图标处理器

    /**
     * Tab codes held in currentSelect and stored under the key_maim_label; preference. TYPE_USER
     * has no tab button: intToView only maps it to the AnJianME module and keeps the quick guide
     * button as the view.
     */
    public static final int TYPE_QUICK_GUIDE = 1;
    public static final int TYPE_FIND = 2;
    public static final int TYPE_VIP_Boutique = 3;
    public static final int TYPE_ABNORMAL_GAME = 4;
    public static final int TYPE_USER = 5;

    /**
     * Started on the thread pool in onCreate; onDestroy cancels it only while its status is still
     * RUNNING.
     */
    private ReadInstallAppInfoTask mReadInstallInfoTask;

    /**
     * fw配对游戏数据
     */
    public List<FwGameListInfo> fwPairDataList = new ArrayList<FwGameListInfo>();


    /**
     * Created lazily on the first onResume and reused on every later resume and by the
     * GetAjVipState handler.
     */
    private FwLoginPresenter fwLoginPresenter;

    /**
     * Holds the user-info request started by the latest onResume in which both accounts were
     * logged in, so that onDestroy can stop it; each such resume replaces the previous one.
     */
    private IBaseModel iBaseModel;

    //跳转截图界面的类型
    public static final int FIND_TOOLBOX_PAIRS = 98;
    /**
     * Type codes carried by ToForScreenShotInVa. Any of these five opens ForScreenShotActivity,
     * and any other value is ignored.
     */
    public static final int FIND_TOOLBOX_RECOMMEND = 99;
    public static final int FWOO_HEAD_PAIRS = 100;
    public static final int FWOO_HEAD_RECOMMEND_TOOL = 101;
    public static final int FWOO_LIST = 102;
    /**
     * Created in onCreate with this class's canonical name as its source; the CheckVersionEvent
     * handler acts only on results whose source equals that name.
     */
    private UpdateManager updateManager;

    /**
     * Created on the first CheckVersionBySVNEvent addressed to this class, and cancelled in
     * onDestroy when it exists.
     */
    private UpdateBySVNVersionPresenter updateBySVNVersionPresenter;//svn更新

    /**
     * Read once in onCreate from key_find_first_commein; false means the find tab has never been
     * opened, so the red point is forced visible. optionFragment writes true to the preference
     * when the find tab is chosen but leaves this field as it was read.
     */
    private boolean isFirstCommeinFind;//是否第一次进入发现

    /**
     * Set to true by intToView, which has already requested the abnormal game icon. The
     * optionFragment call that follows sees true, skips its own request and clears the flag, so
     * one selection triggers one icon request.
     */
    private boolean isLoadABGameSwitch = false;

    private AgreementPrivacyPolicyFirstDialog mAgreementPrivacyPolicyDialog;

    private LocalBroadcastManager mLbm;

    /**
     * 是否已执行过onResume --> 避免首次onResume中发送埋点事件 *
     */
    private boolean mIsInvokingOnCreate;

    /**
     * 截图界面的请求码
     */
    private static final int TO_SCREENSHOT_REQUEST_CODE = 101;

    public RelativeLayout getmRlContent() {
        return mRlContent;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before anything below touches the views, such as the red point or
        // the tab buttons.
        setContentView(R.layout.activity_main);
        SlLog.i(TAG, "onCreate --> ");
        // Registered here and unregistered in onDestroy, so every onEventMainThread method below
        // receives events only between those two calls.
        EventBus.getDefault().register(this);
        BaseApplication.getInstance().initParams();

        mReadInstallInfoTask = new ReadInstallAppInfoTask();
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets the task run in parallel instead of
        // queuing behind other tasks on the default serial executor.
        mReadInstallInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        BoxEngineRegister();

        //创建Uip功能反馈助手
        BaseApplication.getInstance().mUipHelper = new UipHelper(this);

        //读取intent中的UMBean
        umBean = getIntent().getParcelableExtra(UMBean.class.getName());
        // A UMBean extra takes priority and forces the quick guide tab. Otherwise a nonzero int
        // extra keyed by FwooVipFragment's canonical name picks the tab; 0, the default when the
        // extra is absent, falls back to the stored tab, which itself defaults to
        // DEFAULT_SELECT_TAB (1). Example: an extra of 3 selects TYPE_VIP_Boutique.
        if (umBean != null) {
            currentSelect = TYPE_QUICK_GUIDE;
        } else {
            //根据intent或本地记录决定选中的页签
            int indicatorValue = getIntent().getIntExtra(FwooVipFragment.class.getCanonicalName(), 0);
            if (indicatorValue != 0) {
                currentSelect = indicatorValue;
            } else {
                currentSelect = SharepreferenceUtil.getSharePreInt(MainActivity.this, "share_file_name", "key_maim_label;", DEFAULT_SELECT_TAB);
            }
        }
        //加载异常游戏图标
        abnormalGameIconOperaPresenter = new AbnormalGameIconOperaPresenter(mImgAbnormal, this);
        // Must run after the icon presenter is created, because intToView calls
        // abnormalGameIconRequest on it. A fresh start opens the chosen tab through
        // optionFragment. A restore pops the back stack, takes back the fragment class name saved
        // in onSaveInstanceState and passes it to SwapFragmentUtil.hideFragmentForException;
        // cancleBtn is then set to the selected button, so a later click on it counts as a repeat.
        // That branch uses mPresenter, which only initDataAfterView assigns.
        if (savedInstanceState == null) {
            optionFragment(intToView());
        } else {
            // 恢复时回到主界面
            getSupportFragmentManager().popBackStack();
            setCurrentFragmentClassName(savedInstanceState.getString("currentFragmentTag"));
            if (!TextUtils.isEmpty(getCurrentFragmentClassName())) {
                SwapFragmentUtil.hideFragmentForException(getSupportFragmentManager(),
                        getCurrentFragmentClassName());
                cancleBtn = intToView();
                mPresenter.selectTabIndex(tabViews, currentSelect);
            }
        }

        //版本更新管理
        updateManager = new UpdateManager(MainActivity.class.getCanonicalName());
        //版本更新
        updateManager.checkUpdate(this);

        // First run (flag false): the red point is shown and find_ked_point is stored as true.
        // Later runs: a true find_ked_point shows the dot unless the quick guide tab is selected,
        // in which case the flag is cleared and the dot hidden; a false flag hides it.
        isFirstCommeinFind = SharepreferenceUtil.getSharePreBoolean(BaseApplication.getInstance(), "share_file_name", "key_find_first_commein", false);
        if (!isFirstCommeinFind) {
            redPointIv.setVisibility(View.VISIBLE);
            SharepreferenceUtil.putSharePreBoolean(MainActivity.this, "share_file_name", "find_ked_point", true);
        } else {
            boolean ShowResPoint = SharepreferenceUtil.getSharePreBoolean(MainActivity.this, "share_file_name", "find_ked_point", false);
            if (ShowResPoint) {
                if (currentSelect == TYPE_QUICK_GUIDE) {
                    SharepreferenceUtil.putSharePreBoolean(MainActivity.this, "share_file_name", "find_ked_point", false);
                    redPointIv.setVisibility(View.GONE);
                } else {
                    redPointIv.setVisibility(View.VISIBLE);
                }
            } else {
                redPointIv.setVisibility(View.GONE);
            }
        }

        mLbm = LocalBroadcastManager.getInstance(this);
        // A single receiver handles both connectivity changes and RED_POSITION; onDestroy
        // unregisters it.
        registerReceiver();

        //推送
        String token = PushAgent.getInstance(this).getRegistrationId();
        // The push registration id is only logged here.
        LogUtils.logError("device_token:" + token);

        //初始化矩阵客户端
        if (!BaseApplication.getInstance().isEmulator) {
            // Runs only when the device is not an emulator; onDestroy checks the same flag before
            // calling destory, so initialisation and teardown stay paired.
            Log.e("zzz", "免费--AppContext--!isEmulator");
            MatrixClient.init(this, "YOUR_MATRIX_APP_ID");
        }

        //设置特殊命令的回调
        MqRunnerLite.getInstance().setOnSpecialMqCmdCallback(new OnSpecialMqCmdCallback() {

            // Forwarded to mHandler as VA_LAUNCH_APP so that PXKJCoreUtils.launchApp runs on the
            // main looper whatever thread calls this callback.
            @Override
            public void launchApp(String packageName) {
                SlLog.i(TAG, "launchApp --> packageName=" + packageName);
                Message message = mHandler.obtainMessage();
                message.what = VA_LAUNCH_APP;
                message.obj = packageName;
                mHandler.sendMessage(message);
            }

            // Only launchApp acts on a command; the other callbacks do nothing, and the two
            // package queries return null.
            @Override
            public void keyPress(int keycode) {

            }

            @Override
            public void inputText(String text) {

            }

            @Override
            public void killApp(String packageName) {
            }

            @Override
            public String getRunningPackages() {
                return null;
            }

            @Override
            public String getForegroundPackage() {
                return null;
            }

            @Override
            public void doSpecialFuction(int function, String params) {
            }
        });

        // The remote-debugging IM starts at launch only when the preference enables it; otherwise
        // a RemoteDebuggingIMInit event can start it later.
        if (PreferenceHelp.isRemoteDebugging(this)) {
            cloudIMInitJudgeOperate();
        }
        startService(new Intent(this, ConnectionService.class));
        // Called directly here; the agreement dialogs also lead into this check through their
        // click handlers.
        showOpenWriteSettingDialogJudgeOperate();

        /**
         * 运行闹钟去初始化
         */
        DatabaseHelper.getHelper(this).insertOtherTable();
        // The auto-run manager is initialised and its date updated before initRun starts polling
        // AddCorksRunNow.
        AutorunScriptManager.getInstance().init(this);
        AutorunScriptManager.getInstance().updateDate();

        // initRun starts the in-process 20-second check, and startRemind schedules the system
        // alarm broadcast.
        initRun();
        startRemind();

    }

    private TimerTask task;
    private Timer timer;

    /**
     * 每20秒检查一次是否需要运行闹钟脚本
     */
    private void initRun() {
        // The runnable checks first with no delay and then reposts itself every 20 000 ms on
        // mhandler. When AddCorksRunNow returns 0 it sends a message with what set to 1, and
        // mhandler's handleMessage runs the alarm-script logic for it; that handler ignores what.
        // The loop ends only when onDestroy calls removeCallbacksAndMessages(null).
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                long time = AutorunScriptManager.getInstance().AddCorksRunNow();
                Log.e("闹钟", "当前闹钟，需不需要跑脚本" + time);
                if (time == 0) {
                    Message mess = new Message();
                    mess.what = 1;
                    mhandler.sendMessage(mess);
                }
                // Reposted after every check, whether or not a run was triggered.
                mhandler.postDelayed(this, 20 * 1000);
            }
        };
        mhandler.postDelayed(runnable, 0);
    }

    /**
     * 协议弹框
     */
    private void showAgreementPrivacyPolicyFirstDialog() {
        //标志是否已经显示过协议弹框
        boolean hasShow = SharepreferenceUtil.getSharePreBoolean(MainActivity.this, AgreementPrivacyPolicyFirstDialog.TAG, "has_show_agreement_privacy_policy_dialog", false);
        // Shown only when the preference says it was never shown and it is not already on screen;
        // otherwise the flow goes straight to the write-settings check. In the click callback,
        // type 100 leads to the write-settings check and any other type opens the second dialog.
        if (!hasShow && !AgreementPrivacyPolicyFirstDialog.isShowingAgreementPrivacyPolicyFirstDialog()) {
            AgreementPrivacyPolicyFirstDialog.showAgreementPrivacyPolicyFirstDialog(this, getString(R.string.agreement_privacy_policy_first_dialog), new AgreementPrivacyPolicyFirstDialog.DialogClickListener() {
                @Override
                public void onClick(int type) {
                    if (type == 100) {
                        //显示修改系统设置授权弹框
                        showOpenWriteSettingDialogJudgeOperate();
                    } else {
                        //显示第二次协议弹框
                        showAgreementPrivacyPolicySecondDialog();
                    }
                }
            });
        } else {
            //已经显示过，则直接判断是否弹出修改系统设置授权
            showOpenWriteSettingDialogJudgeOperate();
        }


    }

    private void showAgreementPrivacyPolicySecondDialog() {
        /**
         * 再次显示协议弹框
         * */
        if (!AgreementPrivacyPolicySecondDialog.isShowingDownloadFeWooDialog()) {
            AgreementPrivacyPolicySecondDialog.showDownloadFeWooDialog(MainActivity.this, getString(R.string.agreement_privacy_policy_second_dialog), new AgreementPrivacyPolicySecondDialog.DialogClickListener() {
                @Override
                public void onClick(int type) {
                    // Type 100 reopens the first dialog. Any other type sets isEixt to true before
                    // calling eixt, so eixt takes its shutdown branch at once instead of showing
                    // the exit toast.
                    if (type == 100) {
                        //返回，再次showFirstDialog
                        showAgreementPrivacyPolicyFirstDialog();

                    } else {
                        //退出应用
                        isEixt = true;
                        eixt();
                    }
                }
            });
        }
    }

    //box注册
    private void BoxEngineRegister() {
    }

    /**
     * mainactivity在打开时会回调onCreate,如果mainactivity未被销毁再次打开会回调onNewIntent
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        SlLog.i(TAG, "onNewIntent --> ");
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; without it the UMBean would still be
        // read from the launch intent. Only a UMBean extra switches tabs here. Since
        // optionFragment tests the quick guide button before the repeat-click check, the guide is
        // reopened even when it is already the current tab.
        setIntent(intent);
        //读取intent中的UMBean
        umBean = getIntent().getParcelableExtra(UMBean.class.getName());
        if (umBean != null) {
            currentSelect = TYPE_QUICK_GUIDE;
            optionFragment(intToView());
        }
    }

    /**
     * 屏蔽默认ActionBar
     */
    @Override
    protected void initActionBar() {

    }

    @Override
    public void initDataBeforView() {

    }

    @Override
    public void initDataAfterView() {
        mPresenter = new MainActivityPresenter(this);
        // The null check keeps a single LooperRunnable; onStart drops any pending post and
        // schedules the first poll 100 ms later.
        if (looperRunnable == null) {
            looperRunnable = new LooperRunnable();
            looperRunnable.onStart();
        }
    }

    @Override
    public void initView() {

        mQuickGuideBtn = (TextView) findViewById(R.id.quick_guide_btn);
        findBtn = (TextView) super.findViewById(R.id.am_find_btn);
        redPointIv = (ImageView) super.findViewById(R.id.am_find_new_red_iv);
        mTvVipPrivilege = (TextView) super.findViewById(R.id.am_vip_btn);
        mRlContent = (RelativeLayout) findViewById(R.id.am_content_layout);
        mMainAddImg = (ImageView) findViewById(R.id.main_add_iv);
        mMainGameBtn = (TextView) findViewById(R.id.am_game_btn);
        mImgAbnormal = (ImageView) findViewById(R.id.iv_main_abnormal_game);
        mRlFindContainer = (RelativeLayout) findViewById(R.id.rl_find_container);
        // Placeholder at index 0, so the four buttons added below land on indices 1 to 4, matching
        // the TYPE_ codes.
        tabViews.add(new View(this));

        // A true setting hides a tab. Hidden buttons are still added to tabViews, so the indices
        // stay fixed whether or not a tab is visible.
        if (AppUtil.shouldHideTXItems()
                || BottomTabManager.getInstance().getSettingByTabName("boutique_assist_switch")) {
            mTvVipPrivilege.setVisibility(View.GONE);
        }
        if (AppUtil.shouldHideMainGameBtn()
                || BottomTabManager.getInstance().getSettingByTabName("game_switch")) {
            mMainGameBtn.setVisibility(View.GONE);
        }
    /*根据find_switch设置决定是否隐藏发现模块*/
        if (BottomTabManager.getInstance().getSettingByTabName("find_switch")) {
            SlLog.i(TAG, "FIND_SWITCH --> hide");
            mRlFindContainer.setVisibility(View.GONE);
        }
        tabViews.add(mQuickGuideBtn);
        tabViews.add(findBtn);
        tabViews.add(mTvVipPrivilege);
        tabViews.add(mMainGameBtn);
    }


    @Override
    public void initListener() {
        mQuickGuideBtn.setOnClickListener(this);
        findBtn.setOnClickListener(this);
        mTvVipPrivilege.setOnClickListener(this);
        mMainGameBtn.setOnClickListener(this);
        mMainAddImg.setOnClickListener(this);
    }

    public interface OnClickCallBackMain {
        void onClickClick(int typee);
    }

    public interface OnRecordCallBackMain {
        void onClickRecord(int typee);
    }

    /**
     * 点击事件
     *
     * @param v View
     */

    @Override
    public void onClick(View v) {

        // The add button opens the create/record dialog directly, and the isShowingDialog check
        // keeps repeated taps from stacking dialogs. Every other view registered here is a tab
        // button; it is posted to mHandler as CLICK_DELAY_MSG with no delay, so optionFragment
        // runs on a later pass of the main looper, after the click callback has returned.
        if (v == mMainAddImg) {
            MobclickAgent.onEvent(this, "Add");
            //如果弹框已经显示，则不再显示（防止重复点击显示多次）
            if (!CreateAddClickOrRecordDialog.isShowingDialog()) {
                //创建创建-录制弹框
                CreateAddClickOrRecordDialog.showDialog(getSupportFragmentManager());
            }
        } else {
            SlLog.i(TAG, "onClick --> 点击底部切换页面延迟0.2秒");
            Message message = mHandler.obtainMessage();
            message.obj = v;
            message.what = CLICK_DELAY_MSG;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 根据currentSelect返回对应的底部按钮,并请求异常游戏图标
     */
    private View intToView() {
        // Tells the optionFragment call that follows not to request the icon again, because this
        // method requests it below.
        isLoadABGameSwitch = true;

        String module = "AnJianSuspendedAdvertising";
        View currentView = mQuickGuideBtn;
        // Starts from the quick guide button and the ad module, and each case overrides only what
        // differs. Example: currentSelect 3 gives mTvVipPrivilege and AnJianVIP; 5 keeps the quick
        // guide button but uses AnJianME; an unknown value keeps both defaults.
        switch (currentSelect) {
            case TYPE_QUICK_GUIDE:
                currentView = mQuickGuideBtn;
                break;

            case TYPE_FIND:
                currentView = findBtn;
                module = "AnJianSuspendedAdvertising";
                // Records the find page display for the opening selection; optionFragment records
                // it itself only on the path where it makes its own icon request.
                FindPageDisplayStatistics.getInstance().findPageModuleDisStatis(this, FindPageDisplayStatistics.FIND_PAGE_WHOLE);
                break;

            case TYPE_VIP_Boutique:
                currentView = mTvVipPrivilege;
                module = "AnJianVIP";
                break;

            case TYPE_ABNORMAL_GAME:
                currentView = mMainGameBtn;
                break;

            case TYPE_USER:
                module = "AnJianME";
                break;
        }
        setAbnormalGameLogoMargin(currentView);
        //请求异常游戏图标
        abnormalGameIconOperaPresenter.abnormalGameIconRequest(module);
        return currentView;
    }

    /**
     * Class name of the fragment last shown by optionFragment; onSaveInstanceState writes it as
     * currentFragmentTag.
     */
    private String savedInstanceFragmentTag;
    /**
     * Last button handled by optionFragment; a later call with the same button is treated as a
     * repeat click and returns early.
     */
    private View cancleBtn;

    /**
     * Stays -1 until the first optionFragment call, so the opening selection sends no buried
     * event; after that an event is sent only when the tab actually changes.
     */
    private int mLstSelect = -1;

    /**
     * 切换页签
     *
     * @param v
     */
    private void optionFragment(View v) {
        SlLog.i(TAG, "optionFragment -->");
        // The module defaults to the ad module and becomes AnJianVIP only for the VIP tab; the
        // quick guide and game tabs keep the default.
        String module = "AnJianSuspendedAdvertising";
        // 快速向导按钮
        if (v == mQuickGuideBtn) {
            SlLog.i(TAG, "optionFragment --> Guide_One");
            MobclickAgent.onEvent(this, "Guide_One");
            currentSelect = TYPE_QUICK_GUIDE;
            localSwapFragment(QuickGuideFragment.class.getName(), R.id.am_content_layout, false, null);
            savedInstanceFragmentTag = getCurrentFragmentClassName();
            //重复点击当前按钮
        } else if (v == cancleBtn) {
            // Repeat click: nothing is swapped or stored. Only a UMBean of type 2 re-posts
            // UMEvent, and the method then returns before the preference write, tab highlight,
            // icon request and statistics.
            if (umBean != null) {
                if (umBean.getType() == 2) {
                    EventBus.getDefault().post(new FintEvent.UMEvent());
                }
            }
            return;
            //发现按钮
        } else if (v == findBtn) {
            MobclickAgent.onEvent(this, "Find_three");
            // The find tab marks its first visit in the preference, then hides the red point and
            // clears find_ked_point. The umBean, which may be null, is handed to FindFragment.
            if (!isFirstCommeinFind) {
                SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), "share_file_name", "key_find_first_commein", true);
            }
            redPointIv.setVisibility(View.GONE);
            SharepreferenceUtil.putSharePreBoolean(MainActivity.this, "share_file_name", "find_ked_point", false);

            currentSelect = TYPE_FIND;

            localSwapFragment(FindFragment.class.getName(), R.id.am_content_layout, false, umBean != null ? umBean : null);
            savedInstanceFragmentTag = getCurrentFragmentClassName();
            module = "AnJianSuspendedAdvertising";
            //哔哔按钮
        } else if (v == mTvVipPrivilege) {
            MobclickAgent.onEvent(this, "BeeScript");
            currentSelect = TYPE_VIP_Boutique;
            localSwapFragment(FwooVipFragment.class.getName(), R.id.am_content_layout, false, null);
            savedInstanceFragmentTag = getCurrentFragmentClassName();
            module = "AnJianVIP";
            //游戏按钮
        } else if (v == mMainGameBtn) {
            MobclickAgent.onEvent(this, "Game");
            currentSelect = TYPE_ABNORMAL_GAME;
            localSwapFragment(GameFragmentOnMain.class.getName(), R.id.am_content_layout, false, null);
            savedInstanceFragmentTag = getCurrentFragmentClassName();
        }
        // Stored so the next cold start can reopen this tab; onCreate reads the same key.
        SharepreferenceUtil.putSharePreInt(MainActivity.this, "share_file_name", "key_maim_label;", currentSelect);
        mPresenter.selectTabIndex(tabViews, currentSelect);
        // 记录点击的按钮，重复点击按钮无效。
        cancleBtn = v;
        LogUtils.logError("FindPageDisplayStatistics " + isLoadABGameSwitch);
        // Example: onCreate calls optionFragment(intToView()); intToView set the flag and already
        // requested the icon, so here the request is skipped and the flag cleared. A later click
        // arrives with false and requests the icon itself, and for the find tab also records the
        // display statistic and posts RefreshFindPageStatisEvent.
        if (!isLoadABGameSwitch) {
            abnormalGameIconOperaPresenter.abnormalGameIconRequest(module);
            if (v == findBtn) {
                FindPageDisplayStatistics.getInstance().findPageModuleDisStatis(this, FindPageDisplayStatistics.FIND_PAGE_WHOLE);
                //通知发现子模块进行统计
                EventBus.getDefault().post(new Event.RefreshFindPageStatisEvent(true));
            }
        } else {
            isLoadABGameSwitch = false;
        }
        // Recomputed after each switch because the icon's right margin depends on which tab is
        // selected.
        setAbnormalGameLogoMargin(v);

        // Each tab sets its own fixed pair of root-type and run-type strings on
        // StartScriptManager; a repeat click has already returned, so it leaves them unchanged.
        if (v == mQuickGuideBtn) {
            StartScriptManager.getInstance().setCurrentRootType("11");
            StartScriptManager.getInstance().setCurrentRunType("31");
        } else if (v == findBtn) {
            StartScriptManager.getInstance().setCurrentRootType("6");
            StartScriptManager.getInstance().setCurrentRunType("26");
        } else if (v == mTvVipPrivilege) {
            StartScriptManager.getInstance().setCurrentRootType("9");
            StartScriptManager.getInstance().setCurrentRunType("29");
        } else if (v == mMainGameBtn) {
            StartScriptManager.getInstance().setCurrentRootType("8");
            StartScriptManager.getInstance().setCurrentRunType("28");

        }

        // Example: switching from tab 1 to tab 2 posts FindBuriedEvent; the first call, while
        // mLstSelect is -1, and calls that keep the same tab post nothing.
        if (mLstSelect != -1 && mLstSelect != currentSelect) {
            judgeCurrentTabToSendBuriedEvent();
        }
        mLstSelect = currentSelect;

    }

    /**
     * 异常游戏图标
     *
     * @param v
     */

    private void setAbnormalGameLogoMargin(View v) {
        // Changes only the right and bottom margins: 20 dp on the right for the VIP tab and 5 dp
        // elsewhere, with 200 dp at the bottom in both cases, each converted with dip2px. The cast
        // requires the icon's layout params to be RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgAbnormal.getLayoutParams();
        if (v == mTvVipPrivilege) {
            layoutParams.setMargins(0, 0, Util.dip2px(this, 20), Util.dip2px(this, 200));
        } else {
            layoutParams.setMargins(0, 0, Util.dip2px(this, 5), Util.dip2px(this, 200));
        }
        mImgAbnormal.setLayoutParams(layoutParams);

    }

    public void onEventMainThread(Event.MainActivityEvent mainActivityEvent) {
        View inflate = findViewById(R.id.am_bottom_layout);
        // Fragments can hide or show the whole bottom bar by posting this event with isShowBottm.
        inflate.setVisibility(mainActivityEvent.isShowBottm ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(Event.FlashClock calculate) {
        // Only logs that the alarm should be recalculated.
        com.beltato.download.util.Log.e("闹钟", "收到重新计算闹钟");
    }

    public void setOnClickCallBackMain(OnClickCallBackMain onClickCallBackMain) {
        this.onClickCallBackMain = onClickCallBackMain;
    }

    public void setOnRecordCallBackMain(OnRecordCallBackMain onRecordCallBackMain) {
        this.onRecordCallBackMain = onRecordCallBackMain;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created once and kept; the GetAjVipState handler also relies on this instance.
        if (fwLoginPresenter == null) {
            fwLoginPresenter = new FwLoginPresenter(this);
        }
        SlLog.i(TAG, "onResume --> ");
        //ajian与fw都已登录
        if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
            // Both accounts logged in: the VIP login is refreshed with UserID parsed as a long
            // (Long.parseLong throws NumberFormatException on a non-numeric id), and a user-info
            // request is started whose success posts RefreshVipBtn. The request is kept in
            // iBaseModel so that onDestroy can stop it.
            SlLog.i(TAG, "loginall --> ");
            fwLoginPresenter.loginNewAjian(Long.parseLong(UserInfoManager.getInstance().getUserInfo().UserID), UserInfoManager.getInstance().getUserInfo().UserName);

            iBaseModel = MyFWConfig.get().requestUserInfoEvent(new GetDataListener() {
                @Override
                public void onSuccess(Object o) {
                    MyFWConfig.get().getUserInfo();
                    //刷新vip按钮
                    EventBus.getDefault().post(new Event.RefreshVipBtn());
                }

                @Override
                public void onFaulure(int i) {

                }
            });
        } else if (UserInfoManager.getInstance().isLogin()) {
            // Only the ajian account is logged in: the fw account login is attempted. When
            // old_version_update_login_first reads true, which is also its default,
            // is_old_version_update is set; the first flag is not changed here, so the mark is
            // written on every such resume.
            fwLoginPresenter.loginFwAccount();
            SlLog.i(TAG, "loginFwAccount --> ");
            //旧版本升级后首次登录时做标记
            boolean isLoginFirst = SharepreferenceUtil.getSharePreBoolean(MainActivity.this, "share_file_name", "old_version_update_login_first", true);

            if (isLoginFirst) {
                SharepreferenceUtil.putSharePreBoolean(MainActivity.this, "share_file_name", "is_old_version_update", true);
            }
        }

        SlLog.i(TAG, "onResume --> mIsInvokingOnCreate=" + mIsInvokingOnCreate);

        // The first resume after creation only sets mIsInvokingOnCreate; each later resume posts
        // the buried event for the current tab.
        if (!mIsInvokingOnCreate) {
            mIsInvokingOnCreate = true;
        } else {
            // 发送页面跳转埋点事件
            judgeCurrentTabToSendBuriedEvent();
        }
    }

    /**
     * 发送页面跳转埋点事件
     */

    private void judgeCurrentTabToSendBuriedEvent() {
        // Maps currentSelect to one buried event; TYPE_USER and any other code post nothing.
        SlLog.i(TAG, "judgeCurrentTabToSendBuriedEvent --> currentSelect=" + currentSelect);
        switch (currentSelect) {
            case TYPE_QUICK_GUIDE:
                EventBus.getDefault().post(new Event.QuickGuideBuriedEvent());
                break;

            case TYPE_FIND:
                EventBus.getDefault().post(new Event.FindBuriedEvent());
                break;

            case TYPE_VIP_Boutique:
                EventBus.getDefault().post(new Event.FWVipBuriedEvent());
                break;

            case TYPE_ABNORMAL_GAME:
                EventBus.getDefault().post(new Event.GameBuriedEvent());
                break;

            default:
                break;
        }
    }

    /**
     * 初始化程序 退出标记
     *
     * @param event
     */
    public void onEventMainThread(MainActivityEvent.InitExitEvent event) {
        // Resets the exit state so that the next back press shows the toast again instead of
        // quitting.
        isEixt = false;
    }

    /**
     * 取得vip状态
     *
     * @param event
     */
    public void onEventMainThread(Event.GetAjVipState event) {
        // Repeats the VIP login refresh from onResume, but only when both accounts are logged in.
        if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
            fwLoginPresenter.loginNewAjian(Long.parseLong(UserInfoManager.getInstance().getUserInfo().UserID), UserInfoManager.getInstance().getUserInfo().UserName);
        }
    }

    public void onEventMainThread(final MainActivityEvent.ShowRedPointEvent event) {
        // On the quick guide tab the dot stays hidden while the flag is still stored as true. The
        // RED_POSITION broadcast then reaches ConnectionChangeReceiver, which clears the flag
        // again while the quick guide tab is selected.
        if (currentSelect == TYPE_QUICK_GUIDE) {
            redPointIv.setVisibility(View.GONE);
        } else {
            redPointIv.setVisibility(View.VISIBLE);
        }
        SharepreferenceUtil.putSharePreBoolean(MainActivity.this, "share_file_name", "find_ked_point", true);
        Intent mIntent = new Intent("RED_POSITION");
        sendBroadcast(mIntent);

    }

    /**
     * 请求h5界面
     *
     * @param event
     */
    public void onEventMainThread(MainActivityEvent.H5GameGetDataInfoEvent event) {
        loadH5GameIcon();
    }

    /**
     * 云端IM初始化
     *
     * @param event
     */
    public void onEventMainThread(MainActivityEvent.RemoteDebuggingIMInit event) {
        // Starts the IM on request when the preference check in onCreate did not.
        cloudIMInitJudgeOperate();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinds the download service on every stop, not only when the activity is destroyed.
        BaseApplication.getInstance().unBindDownloadService();
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate and the handlers started: the EventBus registration, the receiver,
        // the statistics singletons, pending requests, the posts and messages on both handlers,
        // the install-info task and the client initialised in onCreate.
        super.onDestroy();
        SlLog.i(TAG, "onDestroy -->　");
        EventBus.getDefault().unregister(this);
        //释放广播
        unregisterReceiver();
        HoneycombPageStatisPresenter.onReleaseMemory();
        RunBtnAndFloatingStatis.onReleaseMemory();
        FindPageDisplayStatistics.getInstance().onCancel();
        FindPageDisplayStatistics.onReleaseMemory();
        FwVipBoutiqueStatistics.onReleaseMemory();
        if (iBaseModel != null) {
            iBaseModel.stopRequest();
        }
        if (updateBySVNVersionPresenter != null) {
            updateBySVNVersionPresenter.onCancel();
        }
        abnormalGameIconOperaPresenter.onCancel();
        if (looperRunnable != null) {
            // Removing the runnable drops any pending 100 ms poll before the field is cleared.
            mHandler.removeCallbacks(looperRunnable);
            looperRunnable = null;
        }
        mHandler.removeMessages(MSG_CLOUD_IM_INIT);
        // A null token removes every callback and message on mhandler, ending the 20-second
        // initRun loop along with any pending alarm message.
        mhandler.removeCallbacksAndMessages(null);
        //取消任务
        if (mReadInstallInfoTask != null && mReadInstallInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
            // cancel(true) also interrupts the worker thread; a task that is pending or already
            // finished is left alone.
            mReadInstallInfoTask.cancel(true);
            mReadInstallInfoTask = null;
        }
        //取消异常游戏logo请求
        AbGameLogoClickStatis.getInstance().onCancel();
        AbGameLogoClickStatis.onReleaseMemory();

        //销毁矩阵客户端
        if (!BaseApplication.getInstance().isEmulator) {
            Log.e("zzz", "免费--ElfinFreeActivity--onDestroy:摧毁");
            MatrixClient.destory(this);
        }
    }

    /**
     * Back-press state. While false, eixt only shows the exit toast and sets it; while true, eixt
     * stores the tab, stops the fw SDK and three services and kills the process.
     * dispatchTouchEvent resets it on every touch, so the two presses must come with no touch in
     * between.
     */
    private boolean isEixt = false;

    private void eixt() {
        if (!isEixt) {
            isEixt = true;
            ToastUtil.showToast(MainActivity.this, getResources().getString(R.string.common_message_exit_app));
        } else {
            // The current tab is stored before the process is killed, so the next launch reopens
            // it.
            SharepreferenceUtil.putSharePreInt(MainActivity.this, "share_file_name", "key_maim_label;", currentSelect);
            //退出fwSDK
            MyFWConfig.get().killSyteRex();
            stopService(new Intent(MainActivity.this, DownloadApkService.class));
            stopService(new Intent(MainActivity.this, DecompressionZipService.class));
            stopService(new Intent(MainActivity.this, FwLocalDataMatchService.class));
            BaseApplication.getInstance().onKillProcess();
        }
    }

    @Override
    public void onBackPressed() {
        // While the user fragment is in edit mode, back cancels editing through an event and never
        // counts as an exit press.
        boolean isEdit =
                SharepreferenceUtil.getSharePreBoolean(MainActivity.this, "share_file_name", "key_userfragment_edit", false);
        if (isEdit) {
            EventBus.getDefault().post(new Event.CancleUserFragmentEditStateEvent());
            return;
        }
        eixt();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this tag back when the activity is recreated.
        outState.putString("currentFragmentTag", savedInstanceFragmentTag);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch disarms the pending exit set by a first back press.
        isEixt = false;
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 版本更新
     *
     * @param checkVersionEvent
     */
    public void onEventMainThread(Event.CheckVersionEvent checkVersionEvent) {
        // Update results arrive on EventBus; only those whose source matches this class's name,
        // the one given to UpdateManager in onCreate, are handled here.
        UpdateResult.Data data = checkVersionEvent.getData();
        if (data.getSource().equals(MainActivity.class.getCanonicalName())) {
            versionUpdateHandler(data);
        }
    }

    private void versionUpdateHandler(UpdateResult.Data data) {
        SlLog.i(TAG, "versionUpdateHandler --> ");
        // Type "1" is an optional update. The value read under version_update_isvalid is treated
        // as the earliest next showing: 0 (no value) or a time already passed lets the dialog
        // show, after now plus 86 400 000 ms (24 hours) is written through Util.putSharePreLong.
        // Type "2" always shows the dialog, and any other type shows nothing.
        if (data.getType().equals("1")) {
            long time = System.currentTimeMillis();
            long saveSharePreTime =
                    SharepreferenceUtil.getSharePreLong(MainActivity.this, "share_file_name", "version_update_isvalid", 0);
            if (saveSharePreTime == 0 || time >= saveSharePreTime) {
                Util.putSharePreLong("version_update_isvalid", time + 86400000L);
                UpdateVersionDialogFragment updateVersionDialogFragment = UpdateVersionDialogFragment.getInstance(data);
                updateVersionDialogFragment.show(getSupportFragmentManager(), "UpdateVersionDialogFragment");
            }
        } else if (data.getType().equals("2")) {
            UpdateVersionDialogFragment updateVersionDialogFragment = UpdateVersionDialogFragment.getInstance(data);
            updateVersionDialogFragment.show(getSupportFragmentManager(), "UpdateVersionDialogFragment");
        }
    }

    public void onEventMainThread(Event.CheckVersionBySVNEvent event) {
        SlLog.i(TAG, "onEventMainThread --> ");
        // The presenter is created on the first matching event; its result returns through
        // onSuccessUpdateBySVN into the same versionUpdateHandler.
        if (MainActivity.class.getCanonicalName().equals(event.source)) {
            if (updateBySVNVersionPresenter == null) {
                updateBySVNVersionPresenter = new UpdateBySVNVersionPresenter(this);
            }
            updateBySVNVersionPresenter.loadUpdateBySvnVersion(this, TelephoneUtil.getVersionName(this), "1459");
        }
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For RED_POSITION on the quick guide tab, the dot is hidden and the flag cleared.
            // Every broadcast, including RED_POSITION, then goes on to the connectivity check
            // below.
            if (intent.getAction().equals("RED_POSITION")) {
                if (currentSelect == TYPE_QUICK_GUIDE) {
                    redPointIv.setVisibility(View.GONE);
                    SharepreferenceUtil.putSharePreBoolean(MainActivity.this, "share_file_name", "find_ked_point", false);
                }
            }
            // Mobile and wifi are checked separately; either one being connected counts as online.
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // The network counts as absent when neither mobile nor wifi is connected (a null
            // NetworkInfo counts as not connected).
            if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
                // Offline: the current dot state is saved into find_ked_point before the dot is
                // hidden, so when the network returns the else branch restores it from that flag.
                // Example: the dot was visible, the network drops, the flag becomes true and the
                // dot hides; on reconnect the flag shows it again.
                if (redPointIv.getVisibility() == View.GONE) {
                    SharepreferenceUtil.putSharePreBoolean(MainActivity.this, "share_file_name", "find_ked_point", false);
                }
                if (redPointIv.getVisibility() == View.VISIBLE) {
                    SharepreferenceUtil.putSharePreBoolean(MainActivity.this, "share_file_name", "find_ked_point", true);
                }
                redPointIv.setVisibility(View.GONE);

                return;
            } else {
                boolean isShowResPoint = SharepreferenceUtil.getSharePreBoolean(MainActivity.this, "share_file_name", "find_ked_point", false);
                if (isShowResPoint) {
                    redPointIv.setVisibility(View.VISIBLE);
                } else {
                    redPointIv.setVisibility(View.GONE);
                }

            }
        }
    }


    @Override
    public void loadH5GameIcon() {

    }

    @Override
    public void loginSuccess() {
        // Tells other screens that the login state changed.
        EventBus.getDefault().post(new Event.ExitOrLoginAccountEvent(true));
    }

    /**
     * 登陆失败
     */
    @Override
    public void loginFailure() {
        // Stored user info is cleared before the toast, so the next onResume treats the user as
        // logged out.
        UserInfoManager.getInstance().clearShareUserInfo();
        ToastUtil.showToast(MainActivity.this, getString(R.string.login_error));
    }

    /**
     * 强制踢人
     *
     * @param loginResultV1Info
     */
    @Override
    public void loginKick(LoginResultV1Info loginResultV1Info) {
        // Shown when the login result reports the account was kicked.
        FwVipKickAccountDialog fwVipAccountLogin = new FwVipKickAccountDialog(MainActivity.this, loginResultV1Info, false);
        fwVipAccountLogin.show();
    }


    //用户登陆或者退出操作事件
    public void onEventMainThread(Event.VipLoginOperaEvent event) {
        // Only type 2 refreshes the login state and the ads; other types are ignored.
        if (event.type == 2) {
            //刷新登录状态
            EventBus.getDefault().post(new Event.ExitOrLoginAccountEvent(true));
            //刷新广告
            EventBus.getDefault().post(new Event.RefreshAdEvent(true));
        }
    }

    /**
     * svn版本更新检测成功的回调
     */
    @Override
    public void onSuccessUpdateBySVN(UpdateResult updateResult) {
        // Reuses versionUpdateHandler, without the source check that the CheckVersionEvent path
        // applies.
        UpdateResult.Data data = updateResult.getData();
        versionUpdateHandler(data);
    }

    /**
     * 解析fw配对游戏数据
     */
    private void parseFwJson(String json) {
        // TypeToken keeps the generic List<FwGameListInfo> type, which a plain class literal
        // cannot express, so Gson builds FwGameListInfo elements.
        Gson gson = new Gson();
        Type type = new TypeToken<List<FwGameListInfo>>() {
        }.getType();
        // Malformed JSON returns early before clear(), so the old list contents survive a failed parse. A
        // JSON text of "null" yields a null list, and the size call below then throws.
        List<FwGameListInfo> info;
        try {
            info = gson.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return;
        }
        LogUtils.logError("MainActivity parseFwJson info.size=" + info.size());
        // The contents are replaced in place rather than by assigning a new list, so code holding
        // the public fwPairDataList reference sees the new data.
        fwPairDataList.clear();
        fwPairDataList.addAll(info);
    }

    /**
     * Polls every 100 ms until the application reports either completed pair data or a failed fw
     * request. On completion it prefers the in-memory fwLocalData and falls back to the
     * file_fw_pairs_data file; on failure it reads only the file. Either way it stops rescheduling
     * and sends LOCAL_PAIRS_APP_MSG, and empty JSON skips the parse but still sends the message.
     */
    class LooperRunnable implements Runnable {
        public void onStart() {
            // Removing before posting leaves at most one pending post of this runnable.
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, 100);
        }

        @Override
        public void run() {
            LogUtils.logError("MainActivity LooperRunnable" + BaseApplication.getInstance().isCompletePairsData);
            if (BaseApplication.getInstance().isCompletePairsData) {
                LogUtils.logError("MainActivity LooperRunnable isCompletePairsData");
                //配对数据已完成,优先使用内存中的数据,否则读取文件
                String json;
                if (TextUtils.isEmpty(BaseApplication.getInstance().fwLocalData)) {
                    json = FileUtil.readPairsData(MainActivity.this, "file_fw_pairs_data");
                    LogUtils.logError("MainActivity LooperRunnable json=" + json);
                } else {
                    json = BaseApplication.getInstance().fwLocalData;
                }
                if (!TextUtils.isEmpty(json)) {
                    parseFwJson(json);
                }
                // No repost here; the LOCAL_PAIRS_APP_MSG handler removes the callbacks once more
                // and marks the data loaded.
                mHandler.removeCallbacks(this);
                mHandler.obtainMessage(LOCAL_PAIRS_APP_MSG).sendToTarget();
            } else {  //没有获取到数据,则判断是否遇到异常
                LogUtils.logError("MainActivity LooperRunnable isErrorReqInFw" + BaseApplication.getInstance().isErrorReqInFw);
                if (BaseApplication.getInstance().isErrorReqInFw) {
                    String json = FileUtil.readPairsData(MainActivity.this, "file_fw_pairs_data");
                    if (!TextUtils.isEmpty(json)) {
                        parseFwJson(json);
                    }
                    mHandler.removeCallbacks(this);
                    mHandler.obtainMessage(LOCAL_PAIRS_APP_MSG).sendToTarget();
                } else {
                    // Neither flag is set yet, so the poll is tried again in 100 ms.
                    mHandler.removeCallbacks(this);
                    mHandler.postDelayed(this, 100);
                }
            }
        }
    }

    private LooperRunnable looperRunnable;
    /**
     * Values of what for mHandler; they differ from MSG_CLOUD_IM_INIT (1009), which shares the
     * same handler.
     */
    private static final int LOCAL_PAIRS_APP_MSG = 111;
    private static final int CLICK_DELAY_MSG = 222;

    private static final int VA_LAUNCH_APP = 333;

    /**
     * 默认选择首页
     */
    private static final int DEFAULT_SELECT_TAB = 1;
    /**
     * Set to true when LOCAL_PAIRS_APP_MSG is handled, after fwPairDataList has been filled or
     * left as it was.
     */
    public boolean isLoadPairs = false;

    /**
     * 截图界面返回
     *
     * @param requestCode 请求码
     * @param resultCode  结果
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the screenshot activity, with fw game info set, starts
        // VAStartTask for that game's packages. When the task finishes, the float service is
        // started only if both scriptTempInfo and myAppOwn are set.
        if (requestCode == TO_SCREENSHOT_REQUEST_CODE && resultCode == RESULT_OK && FwScriptInfoManager.getInstance().getFwGameInfo() != null) {
            VAStartTask task = new VAStartTask(FwScriptInfoManager.getInstance().getFwGameInfo().getPackageNames(), this);
            task.setFinishListener(new VAStartTask.InstallFinishListener() {
                @Override
                public void onInstallFinish() {
                    FwScriptInfoManager manager = FwScriptInfoManager.getInstance();
                    if (manager.scriptTempInfo != null && manager.myAppOwn != null) {
                        IntentUtil.toFloatService(MainActivity.this, manager.scriptTempInfo, manager.myAppOwn, BaseApplication.homeResultClass);
                    }
                }
            });
            task.execute();
        }
    }

    /**
     * Alarm handler fed by initRun; it ignores msg.what. If the stored environment equals the
     * no-root string, which is also the default when unset, nothing runs. Otherwise, with an alarm
     * script present: a running script with the same id, hour and minute as the alarm script means
     * nothing is queued; in every other case the alarm script is saved and queued, and one with no
     * repeat weekdays first gets isrun "0" so that it fires once.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("闹钟", "定时结束");
            String tvnotrun = SharepreferenceUtil.getSharePreString(MainActivity.this, "share_file_name", "script_run_environment", getString(R.string.user_center_script_run_no_root));
            if (tvnotrun.equals(getString(R.string.user_center_script_run_no_root))) {
                Log.e("闹钟", "免ROOT不启动脚本");
            } else {
                if (AutorunScriptManager.getInstance().getAutoScript() == null) {
                    //没有闹钟脚本
                } else {
                    if (AutorunScriptManager.getInstance().getRunScript() != null) {
                        Log.e("闹钟", "有脚本在跑");
                        // Example: a running script with id 5 at 08:30 and an alarm script with id
                        // 5 at 08:30 match, so no second run is queued; an alarm script with id 5
                        // at 09:00 does not match and is queued.
                        if (AutorunScriptManager.getInstance().getRunScript().getScriptid().equals(AutorunScriptManager.getInstance().getAutoScript().getScriptid())
                                && AutorunScriptManager.getInstance().getRunScript().getRunTimeHour().equals(AutorunScriptManager.getInstance().getAutoScript().getRunTimeHour())
                                && AutorunScriptManager.getInstance().getRunScript().getRunTimeMiuet().equals(AutorunScriptManager.getInstance().getAutoScript().getRunTimeMiuet())) {
                            Log.e("闹钟", "在运行同一个脚本");
                        } else {
                            AutoScript info = AutorunScriptManager.getInstance().getAutoScript();
                            if (TextUtils.isEmpty(info.getWookDay())) {
                                Log.e("闹钟", "无重复的自动关闭");
                                info.setIsrun("0");
                                AutorunScriptManager.getInstance().getAutoScript().setIsrun("0");
                            }
                            AutorunScriptManager.getInstance().updata(info);
                            AutorunScriptManager.getInstance().putQueue(info);
                        }
                    } else {
                        Log.e("闹钟", "无脚本在跑");
                        AutoScript info = AutorunScriptManager.getInstance().getAutoScript();
                        if (TextUtils.isEmpty(info.getWookDay())) {
                            Log.e("闹钟", "无重复的自动关闭");
                            info.setIsrun("0");
                            AutorunScriptManager.getInstance().getAutoScript().setIsrun("0");
                        }
                        AutorunScriptManager.getInstance().updata(info);
                        AutorunScriptManager.getInstance().putQueue(info);
                    }
                }
            }
        }
    };
    private ConnectionChangeReceiver myReceiver;


    /**
     * One receiver covers the system connectivity action and the app's own RED_POSITION broadcast,
     * which ShowRedPointEvent sends.
     */
    private void registerReceiver() {
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        //实例化广播监听器
        myReceiver = new ConnectionChangeReceiver();
        intentFilter.addAction("RED_POSITION");
        //将广播监听器和过滤器注册在一起
        registerReceiver(myReceiver, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter("try_active_runner_use_other_way");
    }


    /**
     * registerReceiver must have run first, since Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered.
     */
    private void unregisterReceiver() {
        //取消注册广播
        unregisterReceiver(myReceiver);
    }

    /**
     * Set from the UMBean extra in onCreate and onNewIntent. When it is non-null it forces the
     * quick guide tab, is passed to FindFragment, and on a repeat click with type 2 re-posts
     * UMEvent.
     */
    private UMBean umBean;

    public void onEventMainThread(Event.FwVipReplaceAuxiliaryLibJumpEvent event) {
        // Switches straight to the VIP tab through optionFragment, without the click message.
        optionFragment(mTvVipPrivilege);
    }

    public void onEventMainThread(Event.MainActivityChildFragmentJumpEvent event) {
        // Only TYPE_VIP_Boutique is handled; other fragment tags are ignored.
        switch (event.fragmentTag) {
            case TYPE_VIP_Boutique:
                optionFragment(mTvVipPrivilege);
                break;
        }
    }

    /**
     * 跳转截图界面
     *
     * @param event
     */

    public void onEventMainThread(Event.ToForScreenShotInVa event) {
        switch (event.type) {
            case FIND_TOOLBOX_PAIRS:
            case FIND_TOOLBOX_RECOMMEND:
            case FWOO_HEAD_PAIRS:
            case FWOO_HEAD_RECOMMEND_TOOL:
            case FWOO_LIST:
                // The request code routes the result to onActivityResult. Its value, 101, is also
                // FWOO_HEAD_RECOMMEND_TOOL, but the two are compared in different places and never
                // against each other.
                startActivityForResult(new Intent(MainActivity.this, ForScreenShotActivity.class), TO_SCREENSHOT_REQUEST_CODE);
                break;

            default:
                break;
        }
    }

    /**
     * root且系统版本>=N时,没有修改系统设置权限则显示授权弹框
     */
    private void showOpenWriteSettingDialogJudgeOperate() {
        SlLog.i(TAG, "showOpenWriteSettingDialogJudgeOperate --> 1");
        // Only on rooted devices running API 24 (N) or higher; Settings.System.canWrite exists
        // from API 23, so the version check also keeps that call valid.
        if (RootUtil.isRoot() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
            //没有修改系统设置权限时执行
            if (!Settings.System.canWrite(this)) {
                SlLog.i(TAG, "showOpenWriteSettingDialogJudgeOperate --> 2");
                OpenWriteSettingDialog dialog = new OpenWriteSettingDialog(this);
                dialog.show();
            }
        }
    }

    /**
     * The retry message for IM initialisation and its delay of 3000 ms, used both when offline and
     * after a failed init.
     */
    public static final int MSG_CLOUD_IM_INIT = 1009;
    public static final int MSG_CLOUD_IM_INIT_DELAY = 3000;

    /**
     * Main-looper handler for delayed tab clicks, pair-data completion, app launch requests from
     * the MQ callback and IM retries.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //点击后执行页面切换
                case CLICK_DELAY_MSG:
                    optionFragment((View) msg.obj);
                    break;
                /**
                 * 配对数据读取完成
                 */
                case LOCAL_PAIRS_APP_MSG:
                    // Marks the pair data as loaded and posts LoadFWooDataComplete for the screens
                    // waiting on fwPairDataList.
                    mHandler.removeCallbacks(looperRunnable);
                    isLoadPairs = true;
                    EventBus.getDefault().post(new Event.LoadFWooDataComplete());
                    break;
                case VA_LAUNCH_APP:
                    String packageName = (String) msg.obj;
                    // The launch uses the VA app id held by FloatAssistManager.
                    PXKJCoreUtils.launchApp(packageName, FloatAssistManager.getInstance().getVaAppId());
                    break;
                //重新初始化IM
                case MSG_CLOUD_IM_INIT:
                    cloudIMInitJudgeOperate();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Drives the remote-debugging state from socket events: -1 sets status 2 and reconnects; 10001
     * sets status 1 and sends the first-meet message; 10002 with code 0 starts the heartbeat; a
     * disabled 10004 disconnects; 10005 sets status 1 and handles the command; 10007 sets status
     * 2. Every status change is also posted as PCClientStatus, and other types are ignored.
     */
    public void onEventMainThread(SocketMessageEvent messageEvent) {
        SlLog.i(TAG, "onEventMainThread onReceiveSocketMessage --> ");
        switch (messageEvent.getType()) {
            case -1:
                SlLog.i(TAG, "SocketStatus.CONNECT_ERROR --> ");
                RemoteDebuggingManager.get().setRemoteClientStatus(2);
                EventBus.getDefault().post(new Event.PCClientStatus(2));
                //IM重连
                cloudIMInitJudgeOperate();
                break;

            case 10001:
                SlLog.i(TAG, "onEventMainThread onReceiveSocketMessage --> PC LOGIN SUCCESS");
                RemoteDebuggingManager.get().setRemoteClientStatus(1);
                EventBus.getDefault().post(new Event.PCClientStatus(1));
                RemoteDebuggingManager.get().sendConnectedFirstMeet();
                break;

            case 10002:
                SlLog.i(TAG, "onReceiveSocketMessage --> LOGIN_SUCCESS");
                if (messageEvent.getCode() == 0) {
                    //开启心跳
                    SocketMessageHelper.get().sendHeartbeat();
                }
                break;

            case 10004:
                SlLog.i(TAG, "onReceiveSocketMessage --> HEART_SUCCESS");
                if (messageEvent.isDisabled()) {
                    //断开socket连接
                    SocketMessageHelper.get().disconnectSocket();
                }
                break;

            case 10005:
                SlLog.i(TAG, "onEventMainThread SEND_COMMAND_CODE -->");
                RemoteDebuggingManager.get().setRemoteClientStatus(1);
                EventBus.getDefault().post(new Event.PCClientStatus(1));
                //根据服务器返回的数据进行相应操作
                RemoteDebuggingManager.get().dealWithMessageAction(this, messageEvent);
                break;
            //客户端关闭
            case 10007:
                RemoteDebuggingManager.get().setRemoteClientStatus(2);
                EventBus.getDefault().post(new Event.PCClientStatus(2));
                SlLog.i(TAG, "REMOTE_CLIENT_CLOSED_CODE --> ");
                break;
            default:
                break;
        }
    }

    /**
     * 云端IM初始化操作的判断
     */
    private void cloudIMInitJudgeOperate() {
        SlLog.i(TAG, "cloudIMInitJudgeOperate --> ");
        // Online: initialise now. Offline: schedule MSG_CLOUD_IM_INIT in 3000 ms unless one is
        // already queued, so repeated calls while offline leave a single pending retry, which
        // comes back here and checks again.
        if (NetworkUtils.isNetworkAvailable(this)) {
            //有网络则立刻初始化IM
            cloudIMInit();
        } else {
            if (!mHandler.hasMessages(MSG_CLOUD_IM_INIT)) {
                //3s后重连IM;
                mHandler.sendEmptyMessageDelayed(MSG_CLOUD_IM_INIT, MSG_CLOUD_IM_INIT_DELAY);
            }
        }
    }

    /**
     * 获取token和相关参数
     */
    private synchronized void cloudIMInit() {
        SlLog.i(TAG, "cloudIMInit --> ");
        // On success the server host and port go into IMConfig, the socket service is told to shut
        // down its connection with the new token, and the login request follows 500 ms later. On
        // failure IS_RECONNECT is cleared and a retry is scheduled in 3000 ms unless the activity
        // is already destroyed.
        IMView imView = new IMView() {
            @Override
            public void onCloudIMInitSuccess(SLBaseResult<IMResultInfo> slBaseResult) {
                SlLog.i(TAG, "cloudIMInit --> onCloudIMInitSuccess");
                IMResultInfo imResultInfo = slBaseResult.getData();
                IMConfig.TCP_IP = imResultInfo.IMServerHost;
                IMConfig.TCP_PORT = imResultInfo.IMServerPort;
                shutDownConnection(imResultInfo);
                Handler handler = new Handler();
                handler.postDelayed(() -> ServiceIntentUtil.toSocketService(MainActivity.this,
                        "login_operate"), 500);
            }

            @Override
            public void onCloudIMInitFailure(int code, String message) {
                SlLog.i(TAG, "cloudIMInit onCloudIMInitFailure --> message =" + message);
                IMConfig.IS_RECONNECT = false;
                // A failure that arrives after onDestroy posts no retry.
                if (isDestroyed()) {
                    return;
                }

                mHandler.sendEmptyMessageDelayed(MSG_CLOUD_IM_INIT,
                        MSG_CLOUD_IM_INIT_DELAY);
            }
        };
        IMPresenter imPresenter = new IMPresenter(imView);
        imPresenter.cloudIMInit(this);
    }

    /**
     * 向socket服务发送关闭连接操作
     *
     * @param imResultInfo
     */
    private void shutDownConnection(IMResultInfo imResultInfo) {
        // Builds the ServiceParam from the remote-debugging id, code and password, the new IM
        // token (also stored in RemoteDebuggingManager) and whether a script is running. Any
        // exception is printed and swallowed, so the delayed login in cloudIMInit still goes
        // ahead.
        try {
            ServiceParam serviceParam = new ServiceParam();
            serviceParam.setUCID(RemoteDebuggingManager.get().getUcid());
            serviceParam.setDebugIDCode(RemoteDebuggingManager.get().getDebugCode(this));
            serviceParam.setDebugIDPassword(RemoteDebuggingManager.get().getDebugPassword(this));
            serviceParam.setIMToken(imResultInfo.IMToken);
            RemoteDebuggingManager.get().setImToken(imResultInfo.IMToken);
            serviceParam.setScriptRunning(MqRunner.getInstance().isScriptStarted());
            ServiceIntentUtil.toSocketService(this, "shut_down_connection_operate", serviceParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules a repeating RTC_WAKEUP broadcast to MyReceiver, first at the current time and then
     * every 5000 ms. Cancelling a PendingIntent with the same request code 0 and a matching intent
     * first replaces any alarm left from an earlier launch, so repeated onCreate calls keep one
     * alarm, and FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent.
     */
    private void startRemind() {
        Intent intent = new Intent(this, MyReceiver.class);
        intent.putExtra("msg", "你该打酱油了");
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(pi);
        // 5秒一个周期，不停的发送广播
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 5 * 1000, pi);
        Log.e("闹钟", "开启闹钟");
    }


}
