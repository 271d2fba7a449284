/*
 * Runs the launch screen: after the privacy dialogs and runtime permissions it reads the channel,
 * starts the FW SDK, copies bundled assets on a background task, and requests the FW game list and
 * the ad switch settings. Once getAdStatusSuccess stores the switches, it walks a chain of splash
 * ad sources, each failure handing off to the next, mostly through mHandler, and every exit path
 * funnels into goToMainActivityJudgeOperate. That method holds the screen for at least
 * AD_FIXED_DISPLAY_TIME after onCreate. goToMainActivity opens the main screen only when
 * isLoadFwData is true, which the FW callbacks, the two timers or the no-network path set, and
 * isCallGui lets it fire once.
 */
package com.zalrezo.mobileanjian.vip.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zalrezo.core.Statusbar.SystemStatusManager;
import com.zalrezo.core.content.CYJHActionBarActivity;
import com.zalrezo.mobileanjian.connection.utils.CommonUtil;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.inf.AdStatusView;
import com.zalrezo.mobileanjian.vip.activity.find.inf.BackgroundSetAdView;
import com.zalrezo.mobileanjian.vip.activity.find.inf.fw.FwObtainAllGameInf;
import com.zalrezo.mobileanjian.vip.activity.find.listener.IFLYADListener;
import com.zalrezo.mobileanjian.vip.activity.find.manager.BottomTabManager;
import com.zalrezo.mobileanjian.vip.activity.find.manager.PangolinAdConfigManager;
import com.zalrezo.mobileanjian.vip.activity.find.model.response.BackgroundAdResult;
import com.zalrezo.mobileanjian.vip.activity.find.model.response.PageJumpBean;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.AdStatusPresenter;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.BackgroundSetAdPresenter;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.PangolinAdReportPresenter;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.fw.FwObtainAllGamePresenter;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.opera.IFLYADShowCountOpera;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.opera.PageJumpOpera;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.statistics.BackgroundSetAdStatistics;
import com.zalrezo.mobileanjian.vip.activity.find.timer.CountTimer;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.config.TTAdManagerHolder;
import com.zalrezo.mobileanjian.vip.db.DatabaseHelper;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.model.response.AdStatusData;
import com.zalrezo.mobileanjian.vip.model.response.AdStatusInfo;
import com.zalrezo.mobileanjian.vip.model.response.PangolinAdInfo;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.presenter.volley.VolleyManager;
import com.zalrezo.mobileanjian.vip.remotedebugging.entity.response.DebugCodeData;
import com.zalrezo.mobileanjian.vip.remotedebugging.interfaces.GetDebugCodeView;
import com.zalrezo.mobileanjian.vip.remotedebugging.manager.RemoteDebuggingManager;
import com.zalrezo.mobileanjian.vip.remotedebugging.presenter.GetDebugCodePresenter;
import com.zalrezo.mobileanjian.vip.runtimePermissions.PermissionsManager;
import com.zalrezo.mobileanjian.vip.service.FwLocalDataMatchService;
import com.zalrezo.mobileanjian.vip.utils.DeviceTypeUtils;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;
import com.zalrezo.mobileanjian.vip.utils.PathUtil;
import com.zalrezo.mobileanjian.vip.utils.ProjectHelpUtil;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.utils.SlToast;
import com.zalrezo.mobileanjian.vip.utils.TToast;
import com.zalrezo.mobileanjian.vip.utils.UIUtils;
import com.zalrezo.mobileanjian.vip.utils.Util;
import com.zalrezo.mobileanjian.vip.view.floatview.enums.ScriptType;
import com.zalrezo.mobileanjian.vip.view.floatview.va.AgreementPrivacyPolicyFirstDialog;
import com.zalrezo.mobileanjian.vip.view.floatview.va.AgreementPrivacyPolicySecondDialog;
import com.zalrezo.util.NetworkUtils;
import com.felink.adSdk.AdSetting;
import com.felink.adSdk.FelinkAd;
import com.felink.adSdk.adListener.SplashAdListener;
import com.syterex.gundam.sdkcallback.bean.GameModel;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.gallelia.moduleva.core.util.VACoreUtils;
import com.evvario.permission.PermissionCallback;
import com.evvario.permission.PermissionsUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.oneway.export.Ad.OWSplashAd;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * 启动页面
 */
public class GuiActivity extends CYJHActionBarActivity implements FwObtainAllGameInf, BackgroundSetAdView, AdStatusView, GetDebugCodeView {
    private static final String TAG = GuiActivity.class.getSimpleName();
    /**
     * 广告最短展示时间，毫秒
     */
    private static final int AD_FIXED_DISPLAY_TIME = 3000;
    /**
     * 3秒毫秒
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Values stored in mCurrentAdType by setCurrentAdType to record which ad path is in use; they
     * are not message codes for mHandler.
     */
    private static final int XUN_FEI_AD = 100;
    private static final int FE_LIN_AD = 101;
    private static final int BACKGROUND_AD = 102;
    private static final String REYUN_APPID = "YOUR_REYUN_APP_ID";

    /**
     * Message codes handled by mHandler. Each one runs the matching load, display or finish step
     * as a separate main-thread message, so SDK callbacks can hand off to the next ad source or
     * delay the jump without calling those steps inline.
     */
    private static final int MESSAGE_LOAD_IFLYTEK_AD = 272;
    /**
     * 讯飞广告统计一次，消息what
     */
    private static final int MESSAGE_IFLYAD_COUNT_STATIS = 273;
    private static final int MESSAGE_DISPLAY_BACKGROUND_AD = 274;
    private static final int MESSAGE_FE_LIN_AD = 275;
    private static final int MESSAGE_PANGOLIN_AD = 276;
    /**
     * Sent both by goToMainActivityJudgeOperate, to wait out the rest of the minimum display time,
     * and after a background ad is shown. Handling it re-enters goToMainActivityJudgeOperate, so
     * the time check repeats before any jump.
     */
    private static final int MESSAGE_DELAY_FINISH_PAGE = 277;
    private static final int MESSAGE_LOAD_BACKGROUND_AD = 278;


    /**
     * 请求fw的超时时间
     */
    public static final int FW_PAIRS_DATA_OVERTIME = 5000;

    /**
     * Set just before the main screen is started so that goToMainActivity acts once, even when
     * several timers and callbacks reach it; onResume clears it again.
     */
    private boolean isCallGui = false;
    /**
     * 判断fw共享库的全局变量是否加载完毕
     */
    private boolean isLoadFwData = false;
    /**
     * 计时间隔，毫秒
     */
    private static final int TIME_INTERTAL_Millis = 1000;
    /**
     * 计时总次数，到达后直接跳转到主界面
     */
    public static final int TOTAL_TIME = 11;
    /**
     * 睡眠时间累加计数，主要作禁用fw
     */
    private int countAdd = 0;
    /**
     * 获取fw所有的包名数据
     */
    private FwObtainAllGamePresenter obtainAllGamePresenter;
    /**
     * 延时时间，毫秒
     */
    public static final int DELAY_MILLIS = 2000;
    /**
     * Created only by adDisplayHandler when FW data has not arrived, to bound the extra wait for
     * it; ad clicks and onStop cancel it and set it to null.
     */
    private RequestCountTimer countTimer;

    /**
     * Non-null while the one-second tick is scheduled. Every place that stops the tick also nulls
     * this field, so a null check decides whether a new CountTimeRunnable must be started.
     */
    private CountTimeRunnable countTimeRunnable;
    /**
     * Filled by initReYun from manifest meta-data and passed on by initFw, so initReYun has to run
     * first.
     */
    public String channel;
    /**
     * Created in initDataAfterViewOperate; loadPangolinAd relies on it and is reached only after
     * the ad status reply that the same method requests.
     */
    private TTAdNative mTTAdNative;
    private BackgroundSetAdPresenter backgroundSetAdPresenter;
    /**
     * The entry picked by onBackgroundSetAdSuccessful. displayBackgroundAd jumps on when it is
     * null, and the image click handler reads its Id, link type, link and title.
     */
    private BackgroundAdResult.DataBean mBackgroundDataBean;
    /**
     * Tells OnClickImageListener whether mImgView holds the background ad (true) or the ad
     * delivered to mNativeListener (false).
     */
    private boolean isDisplayBackgroundAd = false;
    private boolean mIsExpress = false;
    private boolean mIsLoadPangolinAdSuccess = false;
    private boolean onJumpToAdPage = false;

    private int mCurrentAdType = XUN_FEI_AD;
    private BackgroundSetAdStatistics backgroundSetAdStatistics;
    /**
     * 开屏广告根布局
     */
    private FrameLayout mFlSplashContainer;
    private AdStatusPresenter mAdStatusPresenter;
    private PangolinAdReportPresenter mPangolinAdReportPresenter;
    private GetDebugCodePresenter mGetDebugCodePresenter;
    private String mloadAdType;
    private FelinkAd felinkAd;

    private boolean isEixt = false;

    /**
     * Read only by afterAgreeOperate to decide whether a permission request is needed at all.
     */
    String[] permissionArray = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so every step below runs there; onDestroy clears all pending messages and runnables.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_IFLYAD_COUNT_STATIS:
                    // Reports one display of the XunFei ad; the message is sent from the
                    // image-load success callback.
                    IFLYADShowCountOpera.requestCountStatistics(GuiActivity.this, 1);
                    break;
                case MESSAGE_LOAD_IFLYTEK_AD:
                    loadXunFeiAd();
                    break;
                case MESSAGE_DISPLAY_BACKGROUND_AD:
                    displayBackgroundAd();
                    break;
                case MESSAGE_FE_LIN_AD:
                    loadFeLinAd();
                    break;
                case MESSAGE_PANGOLIN_AD:
                    loadPangolinAdJudgeOperate();
                    break;
                case MESSAGE_DELAY_FINISH_PAGE:
                    goToMainActivityJudgeOperate();
                    break;
                case MESSAGE_LOAD_BACKGROUND_AD:
                    loadBackgroundAd();
                    break;
                default:
                    break;
            }
        }
    };
    private LinearLayout mLLImageGui;
    private ImageView mImgView;
    private NativeADDataRef adItem;
    /**
     * Set by the first click on the image or on the FeLin ad. It blocks the automatic jumps after
     * adDisplayHandler's delay and in onAdDismissed, and makes onResume attempt the jump instead.
     */
    private boolean isFirstClicker;
    /**
     * Set in onStop and never cleared in this class, so every later onResume attempts the jump.
     */
    private boolean mForceJumpPage;
    private RelativeLayout mRelativeContainer;
    private LinearLayout mLlAnJianLogo;
    private long mStartTimeMillis;
    private TextView mTvAdSource;
    private TextView mTVOfficialUrl;
    /**
     * Set in initDataAfterViewOperate when NetworkUtils reports no network available; read by
     * PresetTask.onPostExecute to enter the main screen without FW data.
     */
    private boolean isHasNetwork;

    /**
     * Runs once the XunFei ad image is shown. It stops the CountTimeRunnable tick so the ad is no
     * longer cut short by it, then, DELAY_MILLIS later and only if the image was not clicked,
     * waits for FW data if needed and tries to leave.
     */
    private void adDisplayHandler() {
        // The click listener is set only after an image is displayed, since its handler reads
        // adItem or mBackgroundDataBean.
        mImgView.setOnClickListener(new OnClickImageListener());
        if (countTimeRunnable != null) {
            mHandler.removeCallbacks(countTimeRunnable);
            countTimeRunnable = null;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFirstClicker) {
                    // When FW data is still missing, RequestCountTimer is started with
                    // FW_PAIRS_DATA_OVERTIME (5000 ms) and its onFinish forces isLoadFwData; the
                    // jump attempt right after does nothing until either that or the FW reply sets
                    // the flag.
                    if (!isLoadFwData) {

                        countTimer = new RequestCountTimer(FW_PAIRS_DATA_OVERTIME, 1000);
                        countTimer.start();
                    }
                    goToMainActivityJudgeOperate();
                }
            }
        }, DELAY_MILLIS);
    }


    /**
     * 讯飞广告回调
     */
    private IFLYNativeListener mNativeListener = new IFLYADListener() {

        @Override
        public void onADLoaded(List<NativeADDataRef> adItemList) {
            SlLog.i(TAG, "IFLYNativeListener onADLoaded ==--> list=" + adItemList);
            // Only the first returned item is used. With an empty list nothing more happens here,
            // and the CountTimeRunnable started in initDataAfterViewOperate ends the screen.
            if (adItemList.size() > 0) {
                adItem = adItemList.get(0);
                // Picasso loads the image asynchronously. The views switch from the default logo
                // screen to the ad only in onSuccess, while a failed load hands off to loadFeLinAd
                // through mHandler.
                Picasso.with(GuiActivity.this).load(adItem.getImage())
                        .into(mImgView, new Callback() {
                            @Override
                            public void onSuccess() {
                                SlLog.i(TAG, "IFLYNativeListener onADLoaded onSuccess -->");
                                mHandler.obtainMessage(MESSAGE_IFLYAD_COUNT_STATIS).sendToTarget();
                                mLLImageGui.setVisibility(View.GONE);
                                mTVOfficialUrl.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(adItem.getAdSourceMark())) {
                                    mTvAdSource.setText(String.format(getString(R.string.ad_source_mark), adItem.getAdSourceMark()));
                                    mTvAdSource.setVisibility(View.VISIBLE);
                                }
                                mLlAnJianLogo.setVisibility(View.VISIBLE);
                                adDisplayHandler();
                            }

                            @Override
                            public void onError() {
                                SlLog.i(TAG, "IFLYNativeListener onADLoaded onError -->");
                                mHandler.obtainMessage(MESSAGE_FE_LIN_AD).sendToTarget();
                            }
                        });
                // Exposure and the 1003 event are reported as soon as the load starts, before
                // Picasso reports success or failure.
                adItem.onExposured(mRelativeContainer);
                AppBuriedClickAgent.get().onEvent(GuiActivity.this, 1003, "讯飞广告", "");
            }
        }

        /**
         * Json解析失败、网络错误、视频缓存失败等原因
         */
        @Override
        public void onAdFailed(AdError adError) {
            SlLog.i(TAG, "IFLYNativeListener onAdFailed --> adError=" + adError.getErrorDescription());
            // Any load failure moves to the next source in the chain, loadFeLinAd.
            mHandler.obtainMessage(MESSAGE_FE_LIN_AD).sendToTarget();
        }
    };

    /**
     * Makes the status bar translucent on KitKat and above by setting the flag bit directly on the
     * window attributes, then turns on tinting with resource 0.
     */
    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = 0x4000000; // FLAG_TRANSLUCENT_STATUS
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        SystemStatusManager tintManager = new SystemStatusManager(GuiActivity.this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);//通知栏所需颜色
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        setContentView(R.layout.activity_gui);
        SlLog.i(TAG, "onCreate --> ");
        // Baseline for the minimum display time checked in goToMainActivityJudgeOperate. It is
        // taken in onCreate, before the privacy dialog, so time spent in the dialogs and the
        // permission prompt counts toward it.
        mStartTimeMillis = System.currentTimeMillis();
        // 避免多次Launcher
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // A launch that only brings an existing task to the front ends this instance at once,
            // and the 1001 event is not reported for it.
            finish();
        } else {
            AppBuriedClickAgent.get().onEvent(GuiActivity.this, 1001, "首屏LOGO", "");
        }
    }

    /**
     * 读取渠道号
     */
    private void initReYun() {
        // The outer catch keeps any failure, including one from BaseApplication, from stopping
        // startup; channel then keeps its earlier value.
        try {
            PackageManager mPm = getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                // GET_META_DATA is required here; without it metaData on the returned
                // ApplicationInfo is null.
                appInfo = mPm.getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // channel stays null when the manifest has no metadata or no UMENG_CHANNEL entry, and
            // null is then stored in BaseApplication and passed to initSyteRex.
            if (null != appInfo && null != appInfo.metaData) {
                channel = appInfo.metaData.getString("UMENG_CHANNEL");
            }
            BaseApplication.getInstance().setChannel(channel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must follow initReYun, since initSyteRex receives channel. It also stores the emulator check
     * in BaseApplication, which judgeLoadAdOperate and loadOtherAd read to choose the ad chain.
     */
    public void initFw() {
        VACoreUtils.saveRealMetrics(getApplicationContext());
        MyFWConfig.get().initSyteRex(this, channel);
        //判断是否为模拟器
        BaseApplication.getInstance().isEmulator = DeviceTypeUtils.isEmulator1(getApplicationContext());
    }

    @Override
    public void initView() {
        // Presenters built with this get the activity, whose onSuccess/onFailure,
        // onBackgroundSetAd*, getAdStatus* and getDebugCode* methods implement the matching view
        // interfaces this class declares.
        obtainAllGamePresenter = new FwObtainAllGamePresenter(this);
        backgroundSetAdPresenter = new BackgroundSetAdPresenter(this);
        mAdStatusPresenter = new AdStatusPresenter(this);
        mPangolinAdReportPresenter = new PangolinAdReportPresenter();
        mGetDebugCodePresenter = new GetDebugCodePresenter(this);
        mLLImageGui = findViewById(R.id.ll_image_gui);
        mTVOfficialUrl = findViewById(R.id.tv_official_url);
        mImgView = findViewById(R.id.iv_ad_fullscreen);
        mTvAdSource = findViewById(R.id.tv_ad_source_mark);
        mRelativeContainer = findViewById(R.id.id_relative);
        mLlAnJianLogo = findViewById(R.id.ll_splash_logo);
        mFlSplashContainer = findViewById(R.id.splash_container);
    }

    @Override
    public void initDataAfterView() {
        SlLog.i(TAG, "initDataAfterView --> ");
        showAgreementPrivacyPolicyFirstDialog();
    }

    private void requestForcePermission() {
        SlLog.i(TAG, "requestForcePermission --> ");
        // Only requestPermissionsSuccess continues startup; both denial callbacks, with or without
        // the never-ask option, finish the activity.
        PermissionsUtil.requestPermissions(this, new PermissionCallback() {
                    @Override
                    public void requestPermissionsSuccess() {
                        afterRequestPermission();
                    }

                    @Override
                    public void denyPermission(@NonNull String[] strings) {
                        finish();
                    }

                    @Override
                    public void denyNotRemindPermission(@NonNull String[] strings) {
                        finish();
                    }
                }, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void afterRequestPermission() {
        SlLog.i(TAG, "initDataAfterViewOperate --> ");
        initDataAfterViewOperate();
    }

    /**
     * Main startup sequence. The order matters: the channel is read before the FW SDK starts, and
     * the ad SDK objects exist before the ad status request whose reply starts the ad chain.
     */
    private void initDataAfterViewOperate() {
        SlLog.i(TAG, "initDataAfterViewOperate --> ");
        SlToast.showToastLong(this,"应用启动……");
        // Registration lets onEventMainThread receive ad show events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        //创建SD卡目录
        PathUtil.getSDCardPackageNameDir();
        //读取渠道号
        initReYun();
        //初始化FW SDK
        initFw();
        //穿山甲广告初始化
        mTTAdNative = TTAdManagerHolder.get().createAdNative(GuiActivity.this);
        // Created before any ad status request, so loadXunFeiAd normally finds it non-null;
        // onResume also uses its non-null state as a sign that this method has run.
        nativeAd = new IFLYNativeAd(GuiActivity.this, "YOUR_IFLYTEK_AD_UNIT_ID", mNativeListener);
        //执行预设任务
        PresetTask presetTask = new PresetTask();
        // Asset copying and database setup run off the main thread; onPostExecute later handles
        // the no-network exit.
        presetTask.execute();
        // Starts the safety tick. If nothing else has opened the main screen after TOTAL_TIME
        // ticks, CountTimeRunnable forces isLoadFwData and jumps.
        if (countTimeRunnable == null) {
            countTimeRunnable = new CountTimeRunnable();
            countTimeRunnable.onStart();
        }
        boolean isRequestFw = false;
        // With no network, isRequestFw stays false, so the ad status request below is still made,
        // and PresetTask.onPostExecute later enters the main screen on the isHasNetwork flag.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            isHasNetwork = true;
        } else {
            //超过缓存时间才请求fw
            long currentTime = System.currentTimeMillis();
            // The stored value is an expiry time, written as now plus one hour. Example: a request
            // at time t stores t + 3,600,000 ms, so a launch at t + 1,800,000 skips the request
            // and one at t + 3,600,001 makes it again. The default 0 makes the first launch always
            // request.
            long saveTime = SharepreferenceUtil.getSharePreLong(this, "share_file_name", "fwoo_data_match_cache", 0);
            if (currentTime > saveTime) {
                SlLog.i(TAG, "initDataAfterViewOperate --> currentTime=" + currentTime + ",saveTime=" + saveTime);
                //请求fw数据，目的为使用FW数据适配游戏
                obtainAllGamePresenter.obtainAllGames();
                isRequestFw = true;
                Util.putSharePreLong("fwoo_data_match_cache", 60 * 60 * 1000 + currentTime);
            } else {
                //不需要请求时，直接标记为已加载
                isLoadFwData = true;
                // isErrorReqInFw is set on each path where no fresh game list arrives: cache hit,
                // FW failure, both timers and the no-network path.
                BaseApplication.getInstance().isErrorReqInFw = true;
                LogUtils.logError("GuiActivity isLoadFwData = true;  ");
            }
        }
        // Ad status is requested here only when FW data was not requested; otherwise onSuccess
        // and onFailure of the FW request call getAdStatus.
        if (!isRequestFw) {
            mAdStatusPresenter.getAdStatus(this);
        }
        //远程调试，请求调试码
        if (RemoteDebuggingManager.get().isNeedGetDebugCodeFromServer(this)) {
            mGetDebugCodePresenter.getDebugCode(this);
        }
    }

    /**
     * 开屏广告展示逻辑：模拟器加载万维广告，否则加载穿山甲广告
     */
    private void judgeLoadAdOperate() {
        // On devices that are not emulators, Pangolin is tried when its sampling passes, otherwise
        // OneWay. A failed Pangolin load goes to loadOtherAd, which is XunFei, then FeLin, then
        // the background ad. On emulators the order is OneWay, background ad, main screen. Each
        // step moves on when its switch is off or its load fails.
        if (BaseApplication.getInstance().isEmulator) {
            //加载万维广告
            loadOneWayAdJudgeOperate();
        } else {
            //加载穿山甲广告
            loadPangolinAdJudgeOperate();
        }
    }

    /**
     * 加载其它广告：模拟器加载后台广告，否则加载讯飞广告
     */
    private void loadOtherAd() {
        SlLog.i(TAG, "loadOtherAd --> ");
        if (BaseApplication.getInstance().isEmulator) {
            loadBackgroundAd();
        } else {
            // Posted rather than called, so loadXunFeiAd runs as its own main-thread message after
            // the calling SDK callback has returned.
            mHandler.obtainMessage(MESSAGE_LOAD_IFLYTEK_AD).sendToTarget();
        }
    }

    private void setCurrentAdType(int adType) {
        mCurrentAdType = adType;
    }

    private void loadXunFeiAd() {
        SlLog.i(TAG, "loadXunFeiAd -->　");
        // Switch id 2 comes from the settings stored by getAdStatusSuccess; an off switch or a
        // missing IFLYNativeAd skips to loadFeLinAd.
        boolean isAvailable = VariableAndConstantsManager.getInstance().getSettingByAdId(2);
        SlLog.i(TAG, "loadXunFeiAd --> isAvailable=" + isAvailable);
        if (isAvailable) {
            setCurrentAdType(XUN_FEI_AD);
            if (nativeAd != null) {
                nativeAd.loadAd(1);
            } else {
                loadFeLinAd();
            }
        } else {
            loadFeLinAd();
        }
    }

    private void loadFeLinAd() {
        boolean isAvailable = VariableAndConstantsManager.getInstance().getSettingByAdId(3);
        SlLog.i(TAG, "loadFeLinAd -->　isAvailable=" + isAvailable);
        if (isAvailable) {
            setCurrentAdType(FE_LIN_AD);
            // This ad renders into splash_ad_contain, a different container from
            // mFlSplashContainer, which the Pangolin and OneWay ads use.
            AdSetting adSetting = new AdSetting.Builder("YOUR_FELINK_AD_ID")
                    .setAdContainer((ViewGroup) findViewById(R.id.splash_ad_contain))
                    .setContext(this).build();
            // A single FelinkAd is reused across calls and released in onDestroy.
            if (felinkAd == null) {
                felinkAd = new FelinkAd();
            }
            felinkAd.showSplashAd(adSetting, mSplashAdListener);
        } else {
            loadBackgroundAd();
        }
    }

    /**
     * 风灵广告回调
     */
    SplashAdListener mSplashAdListener = new SplashAdListener() {

        @Override
        public void onAdPresent() {
            SlLog.i(TAG, "SplashAdListener onAdPresent --> ");
            mLLImageGui.setVisibility(View.GONE);
            mTVOfficialUrl.setVisibility(View.GONE);
            mLlAnJianLogo.setVisibility(View.VISIBLE);
            AppBuriedClickAgent.get().onEvent(GuiActivity.this, 1003, "风灵广告", "");
        }

        @Override
        public void onAdDismissed() {
            //广告结束。
            SlLog.i(TAG, "SplashAdListener onAdDismissed --> ");
            // After a click the jump is left to onResume, which calls goToMainActivityJudgeOperate
            // when isFirstClicker is set.
            if (!isFirstClicker) {
                goToMainActivityJudgeOperate();
            }
        }

        @Override
        public void onAdFailed(String msg) {
            SlLog.i(TAG, "SplashAdListener onAdFailed --> msg=" + msg);
            // A failure moves on to the background ad through mHandler.
            mHandler.obtainMessage(MESSAGE_LOAD_BACKGROUND_AD).sendToTarget();
        }

        @Override
        public void onAdClick() {
            SlLog.i(TAG, "SplashAdListener onAdClick --> ");
            isFirstClicker = true;
            //广告被点击
            if (countTimer != null) {
                //如果倒计时还在进行中，取消并清空
                countTimer.cancel();
                countTimer = null;
            }
            // Setting countAdd to TOTAL_TIME - 2 = 9 leaves two ticks: the next run makes it 10
            // and reschedules, and the one after makes it 11 and forces the jump, about two
            // seconds later.
            countAdd = TOTAL_TIME - 2;
            // The tick is started only if none is scheduled; an existing one keeps running with
            // the shortened count.
            if (countTimeRunnable == null) {
                countTimeRunnable = new CountTimeRunnable();
                countTimeRunnable.onStart();
            }
        }

        @Override
        public boolean onFelinkAdClickCallBack(String url, Object jsonObject) {
            //广告自定义链接地址
            SlLog.i(TAG, "SplashAdListener onFelinkAdClickCallBack --> url=" + url);
            return false;
        }
    };

    /**
     * Switch id 4 gates the request to backgroundSetAdPresenter. Its reply arrives in
     * onBackgroundSetAdSuccessful or onBackgroundSetAdFail, and both end in a display or a jump.
     */
    private void loadBackgroundAd() {
        boolean isAvailable = VariableAndConstantsManager.getInstance().getSettingByAdId(4);
        SlLog.i(TAG, "loadBackgroundAd --> isAvailable=" + isAvailable);
        if (isAvailable) {
            backgroundSetAdPresenter.onSplashBackgroundSetAd(this, BackgroundSetAdPresenter.SPLASH_SCREEN_AD);
        } else {
            goToMainActivityJudgeOperate();
        }
    }

    /**
     * Records the request, then waits one second before loading the image. Once it loads, the
     * click listener is set and MESSAGE_DELAY_FINISH_PAGE is posted AD_FIXED_DISPLAY_TIME later,
     * so the ad stays up at least three seconds. A failed load goes to
     * goToMainActivityJudgeOperate.
     */
    private void displayBackgroundAd() {
        SlLog.i(TAG, "displayBackgroundAd -->");
        setCurrentAdType(BACKGROUND_AD);
        if (mBackgroundDataBean == null) {
            goToMainActivityJudgeOperate();
        } else {
            MobclickAgent.onEvent(this, "First_AD_request");
            if (backgroundSetAdStatistics == null) {
                backgroundSetAdStatistics = new BackgroundSetAdStatistics();
            }
            // The statistic codes "2", "3" and "1" are sent for the request, display and click of
            // the same ad Id.
            backgroundSetAdStatistics.backgroundSetAdStatistics(this, "2", mBackgroundDataBean.Id);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Picasso.with(GuiActivity.this).load(mBackgroundDataBean.Url).into(mImgView, new Callback() {
                        @Override
                        public void onSuccess() {
                            mLLImageGui.setVisibility(View.GONE);
                            mTVOfficialUrl.setVisibility(View.GONE);
                            mLlAnJianLogo.setVisibility(View.VISIBLE);
                            MobclickAgent.onEvent(GuiActivity.this, "First_AD_show");
                            isDisplayBackgroundAd = true;
                            backgroundSetAdStatistics.backgroundSetAdStatistics(GuiActivity.this, "3", mBackgroundDataBean.Id);
                            mImgView.setOnClickListener(new OnClickImageListener());
                            mHandler.sendEmptyMessageDelayed(MESSAGE_DELAY_FINISH_PAGE, AD_FIXED_DISPLAY_TIME);
                            AppBuriedClickAgent.get().onEvent(GuiActivity.this, 1003, "后台广告", "");
                        }

                        @Override
                        public void onError() {
                            //加载失败，跳转到主界面
                            goToMainActivityJudgeOperate();
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * 次方法会在『eventbus.register(object)』注册对象之后，
     * 只要有消息发送到对象中，此方法就会调用。
     */
    public void onEventMainThread(Event.AdShowEvent event) {
        // Only events for site 1 are kept, and their status is stored in mloadAdType.
        final int site = event.getSite();
        if (site == 1) {
            SlLog.i(TAG, "onEventMainThread --> site=" + event.getSite() + ",status=" + event.getStatus());
            mloadAdType = event.getStatus();
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * 当FW共享库刚加载完毕时，且跳转主界面时，把游戏列表传递给服务
     */
    @Override
    public void onSuccess(List<GameModel> allGames) {
        // A game list that arrives here is what lets goToMainActivity proceed on the normal path.
        // The list reaches FwLocalDataMatchService through a static field set before startService,
        // and the cast requires an ArrayList, otherwise it throws ClassCastException.
        isLoadFwData = true;
        SlLog.i(TAG, "obtainFWAllGames onSuccess --> ");
        ArrayList<GameModel> gameModels = (ArrayList<GameModel>) allGames;
        Intent intent = new Intent(BaseApplication.getInstance(), FwLocalDataMatchService.class);
        FwLocalDataMatchService.sGameModels = gameModels;
        startService(intent);
        // When FW was requested, the ad status request waits for this reply or onFailure, so on
        // that path isLoadFwData is settled before the ad chain starts.
        mAdStatusPresenter.getAdStatus(this);
    }

    @Override
    public void onFailure() {
        // A failed FW request still lets startup continue; isErrorReqInFw marks that no game list
        // arrived.
        isLoadFwData = true;
        SlLog.i(TAG, "obtainFWAllGames onFailure --> ");
        BaseApplication.getInstance().isErrorReqInFw = true;
        mAdStatusPresenter.getAdStatus(this);
    }


    @Override
    public void onBackgroundSetAdSuccessful(BackgroundAdResult backgroundAdResult) {
        SlLog.i(TAG, "onBackgroundSetAdSuccessful --> ");
        // Rotates through the returned ads across launches. Example: a stored index of 5 with 3
        // ads gives 5 % 3 = 2, so item 2 is shown and 3 is stored, and the next launch gives 3 % 3
        // = 0. The stored value is at most the list size, and an empty Data list makes the modulo
        // throw ArithmeticException.
        int currentIndex = SharepreferenceUtil.getSharePreInt(this, "share_file_name", "GuiActivity_background_set_ad", 0);
        int adIndex = currentIndex % backgroundAdResult.Data.size();
        mBackgroundDataBean = backgroundAdResult.Data.get(adIndex);
        //每次展示，序号加1
        SharepreferenceUtil.putSharePreInt(this, "share_file_name", "GuiActivity_background_set_ad", adIndex + 1);
        // The display step is posted to mHandler rather than called directly.
        mHandler.obtainMessage(MESSAGE_DISPLAY_BACKGROUND_AD).sendToTarget();
    }

    @Override
    public void onBackgroundSetAdFail() {
        SlLog.i(TAG, "onBackgroundSetAdFail --> ");
        goToMainActivityJudgeOperate();
    }

    @Override
    public void getAdStatusSuccess(SLBaseResult<AdStatusData> result) {
        SlLog.i(TAG, "getAdStatusSuccess --> result=" + String.valueOf(result.getData()));
        // getAdvance() must return a list. Each AdStatusInfo id becomes a key in
        // VariableAndConstantsManager, and these are the ids read by loadXunFeiAd (2), loadFeLinAd
        // (3), loadBackgroundAd (4) and loadOneWayAdJudgeOperate (7).
        AdStatusData statusData = result.getData();
        //设置SDK开关状态，传给其它地方使用
        List<AdStatusInfo> advanceList = statusData.getAdvance();
        for (AdStatusInfo adBean : advanceList) {
            SlLog.i(TAG, "getAdStatusSuccess --> id=" + adBean.getId() + ",status=" + adBean.isStatus());
            //存数数据，以id为key值
            VariableAndConstantsManager.getInstance().putAdSetting(adBean.getId(), adBean.isStatus());
        }
        //存储穿山甲广告的信息
        List<PangolinAdInfo> pangolinAdInfoList = statusData.getPangleAd();
        // Pangolin settings are keyed by advert position; loadPangolinAdJudgeOperate reads
        // position 1.
        if (pangolinAdInfoList != null && pangolinAdInfoList.size() > 0) {
            for (PangolinAdInfo adInfo : pangolinAdInfoList) {
                SlLog.i(TAG, "getAdStatusSuccess --> pangolinAdInfo advertPosition=" + adInfo.getAdvertPosition() + ", Active=" + adInfo.getActive());
                PangolinAdConfigManager.getInstance().putAdSetting(adInfo.getAdvertPosition(), adInfo);
            }
        }

        SlLog.i(TAG, "getAdStatusSuccess --> BOUTIQUE_ASSIST_SWITCH=" + statusData.BoutiqueAssistSwitch + ",FIND_SWITCH=" + statusData.FindSwitch
                + ",GAME_SWITCH=" + statusData.GameSwitch);
        //精品辅助页，发现，游戏页开关状态
        BottomTabManager.getInstance().putTabSetting("boutique_assist_switch", statusData.BoutiqueAssistSwitch);
        BottomTabManager.getInstance().putTabSetting("find_switch", statusData.FindSwitch);
        BottomTabManager.getInstance().putTabSetting("game_switch", statusData.GameSwitch);
        // The ad chain starts only here, after all switches are stored, so every loader reads this
        // reply.
        judgeLoadAdOperate();
    }

    @Override
    public void getAdStatusFailure(int code, String message) {
        // Only logs. No ad loader runs on this path, so leaving the screen is left to
        // CountTimeRunnable or, without network, to PresetTask.
        SlLog.i(TAG, "getAdStatusFailure --> code=" + code + ",message=" + message);
    }

    @Override
    public void getDebugCodeSuccess(SLBaseResult<DebugCodeData> result) {
        SlLog.i(TAG, "getDebugCodeSuccess --> result=" + String.valueOf(result.getData()));
        DebugCodeData debugCodeData = result.getData();
        String debugCode = debugCodeData.getDebugCode();
        SlLog.i(TAG, "getDebugCodeSuccess --> debugCode=" + debugCode);
        // The code is handed to RemoteDebuggingManager; no other startup step waits for it.
        RemoteDebuggingManager.get().setDebugCode(this, debugCode);
    }

    @Override
    public void getDebugCodeFailure(int code, String message) {
        SlLog.i(TAG, "getDebugCodeFailure --> code=" + code + ", message=" + message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(GuiActivity.class.getName());
        MobclickAgent.onResume(this);
        isCallGui = false;
        if (isFirstClicker) {
            goToMainActivityJudgeOperate();
        }
        if (mForceJumpPage) {
            goToMainActivityJudgeOperate();
            // onStop dropped the tick, so it is restarted to force the jump if FW data is still
            // missing. countAdd keeps its old value, so only the ticks not yet counted remain.
            if (nativeAd != null && countTimeRunnable == null) {
                countTimeRunnable = new CountTimeRunnable();
                countTimeRunnable.onStart();
            }
        }
        SlLog.i(TAG, "onResume --> isFirstClicker=" + isFirstClicker + ",mForceJumpPage=" + mForceJumpPage);
    }

    @Override
    public void onPause() {
        Log.e("zzz", "GuiActivity--" + " onPause" + onJumpToAdPage);
        onJumpToAdPage = true;
        super.onPause();
        MobclickAgent.onPageEnd(GuiActivity.class.getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // Stops both timers while the screen is hidden; mForceJumpPage makes the next onResume
        // attempt the jump and, if needed, restart the tick.
        super.onStop();
        SlLog.i(TAG, "onStop --> ");
        LogUtils.logError("GuiActivity " + "onStop countTimeRunnable " + countTimeRunnable);
        if (countTimeRunnable != null) {
            mHandler.removeCallbacks(countTimeRunnable);
            countTimeRunnable = null;
        }
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
        mForceJumpPage = true;
    }

    @Override
    protected void onDestroy() {
        SlLog.i(TAG, "onDestroy --> ");
        super.onDestroy();
        if (felinkAd != null) {
            felinkAd.onDestroy();
        }
        if(mFlSplashContainer != null){
            mFlSplashContainer.removeAllViews();
        }
        // removeCallbacksAndMessages(null) clears every message and runnable posted to mHandler,
        // including CountTimeRunnable and any delayed jump, so none runs after destruction; the
        // two removeMessages calls are covered by it.
        mHandler.removeMessages(MESSAGE_LOAD_IFLYTEK_AD);
        mHandler.removeMessages(MESSAGE_IFLYAD_COUNT_STATIS);
        mHandler.removeCallbacksAndMessages(null);
        IFLYADShowCountOpera.cancelReqCountStatistics();
        EventBus.getDefault().unregister(this);
        if (backgroundSetAdPresenter != null) {
            backgroundSetAdPresenter.onCancel();
        }
        if (backgroundSetAdStatistics != null) {
            backgroundSetAdStatistics.onCancel();
        }
        if (obtainAllGamePresenter != null) {
            obtainAllGamePresenter.cancelRequest();
            obtainAllGamePresenter = null;
        }
        VolleyManager.cancelAllReq();
    }

    /**
     * 判断是否加载穿山甲广告
     */
    private void loadPangolinAdJudgeOperate() {
        SlLog.i(TAG, "loadPangolinAdJudgeOperate --> ");
        PangolinAdInfo pangolinAdInfo = PangolinAdConfigManager.getInstance().getSettingByAdId(1);
        if (pangolinAdInfo != null && pangolinAdInfo.getActive() == 1) {
            // Sampling: the Pangolin ad loads when the random value is at or below
            // getShowPossibility(). Example: with a possibility of 30, a draw of 25 loads it and a
            // draw of 31 falls back to loadOneWayAdJudgeOperate.
            int randomShowPossibility = CommonUtil.getRandomShowPossibility();
            if (randomShowPossibility <= pangolinAdInfo.getShowPossibility()) {
                //抽取到了符合条件，加载广告
                loadPangolinAd(pangolinAdInfo);
            } else {
                //抽取到了不展示广告
                loadOneWayAdJudgeOperate();
            }
        } else {
            //没有抽取到穿山甲配置，直接加载万维广告
            loadOneWayAdJudgeOperate();
        }
    }

    /**
     * 加载万维广告
     */
    private void loadOneWayAdJudgeOperate() {
        SlLog.i(TAG, "loadOneWayAdJudgeOperate -->　");
        // Switch id 7 decides between the OneWay ad and loadOtherAd.
        boolean isAvailable = VariableAndConstantsManager.getInstance().getSettingByAdId(7);
        SlLog.i(TAG, "loadOneWayAdJudgeOperate --> isAvailable=" + isAvailable);
        if (isAvailable) {
            //加载万维广告
            loadOneWayAd();
        } else {
            //加载其它广告
            loadOtherAd();
        }
    }

    /**
     * 加载穿山甲广告
     */
    private void loadPangolinAd(final PangolinAdInfo pangolinAdInfo) {
        SlLog.i(TAG, "loadPangolinAd --> ");
        // A REQUEST_AD report is sent for every load attempt; DISPLAY_AD follows only from
        // onAdShow, with the same config id.
        mPangolinAdReportPresenter.reportAdStatus(this, pangolinAdInfo.getCfgID(), PangolinAdReportPresenter.ActionType.REQUEST_AD);
        //创建开屏广告请求参数AdSlot,
        // 模板广告需要设置期望个性化模板广告的大小,单位dp, Splash暂时固定宽度为屏幕宽, 高度一般为屏幕高*0.8
        AdSlot adSlot;
        // mIsExpress selects the express template slot, which also passes the screen width in dp
        // and UIUtils.getHeight as the accepted view size; both slots ask for 1080x1920 images.
        if (mIsExpress) {
            float expressViewWidth = UIUtils.getScreenWidthDp(GuiActivity.this);
            float expressViewHeight = UIUtils.getHeight(GuiActivity.this);
            adSlot = new AdSlot.Builder()
                    .setCodeId(String.valueOf(pangolinAdInfo.getPangleCodeID()))
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(String.valueOf(pangolinAdInfo.getPangleCodeID()))
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }
        //加载广告，这里设置了3秒超时
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                // Errors and timeouts both go to loadOtherAd, so on this path the OneWay step is
                // skipped.
                Log.d(TAG, String.valueOf(message));
                SlLog.i(TAG, "loadPangolinAd --> onError code=" + code + ",message=" + message);
                //加载失败，加载其它广告
                loadOtherAd();
            }

            @MainThread
            @Override
            public void onTimeout() {
                SlLog.i(TAG, "onTimeout --> 开屏广告加载超时");
                //加载失败，加载其它广告
                loadOtherAd();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(final TTSplashAd ad) {
                SlLog.i(TAG, "onSplashAdLoad --> 开屏广告请求成功");
                SlToast.showToastShort(GuiActivity.this,"onSplashAdLoad --> 开屏广告请求成功");
                mIsLoadPangolinAdSuccess = true;
                mLlAnJianLogo.setVisibility(View.VISIBLE);
                // A null ad returns here with the logo shown; leaving the screen is then left to
                // CountTimeRunnable.
                if (ad == null) {
                    return;
                }
                AppBuriedClickAgent.get().onEvent(GuiActivity.this, 1003, "穿山甲广告", "");
                //获取SplashView
                View view = ad.getSplashView();
                // The view is added only while the activity is not finishing; otherwise the jump
                // path is taken.
                if (view != null && mFlSplashContainer != null && !isFinishing()) {
                    mFlSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                    mFlSplashContainer.addView(view);
                } else {
                    goToMainActivityJudgeOperate();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        SlLog.i(TAG, "onAdClicked --> 开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        mPangolinAdReportPresenter.reportAdStatus(GuiActivity.this, pangolinAdInfo.getCfgID(), PangolinAdReportPresenter.ActionType.DISPLAY_AD);
                        SlLog.i(TAG, "onAdShow --> 开屏广告展示");
                    }

                    @Override
                    public void onAdSkip() {
                        SlLog.i(TAG, "onAdSkip --> 开屏广告跳过");
                        // Skip and countdown end both leave through goToMainActivityJudgeOperate,
                        // so the minimum display time still applies.
                        goToMainActivityJudgeOperate();
                    }

                    @Override
                    public void onAdTimeOver() {
                        SlLog.i(TAG, "onAdTimeOver --> 开屏广告倒计时结束");
                        goToMainActivityJudgeOperate();
                    }
                });
                //下载类广告设置下载监听
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // hasShow limits the download toast to the first progress callback of this
                        // ad.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                showToast("下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            SlLog.i(TAG, "onDownloadPaused --> 下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            SlLog.i(TAG, "onDownloadFailed --> 下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            SlLog.i(TAG, "onDownloadFinished --> 下载完成...");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            SlLog.i(TAG, "onInstalled --> 安装完成");
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * 加载万维广告
     */
    private void loadOneWayAd() {
        SlLog.i(TAG, "loadOneWayAd -->");
        OWSplashAd owSplashAd = new OWSplashAd("YOUR_ONEWAY_PLACEMENT_ID");
        // The OneWay ad draws into mFlSplashContainer. An error moves to loadOtherAd, the end of
        // the ad goes to goToMainActivityJudgeOperate, and a click only logs.
        owSplashAd.show(this, mFlSplashContainer, new OWSplashAdListener() {

            @Override
            public void onAdShow() {
                //广告展示
                mLlAnJianLogo.setVisibility(View.VISIBLE);
                SlLog.e(TAG, "loadOneWayAd --> onAdShow");
                SlToast.showToastShort(GuiActivity.this,"万维广告开屏加载完成，并展示！");
                AppBuriedClickAgent.get().onEvent(GuiActivity.this, 1003, "万维广告", "");
            }

            @Override
            public void onAdError(OnewaySdkError owError, String message) {
                //广告加载错误
                SlLog.e(TAG, "loadOneWayAd -->展示开屏广告失败, " + owError + ": " + message);
                SlToast.showToastShort(GuiActivity.this,"万维广告开屏展示失败: " + message);
                loadOtherAd();
            }

            @Override
            public void onAdFinish() {
                //广告结束
                SlLog.e(TAG, "loadOneWayAd --> onAdFinish");
                goToMainActivityJudgeOperate();
            }

            @Override
            public void onAdClick() {
                //广告点击
                SlLog.e(TAG, "loadOneWayAd --> onAdClick");
            }
        });
    }

    /**
     * 判断是否直接跳转到主界面
     */
    private void goToMainActivityJudgeOperate() {
        // Enforces AD_FIXED_DISPLAY_TIME counted from onCreate. Example: called 1,200 ms after
        // onCreate, it posts MESSAGE_DELAY_FINISH_PAGE with 1,800 ms; when that arrives the offset
        // is at least 3,000 ms and goToMainActivity runs. Several callers may post such messages,
        // and isCallGui keeps the jump single.
        SlLog.i(TAG, "goToMainActivityJudgeOperate --> ");
        long currentTimeMillis = System.currentTimeMillis();
        long offsetTimeMillis = currentTimeMillis - mStartTimeMillis;
        if (offsetTimeMillis >= AD_FIXED_DISPLAY_TIME) {
            goToMainActivity();
        } else {
            long delayTimeMillis = AD_FIXED_DISPLAY_TIME - offsetTimeMillis;
            mHandler.sendEmptyMessageDelayed(MESSAGE_DELAY_FINISH_PAGE, delayTimeMillis);
        }
    }

    /**
     * 跳转到主界面
     */
    private void goToMainActivity() {
        // Does nothing until FW data is settled. An early call is not retried here, so a later
        // caller (an ad callback, a timer or onResume) must call again.
        SlLog.i(TAG, "goToMainActivity --> isLoadFwData=" + isLoadFwData + ",isCallGui=" + isCallGui);
        if (!isCallGui && isLoadFwData) {
            isCallGui = true;
            IntentUtil.toMainActivity(GuiActivity.this);
            finish();
        }
    }

    /**
     * Created in initDataAfterViewOperate with mNativeListener as its listener; loadXunFeiAd and
     * onResume check it for null.
     */
    private IFLYNativeAd nativeAd;

    private void showToast(String text) {
        TToast.show(this, text);
    }

    /**
     * Acts on the first click only. For the XunFei ad it passes the click to adItem; for the
     * background ad it records the click and opens the linked page. Both cases cancel the FW timer
     * and shorten the remaining wait to two ticks of CountTimeRunnable.
     */
    class OnClickImageListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!isFirstClicker) {
                isFirstClicker = true;
                //广告被点击
                if (countTimer != null) {
                    countTimer.cancel();
                    countTimer = null;
                }
                countAdd = TOTAL_TIME - 2;
                LogUtils.logError("GuiActivity " + "OnClickImageListener countTimeRunnable " + countTimeRunnable);
                if (countTimeRunnable == null) {
                    countTimeRunnable = new CountTimeRunnable();
                    countTimeRunnable.onStart();
                }
                if (!isDisplayBackgroundAd) {
                    adItem.onClicked(mImgView);
                } else {
                    MobclickAgent.onEvent(GuiActivity.this, "First_AD_click");
                    backgroundSetAdStatistics.backgroundSetAdStatistics(GuiActivity.this, "1", mBackgroundDataBean.Id);
                    LogUtils.logError("GuiActivity " + "OnClickImageListener");
                    PageJumpBean pageJumpBean = new PageJumpBean();
                    // LinkType is parsed with Integer.parseInt, so it must be a decimal integer
                    // string or this throws NumberFormatException. Type 1 replaces the content
                    // with "1" and finishes this screen before PageJumpOpera opens the target.
                    pageJumpBean.type = Integer.parseInt(mBackgroundDataBean.LinkType);
                    pageJumpBean.content = mBackgroundDataBean.Link;
                    pageJumpBean.title = mBackgroundDataBean.AdvertisementTitle;
                    if (pageJumpBean.type == 1) {
                        pageJumpBean.content = String.valueOf(1);
                        finish();
                    }
                    PageJumpOpera.pageJumpByBackgroundAd(GuiActivity.this, pageJumpBean);
                }
            }
        }

    }
    /**
     * 请求fw数据超时后没有数据回来，直接设置为true，用于禁用fw数据
     */
    class RequestCountTimer extends CountTimer {

        private RequestCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        /**
         * 请求倒计时结束，没有fw数据回来，直接跳转到主界面
         */
        @Override
        public void onFinish() {
            // Ends the FW wait by marking the data as loaded with an error, which unblocks
            // goToMainActivity.
            isLoadFwData = true;
            BaseApplication.getInstance().isErrorReqInFw = true;
            LogUtils.logError("GuiActivity  " + "RequestCountTimer " + "isLoadFwData: " + isLoadFwData);
            goToMainActivityJudgeOperate();
        }
    }

    /**
     * 每个一秒执行一次
     */
    class CountTimeRunnable implements Runnable {
        /**
         * removeCallbacks first keeps at most one pending copy of this runnable in the queue, even
         * when onStart is called twice.
         */
        private void onStart() {
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, TIME_INTERTAL_Millis);
        }

        @Override
        public void run() {
            // countAdd is shared with the click handlers, which move it to TOTAL_TIME - 2, and it
            // is never reset. Example from a fresh start: runs at about 1 s to 10 s reschedule,
            // and the eleventh, at about 11 s, forces isLoadFwData and the jump.
            countAdd++;
            LogUtils.logError("GuiActivity" + "--countAdd=" + countAdd);
            //防止runnable执行过程中，时间已经到了，不在跑
            if (countAdd >= TOTAL_TIME) {
                // From here the tick is not rescheduled; the time and once-only checks in
                // goToMainActivityJudgeOperate and goToMainActivity still apply.
                mHandler.removeCallbacks(this);
                isLoadFwData = true;
                BaseApplication.getInstance().isErrorReqInFw = true;
                LogUtils.logError("GuiActivity " + "CountTimeRunnable " + "Timer arrived");
                goToMainActivityJudgeOperate();
            } else {
                //如果 countAdd < TOTAL_TIME 继续发送消息
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, TIME_INTERTAL_Millis);
            }
        }
    }

    /**
     * 执行预设任务
     */
    private class PresetTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // key_is_copy_assets makes the copy a one-time step. The flag is written only
                // after both folders are copied, so a failure midway makes the next launch copy
                // again, and it also skips the later steps of this launch.
                boolean isCopy = SharepreferenceUtil.getSharePreBoolean(GuiActivity.this, "share_file_name", "key_is_copy_assets", false);
                SlLog.i(TAG, "PresetTask doInBackground --> isCopy=" + isCopy);
                //执行预设任务
                if (!isCopy) {
                    AssetManager assetManager = getAssets();
                    String plugins = "plugin";
                    String commandLib = "commandLib";
                    // assetManager.list returns names relative to the folder, so each name is
                    // joined with its folder to open it and with the target path to write it;
                    // copyInputStreamToFile creates missing parent folders and closes the stream.
                    String[] pluginNames = assetManager.list(plugins);
                    String[] commandNameLibs = assetManager.list(commandLib);
                    for (String pluginFileName : pluginNames) {
                        FileUtils.copyInputStreamToFile(assetManager.open(FilenameUtils.concat(plugins, pluginFileName)), new File(FilenameUtils.concat(PathUtil.getMobileAnjianPluginPath(), pluginFileName)));
                    }
                    for (String commandLibFileName : commandNameLibs) {
                        FileUtils.copyInputStreamToFile(assetManager.open(FilenameUtils.concat(commandLib, commandLibFileName)), new File(FilenameUtils.concat(PathUtil.getMobileAnjianCommandLibPath(), commandLibFileName)));
                    }
                    SharepreferenceUtil.putSharePreBoolean(GuiActivity.this, "share_file_name", "key_is_copy_assets", true);
                }
                //初始化 所有类型，共同使用第一次使用快捷启动的运行按钮的key
                ProjectHelpUtil.firstRunAppLoadRunKeyShare(ScriptType.CLICK);
                ProjectHelpUtil.firstRunAppLoadRunKeyShare(ScriptType.RECORD);
                //删除未分类文件夹
                com.zalrezo.util.FileUtils.delFolder(PathUtil.getMobileAnjianScriptPath("未分类"));
                //操作数据库，添加 点击，录制工程数据
                DatabaseHelper.getHelper(GuiActivity.this).getWritableDatabase();
                //判断工程启动的工程，在我的应用中是否存在，如果不存在，则持久化为第一个
                ProjectHelpUtil.checkMyApps(GuiActivity.this, ScriptType.CLICK);
                ProjectHelpUtil.checkMyApps(GuiActivity.this, ScriptType.RECORD);


            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is always true, even after a caught exception, so onPostExecute behaves
            // the same either way.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean isSucceed) {
            super.onPostExecute(isSucceed);
            //延时后，非正常退出时重置点击计数；无网络时直接进入主界面
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A false key_is_nomal_exit means the last run did not end normally. The
                    // counter eky_float_click_gui_int is then reset to 0 only when it is below 2,
                    // so values of 2 or more are kept.
                    boolean isNomalExit =
                            SharepreferenceUtil.getSharePreBoolean(GuiActivity.this,
                                    "share_file_name", "key_is_nomal_exit", false);
                    if (!isNomalExit) {
                        int clickTimes = com.zalrezo.util.SharepreferenceUtil.getSharePreInt(
                                GuiActivity.this, "share_file_name", "eky_float_click_gui_int", 0);
                        if (clickTimes < 2) {
                            SharepreferenceUtil.putSharePreInt(GuiActivity.this,
                                    "share_file_name", "eky_float_click_gui_int", 0);
                        }
                    }

                    // This path runs only when no network was found in initDataAfterViewOperate.
                    // It enters the main screen without FW data, DELAY_MILLIS after the task ends,
                    // still subject to the minimum display time.
                    if (isHasNetwork) {
                        isLoadFwData = true;
                        BaseApplication.getInstance().isErrorReqInFw = true;
                        goToMainActivityJudgeOperate();
                    }
                }
            }, DELAY_MILLIS);
        }
    }

    /**
     * 点击Android 系统的确定拒绝权限的时候执行
     * 该方法会在用户同意或拒绝的时候执行
     *
     * @param requestCode  请求码
     * @param permissions  用户请求的权限
     * @param grantResults grantResults如果等于 {@link PackageManager#PERMISSION_GRANTED} 或者 {@link PackageManager#PERMISSION_DENIED}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //请求被中断时数组为空
        if (permissions.length > 0 && grantResults.length > 0) {
            SlLog.i(TAG, "onRequestPermissionsResult --> permissions[0]=" + permissions[0] + ",grantResults[0]=" + grantResults[0]);
        }
        // Every result, empty arrays included, is passed on to PermissionsManager.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * 协议、隐私政策弹框，在初始化SDK之前显示，用户同意后再继续
     */
    private void showAgreementPrivacyPolicyFirstDialog() {
        boolean showAPFirstDialog = SharepreferenceUtil.getSharePreBoolean(this, AgreementPrivacyPolicyFirstDialog.TAG, "has_show_agreement_privacy_policy_dialog", false);
        // The dialog is shown only when the stored flag is false and it is not already on screen;
        // otherwise startup continues directly.
        if (!showAPFirstDialog && !AgreementPrivacyPolicyFirstDialog.isShowingAgreementPrivacyPolicyFirstDialog()) {
                AgreementPrivacyPolicyFirstDialog.showAgreementPrivacyPolicyFirstDialog(this, getString(R.string.agreement_privacy_policy_first_dialog), new AgreementPrivacyPolicyFirstDialog.DialogClickListener() {
                    @Override
                    public void onClick(int type) {
                        // Type 100 means agree; any other value opens the second dialog, so the
                        // user moves between the two dialogs until agreeing or leaving.
                        if (type == 100) {
                            // 同意
                            afterAgreeOperate();
                        } else {
                            // 不同意
                            showAgreementPrivacyPolicySecondDialog();
                        }
                    }
                });
            } else {
            afterAgreeOperate();
        }
    }

    /**
     * 增加协议，隐私政策弹框，若继续点击不同意按钮，弹框提示
     */
    private void showAgreementPrivacyPolicySecondDialog() {
        // A second call while the dialog is showing does nothing. Type 100 reopens the first
        // dialog, and any other choice finishes the activity.
        if (!AgreementPrivacyPolicySecondDialog.isShowingDownloadFeWooDialog()) {
            AgreementPrivacyPolicySecondDialog.showDownloadFeWooDialog(this,
                    getString(R.string.agreement_privacy_policy_second_dialog),
                    new AgreementPrivacyPolicySecondDialog.DialogClickListener() {
                        @Override
                        public void onClick(int type) {
                            if (type == 100) {
                                //阅读协议
                                showAgreementPrivacyPolicyFirstDialog();
                            } else {
                                //退出
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * 同意后的操作
     */
    private void afterAgreeOperate() {
        // Checks permissionArray. When a permission is missing on API 23 and above,
        // requestForcePermission asks for its own list rather than permissionArray, and only its
        // full grant continues startup.
        boolean hasAllPermissions = PermissionsManager.getInstance().hasAllPermissions(this, permissionArray);
        SlLog.i(TAG, "afterAgreeOperate --> hasAllPermissions=" + hasAllPermissions);
        // Runtime permissions are requested only on API levels M (23) and above. Below M,
        // startup continues without a request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !hasAllPermissions) {
            requestForcePermission();
        } else {
            initDataAfterViewOperate();
        }

    }

}
