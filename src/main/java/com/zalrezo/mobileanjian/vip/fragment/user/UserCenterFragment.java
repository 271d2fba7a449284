/*
 * Shows the user's account page: login header, VIP badges, counts of favorites, downloaded tools
 * and script runs, links to legal pages, about and update, and switches for remote debugging,
 * floating window, hotkey, vibration, call-stop and a text-recognition library. setContentView
 * binds views through initView, setActionBarTitle registers the fragment on EventBus, and
 * initDataAfterView loads switch states from preferences, counts script rows from three DAOs and
 * starts the presenter and update requests. Results come back through the UserCenterInf and
 * UpdateBySVNVersionView callbacks and the onEventMainThread handlers, which share useScriptCount,
 * sweepCodeScriptCount and versionData. Remote debugging state is spread over
 * RemoteDebuggingManager, the two on/off buttons, the flags mCanGetDebugCode and isNeedIMInit, and
 * timed messages on myHandler. onDestroy unregisters from EventBus and cancels both presenters.
 */
package com.zalrezo.mobileanjian.vip.fragment.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalrezo.SvnVersion;
import com.zalrezo.mobileanjian.connection.socket.ConnectedPC;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.activity.find.event.FindMyCollectEventDelete;
import com.zalrezo.mobileanjian.vip.activity.find.event.FindToolBoxDownloadEvent;
import com.zalrezo.mobileanjian.vip.activity.find.inf.UpdateBySVNVersionView;
import com.zalrezo.mobileanjian.vip.activity.find.inf.UserCenterInf;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.UpdateBySVNVersionPresenter;
import com.zalrezo.mobileanjian.vip.activity.find.presenter.UserCenterPresenter;
import com.zalrezo.mobileanjian.vip.activity.user.AutoRunScriptActivity;
import com.zalrezo.mobileanjian.vip.analytics.AppBuriedClickAgent;
import com.zalrezo.mobileanjian.vip.application.BaseApplication;
import com.zalrezo.mobileanjian.vip.config.MyFWConfig;
import com.zalrezo.mobileanjian.vip.db.dao.ClickAndRecordRunDao;
import com.zalrezo.mobileanjian.vip.db.dao.FwScriptRunRecordDao;
import com.zalrezo.mobileanjian.vip.db.dao.SweepCodeDao;
import com.zalrezo.mobileanjian.vip.event.Event;
import com.zalrezo.mobileanjian.vip.event.MainActivityEvent;
import com.zalrezo.mobileanjian.vip.fragment.BasicBackNetFragment;
import com.zalrezo.mobileanjian.vip.helper.RecognitionLibraryDownloadHelper;
import com.zalrezo.mobileanjian.vip.manager.ImageLoaderManager;
import com.zalrezo.mobileanjian.vip.manager.UpdateManager;
import com.zalrezo.mobileanjian.vip.manager.UserInfoManager;
import com.zalrezo.mobileanjian.vip.model.response.SLBaseResult;
import com.zalrezo.mobileanjian.vip.model.response.UpdateResult;
import com.zalrezo.mobileanjian.vip.remotedebugging.entity.response.DebugCodeData;
import com.zalrezo.mobileanjian.vip.remotedebugging.interfaces.GetDebugCodeView;
import com.zalrezo.mobileanjian.vip.remotedebugging.manager.RemoteDebuggingManager;
import com.zalrezo.mobileanjian.vip.remotedebugging.presenter.GetDebugCodePresenter;
import com.zalrezo.mobileanjian.vip.utils.IntentUtil;
import com.zalrezo.mobileanjian.vip.utils.LogUtils;
import com.zalrezo.util.SharepreferenceUtil;
import com.zalrezo.mobileanjian.vip.utils.SlLog;
import com.zalrezo.mobileanjian.vip.view.RoundImageView;
import com.zalrezo.mobileanjian.vip.view.dialog.LibraryUILoadingDialog;
import com.zalrezo.mobileanjian.vip.view.dialog.UpdateVersionDialogFragment;
import com.zalrezo.mobileanjian.vip.view.floatview.help.PreferenceHelp;
import com.zalrezo.mobileanjian.vip.view.floatview.va.RunEnvironmentSelectDialog;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.remotedebugging.SocketMessageHelper;
import com.zalrezo.remotedebugging.dialog.RemoteDebuggingCodeDialog;
import com.zalrezo.remotedebugging.event.UpdateLocalDebuggingPasswordEvent;
import com.zalrezo.remotedebugging.manager.ConnectPCParamManager;
import com.zalrezo.remotedebugging.pbmsg.Proto;
import com.zalrezo.remotedebugging.util.ServiceIntentUtil;
import com.zalrezo.util.NetworkUtils;
import com.zalrezo.util.TelephoneUtil;
import com.zalrezo.util.ToastUtil;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.kyleduo.switchbutton.SwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 功能：我的
 */
public class UserCenterFragment extends BasicBackNetFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, UserCenterInf, UpdateBySVNVersionView {
    /**
     * 注销弹窗
     */
    public static final int FW_LOGOUT_DIALOG = 1;
    /**
     * Intent extra key read in initView and onResume; a value equal to FW_LOGOUT_DIALOG clears
     * stored user info and runs the logout path, and onResume writes 0 back so the same intent
     * does not log out again on a later resume.
     */
    public static final String FROM = "from";
    /**
     * Appended to the app version name in the about row and sent as the build number in the SVN
     * update request.
     */
    public static final String SVN_VERSION = "1459";
    /**
     * Shown in parentheses after SVN_VERSION, so a version name "3.2" yields "3.2.1459(" + this
     * value + ")" in the about row.
     */
    public static final String ENGINE_SVN_VERSION = String.valueOf(SvnVersion.svn_version_anjian_vip);

    private static final String TAG = UserCenterFragment.class.getSimpleName();

    private RelativeLayout userHeadLl;
    private RoundImageView userHeadIv;
    private TextView userHeadIconTv;
    private TextView exitAccountTv;
    private RelativeLayout agreementInclude;
    private RelativeLayout privacyPolicyInclude;
    private RelativeLayout permissionSettingInclude;
    private RelativeLayout checkUpdateInclude;
    private TextView checkUpdateTitleTv, checkUpdateContentTv;
    private ImageView checkUpdateRedPointIv;
    private int myCollectionCount = 0; //默认收藏为0个

    private SwitchButton mSwitchRemoteDebugging, mSwitchFloat, mSwitchVibrate, mSwitchHot, mSwitchCallStop, mSwitchWordRecognitionLibrary;

    private RelativeLayout mRlInstallGame;
    private TextView mTvInstallGameTitle;
    private TextView mTvAgreementTitle;
    private TextView mTvPrivacyPolicyTitle;
    private TextView mTvPermissionSettingTitle;
    private RelativeLayout mRlRemoteDebuggingIdentificationCode;
    private TextView mTvRemoteDebuggingIdentificationCode;

    private LinearLayout myCollectInclude;
    private LinearLayout downtoolInclude;
    private RelativeLayout aboutInclude, feedbackInclude;
    private TextView myCollectContentTv;
    private TextView downtooltContentTv;
    private TextView aboutTitleContentTv;
    private TextView feedbackTitleTv;
    private TextView aboutTitleTv;
    private TextView userVipExpireTime;
    private TextView mTvOpenOrRenewVip;
    private LinearLayout mMyScriptRecord;
    private TextView mTvScriptUseCount;
    private UserCenterPresenter userCenterPresenter;

    private UpdateManager updateManager;
    /**
     * Set to true whenever a click sends the user to a login screen and reset by clearLoginOpera;
     * the login-success handler refreshes the script-use count only while it is true.
     */
    private boolean isOtherLogin = false;

    /**
     * Filled by a matching CheckVersionEvent or by onSuccessUpdateBySVN; the check-update row does
     * nothing while it is still null.
     */
    private UpdateResult.Data versionData;
    /**
     * Message code for the delayed hide of the remote-debugging off button, posted by
     * displayRemoteDebuggingButton(true) and removed by status 2.
     */
    private static final int MSG_HIDE_REMOTE_DEBUGGING_OFF_BUTTON = 100;

    /**
     * Kept apart from useScriptCount so that either count event can replace its own part and still
     * show the sum, e.g. sweep 3 then use 5 shows 8.
     */
    private int sweepCodeScriptCount = 0;
    /**
     * Starts as the sum of the three DAO row counts in initDataAfterView, then is replaced by
     * updateScriptUseCount or a successful FwScriptCountEvent.
     */
    private int useScriptCount = 0;

    private RelativeLayout mRlScriptRunEnvironment;
    private TextView mTvScriptRunOption;
    private TextView mTvScriptRunEnvironment;
    private RelativeLayout auto_run_lay;
    /**
     * Carries both the 5 s auto-hide of the off button and the 1 s delayed socket stop, so
     * removing the hide message leaves the stop in place.
     */
    private MyHandler myHandler = new MyHandler(this);

    private ImageView mVipPrivilege;
    private ImageView mVipState;

    private RelativeLayout mRlRemoteDebuggingBox;
    private ProgressBar mPbRemoteDebuggingBox;
    private TextView mTvRemoteDebuggingBox;
    private ImageView mIvRemoteDebuggingBtnOff;
    private ImageView mIvRemoteDebuggingBtnOn;

    /**
     * Guards the debug-code request: false while a request is in flight, set back to true in both
     * the success and failure callbacks.
     */
    private boolean mCanGetDebugCode = true;
    /**
     * Set when the local debugging password changes; the next PCClientStatus event with status 2
     * consumes it and posts one RemoteDebuggingIMInit.
     */
    private boolean isNeedIMInit = false;

    /**
     * Static nested handler that holds the fragment only weakly, so a pending delayed message does
     * not keep a destroyed fragment reachable.
     */
    private static class MyHandler extends Handler {

        private WeakReference<UserCenterFragment> mWeakReference;

        private MyHandler(UserCenterFragment fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Null once the fragment has been collected; the message is then dropped without any
            // effect.
            UserCenterFragment fragment = mWeakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MSG_HIDE_REMOTE_DEBUGGING_OFF_BUTTON:
                        // Swaps back to the on button when the 5 s timer set by
                        // displayRemoteDebuggingButton(true) expires.
                        fragment.displayRemoteDebuggingButton(false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The three base-class network hooks are no-ops here; this page gets its data through
     * UserCenterPresenter callbacks and EventBus handlers.
     */
    @Override
    public Object getData(String currentData) {
        return null;
    }

    @Override
    public void uiDataSuccess(Object object) {

    }

    @Override
    public void uiDataError(VolleyError error) {

    }

    @Override
    public void setContentView(View v) {
        // Sets the layout on the base class, then binds every view field from v; all later methods
        // dereference those fields, so initView must run first.
        setContentViewById(R.layout.fragment_user_center);
        initView(v);
    }

    @Override
    public void setActionBarTitle() {
        // Registration happens here and is undone in onDestroy; greenrobot EventBus delivers to
        // the onEventMainThread methods below on the main thread.
        EventBus.getDefault().register(this);
        setTitleId(R.string.usercenter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the presenter is nulled, so its requests are cancelled and the count handlers
        // have no presenter to call.
        EventBus.getDefault().unregister(this);
        if (userCenterPresenter != null) {
            userCenterPresenter.cancelRequest();
            userCenterPresenter = null;
        }
        // This presenter exists only if a CheckVersionBySVNEvent for this class arrived, hence the
        // null check.
        if (updateBySVNVersionPresenter != null) {
            updateBySVNVersionPresenter.onCancel();
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing v with the bound fields; login-gated rows check both
        // UserInfoManager and MyFWConfig, and when either reports logged out they set isOtherLogin
        // and open a login screen.
        if (v == agreementInclude) {
            IntentUtil.toLoadOtherFragmentActivity(getActivity(), LicenseFragment.class.getName());
        } else if (v == privacyPolicyInclude) {
            IntentUtil.toLoadOtherFragmentActivity(getActivity(), PrivacyPolicyFragment.class.getName());
        } else if (v == permissionSettingInclude) {
            IntentUtil.toLoadOtherFragmentActivity(getActivity(), PermissionSettingFragment.class.getName());
        } else if (v == auto_run_lay) {
            // Auto-run needs both logins plus non-null VIP info with a non-zero VIP time; a
            // logged-in user without these is sent to the VIP page instead.
            if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
                if (UserInfoManager.getInstance().getUserAjVipInfo() == null || UserInfoManager.getInstance().getAjVipTime() == 0) {
                    toAjVipPage();
                } else {
                    AutoRunScriptActivity.toAutoRunScriptActivity(getActivity());
                }
            } else {
                isOtherLogin = true;

                IntentUtil.toLoginActivity(getActivity());
            }
        } else if (v == checkUpdateInclude) {
            // Nothing happens before a version result has arrived; with one, the dialog opens only
            // when a network is available, otherwise a toast asks for a connection.
            if (versionData != null) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtil.showToast(getActivity(), "请连接网络");
                } else {
                    showUpdateVersionDialog();
                }
            }
        } else if (v == aboutInclude) {
            IntentUtil.toLoadOtherFragmentActivity(getActivity(), AboutFragment.class.getName());
        } else if (v == feedbackInclude) {
            // 反馈入口已隐藏，点击不做处理
        } else if (v == userHeadIconTv) {
            if (!UserInfoManager.getInstance().isLogin() || !MyFWConfig.get().isLogin()) {
                isOtherLogin = true;
                // Logs an analytics click with the given event id and labels before opening the
                // login screen.
                AppBuriedClickAgent.get().onEvent(getActivity(), 1039, "用户中心", "");
                IntentUtil.toLoginActivity(getActivity());
            }
        } else if (v == userHeadIv) {
            if (!UserInfoManager.getInstance().isLogin() || !MyFWConfig.get().isLogin()) {
                isOtherLogin = true;
                AppBuriedClickAgent.get().onEvent(getActivity(), 1039, "用户中心", "");
                IntentUtil.toLoginActivity(getActivity());
            }
        } else if (v == exitAccountTv) {
            // Tapping the exit text runs the full logout reset directly, with no confirmation.
            clearLoginOpera();
        } else if (v == myCollectInclude) {
            if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
                IntentUtil.toFindMyColectActivity(getActivity());
            } else {
                isOtherLogin = true;
                IntentUtil.toLoginFindMyColectActivity(getActivity());
            }
        } else if (v == downtoolInclude) {
            if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
                IntentUtil.toFindToolBoxDownloadActivity(getActivity());
            } else {
                isOtherLogin = true;
                IntentUtil.toLoginUserDownloadActivity(getActivity());
            }
        } else if (v == mMyScriptRecord) {
            //未登录状态下点击我的脚本直接去跳转登录页面
            if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
                IntentUtil.toScriptRunRecordActivity(getActivity(), 0);
            } else {
                isOtherLogin = true;
                IntentUtil.toLoginMyScriptRecordActivity(getActivity());
            }
        } else if (v == mTvOpenOrRenewVip) {
            // When this stored flag is true the user is sent to login whatever the current login
            // state, so payment cannot start from this row.
            boolean isOldVersion = SharepreferenceUtil.getSharePreBoolean(getActivity(), "share_file_name", "is_old_version_update", false);
            LogUtils.logError("mTvOpenOrRenewVip isoldVerson===" + isOldVersion);
            if (isOldVersion) {
                isOtherLogin = true;
                AppBuriedClickAgent.get().onEvent(getActivity(), 1039, "用户中心", "");
                IntentUtil.toLoginActivity(getActivity());
            } else {
                if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
                    // Clears the stored is_display_fwui flag before handing off to the payment
                    // flow.
                    SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), "share_file_name", "is_display_fwui", false);
                    MyFWConfig.get().pay();
                } else {
                    isOtherLogin = true;
                    AppBuriedClickAgent.get().onEvent(getActivity(), 1039, "用户中心", "");
                    IntentUtil.toLoginActivity(getActivity());
                }
            }
        } else if (v == mRlScriptRunEnvironment) {
            //脚本运行环境
            if (!RunEnvironmentSelectDialog.isShowingDialog()) {
                // The static showing check keeps repeated taps from stacking several selection
                // dialogs.
                RunEnvironmentSelectDialog.show(getFragmentManager());
            }
        } else if (v == mRlInstallGame) {
            //安装游戏
            IntentUtil.toVAInstallGameActivity(getActivity());
        } else if (v == mIvRemoteDebuggingBtnOn) {
            // The on button reveals the off button, which hides itself again after 5 s unless
            // tapped.
            displayRemoteDebuggingButton(true);
        } else if (v == mIvRemoteDebuggingBtnOff) {
            // The off button tears down the PC connection; the switch and stored preference are
            // left as they are.
            notifyPCClientDisconnect();
        } else if (v == mRlRemoteDebuggingIdentificationCode) {

            // The dialog is shown only to logged-in users; otherwise login opens and the
            // remote-debugging switch is unchecked.
            showRemoteDebuggingCodeDialog();

        } else if (v == mVipPrivilege) {
            //底部会员特权
            toAjVipPage();
        }
    }

    /**
     * Shows the update dialog for versionData in the child fragment manager with custom in/out
     * animations; callers guarantee versionData is non-null.
     */
    private void showUpdateVersionDialog() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        UpdateVersionDialogFragment updateVersionDialogFragment = UpdateVersionDialogFragment.getInstance(versionData);
        ft.setCustomAnimations(R.anim.dialog_anim_in, R.anim.dialog_anim_out);
        updateVersionDialogFragment.show(ft, "UpdateVersionDialogFragment");

    }

    @Override
    public void initDataAfterView() {
        // Switch states come from PreferenceHelp; the recognition switch is handled separately
        // because its state depends on whether the library file exists.
        mSwitchRemoteDebugging.setChecked(PreferenceHelp.isRemoteDebugging(getActivity()));
        mSwitchFloat.setChecked(PreferenceHelp.isOpenFloat(getActivity()));
        mSwitchHot.setChecked(PreferenceHelp.isHotKey(getActivity()));
        mSwitchVibrate.setChecked(PreferenceHelp.isOpenVibrator(getActivity()));
        mSwitchCallStop.setChecked(PreferenceHelp.isCallCloseScript(getActivity()));
        judgeRecognitionLibraryAvailable();
        // Placeholder counts shown until the presenter or count events deliver real values.
        myCollectContentTv.setText("0个");
        mTvScriptUseCount.setText("0个");
        checkUpdateTitleTv.setText(getResources().getString(R.string.check_update));
        feedbackTitleTv.setText(getResources().getString(R.string.feedback));
        aboutTitleTv.setText(getResources().getString(R.string.about));
        checkUpdateContentTv.setText(getResources().getString(R.string.newest_version));

        // The event handlers below call this presenter, so it exists from here until onDestroy
        // nulls it.
        userCenterPresenter = new UserCenterPresenter(getActivity(), this);
        FwScriptRunRecordDao dao = new FwScriptRunRecordDao(getActivity());
        // Each DAO's full row list is loaded just to take its size; e.g. 4 + 2 + 1 rows gives a
        // use count of 7, shown only in the logged-in branch below.
        int fwScriptRunCount = dao.queryAll().size();
        ClickAndRecordRunDao runDao = new ClickAndRecordRunDao(getActivity());
        int clickAndRecordRunCount = runDao.queryAll().size();
        SweepCodeDao sweepCodeDao = new SweepCodeDao(getActivity());
        int sweepScriptCount = sweepCodeDao.queryAll().size();
        useScriptCount = fwScriptRunCount + clickAndRecordRunCount + sweepScriptCount;
        // Logged-in header: name shown with the nickname view disabled so taps no longer open
        // login, exit link visible, avatar loaded with the click-to-login drawable as placeholder.
        if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
            userHeadIconTv.setEnabled(false);
            userHeadIconTv.setText(UserInfoManager.getInstance().getUserInfo().UserName);
            exitAccountTv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(UserInfoManager.getInstance().getUserInfo().AvatarUrl, userHeadIv,
                    ImageLoaderManager.getDisplayImageOptions(R.drawable.bg_click_login));
            // Asynchronous; the result arrives in updateFavoriteCount.
            userCenterPresenter.requestGetFavoriteCount();
            isDisplayVipLogo();
            isAnjianVip();
            mTvScriptUseCount.setText(String.format(getString(R.string.str_count), String.valueOf(useScriptCount)));
        }
        // The class's canonical name is the source tag; the CheckVersionEvent and
        // CheckVersionBySVNEvent handlers ignore events whose source differs.
        updateManager = new UpdateManager(UserCenterFragment.class.getCanonicalName());
        updateManager.checkUpdate(getActivity());

        // Requested whether or not the user is logged in; the result arrives in
        // updateLoacalDownloadToolCount.
        userCenterPresenter.requestGetLocalDownloadToolCount();
        // Restores the remote-debugging buttons from the status held by RemoteDebuggingManager,
        // since the fragment keeps no copy of it.
        displayRemoteDebuggingStatus(RemoteDebuggingManager.get().getRemoteClientStatus());
    }

    /**
     * A present library locks the switch on and attaches no listener here; an absent one leaves it
     * off with this fragment as listener so turning it on starts the download.
     */
    private void judgeRecognitionLibraryAvailable() {
        if (RecognitionLibraryDownloadHelper.get().isRecognitionLibraryAvailable()) {
            mSwitchWordRecognitionLibrary.setChecked(true);
            mSwitchWordRecognitionLibrary.setClickable(false);
        } else {
            mSwitchWordRecognitionLibrary.setChecked(false);
            mSwitchWordRecognitionLibrary.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Acts only when isVip() returns 1; a non-VIP user keeps whatever the header shows, which
     * clearLoginOpera resets on logout.
     */
    private void isDisplayVipLogo() {
        //会员显示"续费会员"及会员到期时间
        SlLog.i(TAG, "isDisplayVipLogo --> ");
        boolean show = MyFWConfig.get().isVip() == 1;
        if (show) {
            userVipExpireTime.setVisibility(View.VISIBLE);
            mImgVipCrown.setVisibility(View.VISIBLE);
            mTvOpenOrRenewVip.setText(getString(R.string.vip_renewal_fee));
            // Fills the expiry text with the VIPExpireTime field of the current user info.
            userVipExpireTime.setText(String.format(getString(R.string.user_expire_time), MyFWConfig.get().getUserInfo().VIPExpireTime));
        }
    }

    /**
     * Separate from the isVip check: badge and orange border need non-null VIP info with a
     * non-zero time, otherwise the badge hides and the border turns blue.
     */
    private void isAnjianVip() {
        if (UserInfoManager.getInstance().getUserAjVipInfo() == null || UserInfoManager.getInstance().getAjVipTime() == 0) {
            mVipState.setVisibility(View.GONE);
            userHeadIv.setBorder("#77B4E8");
        } else {
            mVipState.setVisibility(View.VISIBLE);
            userHeadIv.setBorder("#FE9901");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Defaults to 0 when the extra is absent; resetting it to 0 before logout makes this
        // branch run once per launch intent.
        int from = getActivity().getIntent().getIntExtra(FROM, 0);
        if (from == FW_LOGOUT_DIALOG) {
            getActivity().getIntent().putExtra(FROM, 0);
            logout();
        }
        // The pay_success flag is consumed before the user-info request, so a failed request does
        // not retry on the next resume; only success refreshes the VIP row.
        boolean isPaySuccess = SharepreferenceUtil.getSharePreBoolean(getActivity(), "share_file_name", "pay_success", false);
        if (isPaySuccess) {
            com.zalrezo.util.SharepreferenceUtil.putSharePreBoolean(BaseApplication.getInstance(), "share_file_name", "pay_success", false);
            MyFWConfig.get().requestUserInfoEvent(new GetDataListener() {
                @Override
                public void onSuccess(Object o) {
                    MyFWConfig.get().getUserInfo();
                    isDisplayVipLogo();
                }

                @Override
                public void onFaulure(int error) {

                }
            });

        }

        // Rechecked on each resume so a library downloaded elsewhere locks the switch.
        judgeRecognitionLibraryAvailable();
    }

    /**
     * Every clickable row and five of the switches use this fragment as listener; the recognition
     * switch gets its listener only from judgeRecognitionLibraryAvailable.
     */
    @Override
    public void initListener() {
        agreementInclude.setOnClickListener(this);
        privacyPolicyInclude.setOnClickListener(this);
        permissionSettingInclude.setOnClickListener(this);
        checkUpdateInclude.setOnClickListener(this);
        myCollectInclude.setOnClickListener(this);
        downtoolInclude.setOnClickListener(this);
        aboutInclude.setOnClickListener(this);
        feedbackInclude.setOnClickListener(this);
        userHeadIconTv.setOnClickListener(this);
        userHeadIv.setOnClickListener(this);
        exitAccountTv.setOnClickListener(this);
        mMyScriptRecord.setOnClickListener(this);
        mTvOpenOrRenewVip.setOnClickListener(this);
        mVipPrivilege.setOnClickListener(this);
        mSwitchRemoteDebugging.setOnCheckedChangeListener(this);
        mSwitchFloat.setOnCheckedChangeListener(this);
        mSwitchCallStop.setOnCheckedChangeListener(this);
        mSwitchHot.setOnCheckedChangeListener(this);
        mSwitchVibrate.setOnCheckedChangeListener(this);
        mRlScriptRunEnvironment.setOnClickListener(this);
        mRlInstallGame.setOnClickListener(this);
        mIvRemoteDebuggingBtnOff.setOnClickListener(this);
        mIvRemoteDebuggingBtnOn.setOnClickListener(this);
        auto_run_lay.setOnClickListener(this);
        mRlRemoteDebuggingIdentificationCode.setOnClickListener(this);
    }


    private void initView(View view) {
        // Binds every view field; the include rows reuse ids such as iucl_title_tv and
        // iucl_content_tv, so those lookups are scoped to each row's container.
        userHeadLl = (RelativeLayout) view.findViewById(R.id.fuc_user_head_ll);
        userHeadIv = (RoundImageView) view.findViewById(R.id.fuc_user_head_icon);
        userHeadIconTv = (TextView) view.findViewById(R.id.fuc_head_tv_nick);
        exitAccountTv = (TextView) view.findViewById(R.id.fuc_exit_account_tv);

        agreementInclude = (RelativeLayout) view.findViewById(R.id.fuc_agreement_include);

        mRlRemoteDebuggingIdentificationCode = (RelativeLayout) view.findViewById(R.id.fuc_remote_debugging_identification_code);

        privacyPolicyInclude = (RelativeLayout) view.findViewById(R.id.fuc_privacy_policy_include);

        permissionSettingInclude = (RelativeLayout) view.findViewById(R.id.fuc_permission_setting_include);

        checkUpdateInclude = (RelativeLayout) view.findViewById(R.id.fuc_check_update_include);

        checkUpdateTitleTv = (TextView) checkUpdateInclude.findViewById(R.id.iucl_title_tv);

        checkUpdateContentTv = (TextView) checkUpdateInclude.findViewById(R.id.iucl_content_tv);
        checkUpdateRedPointIv = (ImageView) checkUpdateInclude.findViewById(R.id.iucl_red_point);

        aboutInclude = (RelativeLayout) view.findViewById(R.id.fuc_about_include);

        aboutTitleContentTv = (TextView) aboutInclude.findViewById(R.id.iucl_content_tv);

        // region 远程调试盒子

        //远程调试盒子
        mRlRemoteDebuggingBox = (RelativeLayout) view.findViewById(R.id.rl_remote_debugging_box);

        //进度条
        mPbRemoteDebuggingBox = (ProgressBar) view.findViewById(R.id.pb_remote_debug_box);

        //进度条文字
        mTvRemoteDebuggingBox = (TextView) view.findViewById(R.id.tv_remote_debugging_box_progressbar);

        //关闭远程调试按钮
        mIvRemoteDebuggingBtnOff = (ImageView) view.findViewById(R.id.iv_remote_debugging_btn_off);

        //打开远程调试按钮
        mIvRemoteDebuggingBtnOn = (ImageView) view.findViewById(R.id.iv_remote_debugging_btn_on);

        // Box and both buttons start hidden; displayRemoteDebuggingStatus later decides which
        // button appears.
        mRlRemoteDebuggingBox.setVisibility(View.GONE);

        mIvRemoteDebuggingBtnOff.setVisibility(View.GONE);

        mIvRemoteDebuggingBtnOn.setVisibility(View.GONE);

        //endregion

        auto_run_lay = (RelativeLayout) view.findViewById(R.id.auto_run_lay);
        mVipPrivilege = (ImageView) view.findViewById(R.id.user_fm_vip_privilege);
        mVipState = (ImageView) view.findViewById(R.id.user_head_anjin_vip_user);
        // About row shows version name, a dot, SVN_VERSION and ENGINE_SVN_VERSION in parentheses.
        aboutTitleContentTv.setText(TelephoneUtil.getVersionName(getActivity())+"."
                + SVN_VERSION+"("+ENGINE_SVN_VERSION+")");
        aboutTitleTv = (TextView) aboutInclude.findViewById(R.id.iucl_title_tv);

        feedbackInclude = (RelativeLayout) view.findViewById(R.id.fuc_feedback_include);

        feedbackTitleTv = (TextView) feedbackInclude.findViewById(R.id.iucl_title_tv);
        // Hidden row; its click branch in onClick is empty to match.
        feedbackInclude.setVisibility(View.GONE);
        // Launched from the logout dialog: stored user info is cleared here during view binding,
        // and onResume then runs the rest of the logout.
        int from = getActivity().getIntent().getIntExtra(FROM, 0);
        if (from == FW_LOGOUT_DIALOG) {
            UserInfoManager.getInstance().clearShareUserInfo();
        }
        userVipExpireTime = (TextView) view.findViewById(R.id.fuc_head_expire_time);
        mTvOpenOrRenewVip = (TextView) view.findViewById(R.id.tv_open_vip);
        mMyScriptRecord = (LinearLayout) view.findViewById(R.id.fuc_my_script_include);
        mTvScriptUseCount = (TextView) mMyScriptRecord.findViewById(R.id.tv_script_use_count);
        myCollectInclude = (LinearLayout) view.findViewById(R.id.fuc_my_collect_include);
        myCollectContentTv = (TextView) myCollectInclude.findViewById(R.id.tv_collect_count);

        downtoolInclude = (LinearLayout) view.findViewById(R.id.fuc_downtool_include);
        downtooltContentTv = (TextView) downtoolInclude.findViewById(R.id.tv_download_tools_count);
        mSwitchRemoteDebugging = (SwitchButton) view.findViewById(R.id.preference_remote_debugging_switch);
        mSwitchFloat = (SwitchButton) view.findViewById(R.id.preference_floating_window);
        mSwitchVibrate = (SwitchButton) view.findViewById(R.id.preference_vibrate);
        mSwitchCallStop = (SwitchButton) view.findViewById(R.id.preference_caller_stop);
        mSwitchWordRecognitionLibrary = (SwitchButton) view.findViewById(R.id.preference_word_recognition_library);
        mSwitchHot = (SwitchButton) view.findViewById(R.id.preference_hotkey);
        mImgVipCrown = (ImageView) view.findViewById(R.id.iv_vip_crown);
        mRlScriptRunEnvironment = (RelativeLayout) view.findViewById(R.id.fuc_script_run_include);
        mTvScriptRunOption = (TextView) mRlScriptRunEnvironment.findViewById(R.id.iucl_content_tv);
        mTvScriptRunEnvironment = (TextView) mRlScriptRunEnvironment.findViewById(R.id.iucl_title_tv);
        mTvScriptRunEnvironment.setText(R.string.user_center_script_run_environment);
        // Falls back to the no-root label when no run environment has been stored yet.
        String type = SharepreferenceUtil.getSharePreString(getContext(), "share_file_name", "script_run_environment", getContext().getString(R.string.user_center_script_run_no_root));
        mTvScriptRunOption.setText(type);
        mRlInstallGame = (RelativeLayout) view.findViewById(R.id.fuc_install_game_include);
        mTvInstallGameTitle = (TextView) mRlInstallGame.findViewById(R.id.iucl_title_tv);
        mTvInstallGameTitle.setText(R.string.user_center_install_game_app);

        mTvAgreementTitle = (TextView) agreementInclude.findViewById(R.id.iucl_title_tv);
        mTvAgreementTitle.setText(R.string.user_center_agreement);

        mTvPrivacyPolicyTitle = (TextView) privacyPolicyInclude.findViewById(R.id.iucl_title_tv);
        mTvPrivacyPolicyTitle.setText(R.string.user_center_privacy_policy);

        mTvPermissionSettingTitle = (TextView) permissionSettingInclude.findViewById(R.id.iucl_title_tv);
        mTvPermissionSettingTitle.setText(R.string.user_center_permission_setting);

        mTvRemoteDebuggingIdentificationCode = (TextView) mRlRemoteDebuggingIdentificationCode.findViewById(R.id.iucl_title_tv);
        mTvRemoteDebuggingIdentificationCode.setText(R.string.remote_debugging_identification_code);
    }

    /**
     * Fills the header from the new user info and re-requests favorite and tool counts; the
     * script-use count is shown only when login started from this fragment and MyFWConfig also
     * reports login.
     */
    public void onEventMainThread(Event.UserCenterLoginSuccessEvent event) {
        userHeadIconTv.setEnabled(false);
        userHeadIconTv.setText(UserInfoManager.getInstance().getUserInfo().UserName);
        exitAccountTv.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(UserInfoManager.getInstance().getUserInfo().AvatarUrl, userHeadIv,
                ImageLoaderManager.getDisplayImageOptions(R.drawable.bg_click_login));
        userCenterPresenter.requestGetFavoriteCount();
        userCenterPresenter.requestGetLocalDownloadToolCount();
        if (isOtherLogin && MyFWConfig.get().isLogin()) {
            mTvScriptUseCount.setText(String.format(getString(R.string.str_count), String.valueOf(useScriptCount)));
        }
        isDisplayVipLogo();
    }

    /**
     * Undoes every login-dependent view change, logs out of MyFWConfig when logged in there,
     * clears stored user info, and broadcasts ExitOrLoginAccountEvent(false) to other listeners.
     */
    private void clearLoginOpera() {
        userHeadIconTv.setEnabled(true);
        isOtherLogin = false;
        exitAccountTv.setVisibility(View.GONE);
        if (userVipExpireTime.getVisibility() == View.VISIBLE) {
            userVipExpireTime.setVisibility(View.GONE);
        }
        if (MyFWConfig.get().isLogin()) {
            MyFWConfig.get().loginOut();
        }
        UserInfoManager.getInstance().clearShareUserInfo();
        ImageLoader.getInstance().displayImage("", userHeadIv,
                ImageLoaderManager.getDisplayImageOptions(R.drawable.bg_click_login));
        userHeadIconTv.setText(R.string.click);
        mTvOpenOrRenewVip.setText(getString(R.string.vip_open));
        mImgVipCrown.setVisibility(View.GONE);
        mVipState.setVisibility(View.GONE);
        userHeadIv.setBorder("#77B4E8");
        myCollectContentTv.setText("0个");
        mTvScriptUseCount.setText("0个");
        // Subscribers outside this fragment learn of the logout from this event.
        EventBus.getDefault().post(new Event.ExitOrLoginAccountEvent(false));

        //注销，远程调试关闭
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance()).edit().putBoolean(BaseApplication.getInstance().getString(R.string.preference_remote_debugging), false).commit();
        // Runs after the preference is committed as false, so the stored value is off before the
        // switch is touched.
        remoteDebuggingClose();
    }

    /**
     * Acts only while the switch is checked; setChecked(false) re-enters onCheckedChanged, whose
     * off branch disconnects again, schedules the socket stop and writes false.
     */
    private void remoteDebuggingClose() {
        SlLog.i(TAG, "remoteDebuggingClose --> ");
        if (mSwitchRemoteDebugging.isChecked()) {
            SlLog.i(TAG, "remoteDebuggingClose --> isChecked");
            notifyPCClientDisconnect();
            disconnectStudioSocket();
            mSwitchRemoteDebugging.setChecked(false);
        }
    }

    public void onEventMainThread(Event.CheckVersionEvent event) {

        // Only update checks started by this class are taken; the data is kept for the dialog and
        // the row is marked as having a new version.
        if (UserCenterFragment.class.getCanonicalName().equals(event.getData().getSource())) {
            versionData = event.getData();
            updateTextVisibility();
        }

    }


    /**
     * The count is taken straight from the event rather than re-queried.
     */
    public void onEventMainThread(FindMyCollectEventDelete.MyCollectEventDelete event) {
        int collectCount = event.getCollectCount();
        myCollectContentTv.setText(String.format(getString(R.string.str_count), String.valueOf(collectCount)));
    }

    /**
     * A deletion triggers a fresh count request; the result comes back through
     * updateLoacalDownloadToolCount.
     */
    public void onEventMainThread(FindToolBoxDownloadEvent.DeleteCountEvent event) {
        userCenterPresenter.requestGetLocalDownloadToolCount();
    }

    @Override
    public void updateFavoriteCount(int count) {
        // Formatted with str_count, the same format string every count row on this page uses.
        myCollectContentTv.setText(String.format(getString(R.string.str_count), String.valueOf(count)));
    }

    @Override
    public void updateLoacalDownloadToolCount(int count) {
        downtooltContentTv.setText(String.format(getString(R.string.str_count), String.valueOf(count)));
    }

    /**
     * Replaces the stored use count and adds the stored sweep count, e.g. count 6 with sweep 2
     * shows 8.
     */
    @Override
    public void updateScriptUseCount(int count) {
        LogUtils.logError("userCenterFragment updateScriptUseCount " + count);
        useScriptCount = count;
        count = useScriptCount + sweepCodeScriptCount;
        mTvScriptUseCount.setText(String.format(getString(R.string.str_count), String.valueOf(count)));
    }

    public void onEventMainThread(Event.FwScriptCountEvent event) {
        LogUtils.logError("UserCenterFragment Event.FwScriptCountEvent" + event.count);
        // Only a successful event (isScuccess == 1) replaces the use count; others are ignored.
        if (event.isScuccess == 1) {
            useScriptCount = event.count;
            int count = useScriptCount + sweepCodeScriptCount;
            mTvScriptUseCount.setText(String.format(getString(R.string.str_count), String.valueOf(count)));
        }
    }

    public void onEventMainThread(Event.FwSweepCodeScriptCountEvent event) {
        LogUtils.logError("UserCenterFragment Event.FwSweepCodeScriptCountEvent");
        // Same success check as the script-count event; the sum uses the last stored use count.
        if (event.isScuccess == 1) {
            // The sweep count is stored, so later count updates keep adding it.
            sweepCodeScriptCount = event.count;
            int count = sweepCodeScriptCount + useScriptCount;
            mTvScriptUseCount.setText(String.format(getString(R.string.str_count), String.valueOf(count)));
        }
    }

    /**
     * Logout from the launch intent goes through the same reset as the exit link.
     */
    private void logout() {
        clearLoginOpera();
    }

    /**
     * Handles both directions of the remote-debugging switch and writes the preference at the end;
     * the two early returns skip that write, and in the logged-out case setChecked(false)
     * re-enters onCheckedChanged, whose off branch writes false.
     */
    private void switchRemoteDebuggingChanged(SharedPreferences.Editor edit, boolean isChecked) {
        SlLog.i(TAG, "switchRemoteDebuggingChanged --> isChecked=" + isChecked);
        try {
            if (isChecked) {
                //打开开关需要校验当前是否登录，未登录就打开登录页面
                if (!MyFWConfig.get().isLogin() || !UserInfoManager.getInstance().isLogin()) {
                    // Turning the switch on while logged out records the click, opens login and
                    // flips the switch back off.
                    AppBuriedClickAgent.get().onEvent(getActivity(), 1039, "用户中心", "");
                    IntentUtil.toLoginActivity(getActivity());
                    mSwitchRemoteDebugging.setChecked(false);
                    return;
                } else {
                    //登录的情况下，校验是否存在远程连接验证码，不存在的情况下，需要先网络获取验证码
                    String debugCode = RemoteDebuggingManager.get().getDebugCode(getActivity());
                    // Without a stored code one is fetched first and IM init is posted from the
                    // success callback; with a code, IM init is posted at once.
                    if (TextUtils.isEmpty(debugCode)) {
                        // A fetch is already running, so this toggle is ignored.
                        if (!mCanGetDebugCode) {
                            return;
                        }

                        // The switch is disabled until a callback runs, so the user cannot toggle
                        // it mid-request.
                        mCanGetDebugCode = false;
                        mSwitchRemoteDebugging.setEnabled(false);
                        GetDebugCodeView getDebugCodeView = new GetDebugCodeView() {
                            @Override
                            public void getDebugCodeSuccess(SLBaseResult<DebugCodeData> baseResult) {
                                SlLog.i(TAG, "switchRemoteDebuggingChanged --> getDebugCodeSuccess");
                                mCanGetDebugCode = true;
                                mSwitchRemoteDebugging.setEnabled(true);
                                DebugCodeData data = baseResult.getData();
                                String debugCode = data.getDebugCode();
                                SlLog.i(TAG, "switchRemoteDebuggingChanged --> getDebugCodeSuccess debugCode received");
                                // The code is stored before IM init is posted, since the init path
                                // reads it from RemoteDebuggingManager.
                                RemoteDebuggingManager.get().setDebugCode(getActivity(), debugCode);
                                EventBus.getDefault().post(new MainActivityEvent.RemoteDebuggingIMInit());
                            }

                            @Override
                            public void getDebugCodeFailure(int errorType, String message) {
                                SlLog.i(TAG, "switchRemoteDebuggingChanged --> getDebugCodeFailure code=" + errorType + ", message=" + message);
                                mCanGetDebugCode = true;
                                mSwitchRemoteDebugging.setEnabled(true);
                                // Unchecking re-enters onCheckedChanged with false, running the
                                // off branch and writing false.
                                mSwitchRemoteDebugging.setChecked(false);
                            }
                        };
                        GetDebugCodePresenter getDebugCodePresenter = new GetDebugCodePresenter(getDebugCodeView);
                        getDebugCodePresenter.getDebugCode(getActivity());
                    } else {
                        //验证码已存在
                        EventBus.getDefault().post(new MainActivityEvent.RemoteDebuggingIMInit());
                    }
                }
            } else {
                //停止远程调试，2 为远程客户端已关闭
                RemoteDebuggingManager.get().setRemoteClientStatus(2);
                // Status 2 hides both buttons and cancels their auto-hide before the PC is
                // notified.
                displayRemoteDebuggingStatus(2);
                // The PC is told to disconnect first; the socket service stop is posted one second
                // later on myHandler.
                notifyPCClientDisconnect();

                //断开当前连接的TCP服务
                myHandler.postDelayed(() -> disconnectStudioSocket(), 1000);
            }
        } catch (Exception e) {
            // Any exception is only printed; the preference write below still runs.
            e.printStackTrace();
        }


        SlLog.i(TAG, "switchRemoteDebuggingChanged --> editor put");
        // Writes into the caller's editor; onCheckedChanged commits it.
        edit.putBoolean(getString(R.string.preference_remote_debugging), isChecked);
    }

    //停止Socket的操作
    private void disconnectStudioSocket() {
        SlLog.i(TAG, "disconnectStudioSocket --> ");
        // Sends the stop_service_operate action to the socket service to end the current
        // connection.
        ServiceIntentUtil.toSocketService(getActivity(), "stop_service_operate");
    }

    /**
     * Opens the identification-code dialog for logged-in users, placed at the bottom, full width
     * and content height, with its own animation style.
     */
    private void showRemoteDebuggingCodeDialog() {
        SlLog.i(TAG, "showRemoteDebuggingCodeDialog --> ");
        //需要校验当前是否登录，未登录就打开登录页面
        if (!MyFWConfig.get().isLogin() || !UserInfoManager.getInstance().isLogin()) {
            AppBuriedClickAgent.get().onEvent(getActivity(), 1039, "用户中心", "");
            IntentUtil.toLoginActivity(getActivity());
            // Logged out: login opens and the remote-debugging switch is unchecked as well.
            mSwitchRemoteDebugging.setChecked(false);
        } else {
            RemoteDebuggingCodeDialog dialog = new RemoteDebuggingCodeDialog(getActivity());
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.RemoteDebuggingCodeDialogAnim);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }
    }

    /**
     * Uses one editor per change, committed synchronously at the end, so all writes made by the
     * branches below land together.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        if (mSwitchRemoteDebugging == buttonView) {
            //远程调试
            switchRemoteDebuggingChanged(edit, isChecked);
        } else if (mSwitchFloat == buttonView) {
            //悬浮窗
            if (!isChecked && !PreferenceHelp.isHotKey(getActivity())) {
                edit.putBoolean(getString(R.string.preference_floating_window), true);
                mSwitchFloat.setChecked(true);
            } else
                edit.putBoolean(getString(R.string.preference_floating_window), isChecked);
        } else if (mSwitchVibrate == buttonView) {
            // 震动开关
            edit.putBoolean(getString(R.string.preference_vibrate), isChecked);
        } else if (mSwitchHot == buttonView) {
            //快捷键
            if (!isChecked && !PreferenceHelp.isOpenFloat(getActivity())) {
                edit.putBoolean(getString(R.string.preference_hotkey), true);
                mSwitchHot.setChecked(true);
            } else
                edit.putBoolean(getString(R.string.preference_hotkey), isChecked);
        } else if (mSwitchCallStop == buttonView) {
            // 响应来电停止脚本
            edit.putBoolean(getString(R.string.preference_caller_stop), isChecked);
        } else if (mSwitchWordRecognitionLibrary == buttonView) {
            // 文字识别字库，需要下载，因此不只是把改变设置完事
            edit.putBoolean(getString(R.string.preference_word_recognition_library), isChecked);
            // Only turning the switch on starts a download; turning it off just stores false.
            if (isChecked) {
                // 开启时下载字库
                recognitionLibraryDownloadOperate();
            }
        }
        edit.commit();
    }

    /***
     * 下载识别字典
     * 开启字典的状态时，开始进行字典的下载；下载成功后开关不可点击，下载失败则恢复为关闭且可点击
     */
    private void recognitionLibraryDownloadOperate() {
        // Each of the three download callbacks dismisses this dialog.
        LibraryUILoadingDialog dialog = new LibraryUILoadingDialog(getActivity());
        dialog.show();
        RecognitionLibraryDownloadHelper.get().download(new RecognitionLibraryDownloadHelper.OnDownloadListener() {
            @Override
            public void alreadyExist() {
                dialog.dismiss();
                ToastUtil.showToast(getActivity(), "文字识别库已下载！");
            }

            @Override
            public void onDownloadSuccess() {
                dialog.dismiss();
                ToastUtil.showToast(getActivity(), "文字识别库下载成功！");
                // A finished download locks the switch on, matching
                // judgeRecognitionLibraryAvailable.
                mSwitchWordRecognitionLibrary.setClickable(false);
            }

            @Override
            public void onDownloadFailed(String message) {
                dialog.dismiss();
                ToastUtil.showToast(getActivity(), "文字识别库下载失败！");
                mSwitchWordRecognitionLibrary.setClickable(true);
                // Unchecking on failure re-enters onCheckedChanged, which stores false.
                mSwitchWordRecognitionLibrary.setChecked(false);
            }
        }, "https://res.ocr-library.example/Resource/ocr/Android.zip"
        );
    }

    /**
     * Created lazily by the CheckVersionBySVNEvent handler and cancelled in onDestroy.
     */
    private UpdateBySVNVersionPresenter updateBySVNVersionPresenter;

    @Override
    public void onSuccessUpdateBySVN(UpdateResult result) {
        // Marks the row as having a new version, then stores the data the check-update click
        // needs.
        updateTextVisibility();
        versionData = result.getData();
    }

    /**
     * Shows the new-version text and red dot; nothing on this page sets them back.
     */
    private void updateTextVisibility() {
        checkUpdateContentTv.setText(R.string.find_new_version);
        checkUpdateRedPointIv.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(Event.CheckVersionBySVNEvent event) {
        // Ignores events for other sources and reuses one presenter across events, asking with the
        // app version name and SVN_VERSION.
        if (UserCenterFragment.class.getCanonicalName().equals(event.source)) {
            if (updateBySVNVersionPresenter == null) {
                updateBySVNVersionPresenter = new UpdateBySVNVersionPresenter(this);
            }
            updateBySVNVersionPresenter.loadUpdateBySvnVersion(getActivity(),
                    TelephoneUtil.getVersionName(getActivity()), SVN_VERSION);
        }
    }

    /**
     * Only turns the badge on; when VIP info is missing or its time is 0 the current badge state
     * is left alone.
     */
    public void onEventMainThread(Event.AnJianvipState anJianvipState) {
        SlLog.i(TAG, "onEventMainThread --> AnJianvipState");
        if (!(UserInfoManager.getInstance().getUserAjVipInfo() == null || UserInfoManager.getInstance().getAjVipTime() == 0)) {
            isAnjianVip();
        }
    }

    /**
     * 处理脚本运行环境选择事件
     *
     * @param scriptRunEnvironmentSelectEvent 脚本运行环境选择事件
     */
    public void onEventMainThread(Event.ScriptRunEnvironmentSelectEvent scriptRunEnvironmentSelectEvent) {
        // An empty title leaves the previously shown environment in place.
        if (!TextUtils.isEmpty(scriptRunEnvironmentSelectEvent.getTitle())) {
            mTvScriptRunOption.setText(scriptRunEnvironmentSelectEvent.getTitle());
        }
    }

    /**
     * Status 1 shows the off button with its timer; status 2 hides both and, if a password change
     * is pending, posts one IM init; other values are ignored.
     */
    public void onEventMainThread(Event.PCClientStatus event) {
        SlLog.i(TAG, "onEventMainThread --> ");
        switch (event.status) {
            case 1:
                displayRemoteDebuggingStatus(1);
                break;
            case 2:
                SlLog.i(TAG, "onEventMainThread --> Event.PCClientStatus.REMOTE_CLIENT_CLOSED isNeedIMInit=" + isNeedIMInit);
                displayRemoteDebuggingStatus(2);
                if (isNeedIMInit) {
                    isNeedIMInit = false;
                    EventBus.getDefault().post(new MainActivityEvent.RemoteDebuggingIMInit());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the new password, disconnects the PC, then flags IM init so it runs once the closed
     * status (2) arrives.
     */
    public void onEventMainThread(UpdateLocalDebuggingPasswordEvent event) {
        String debuggingCode = event.getDebuggingCode();
        SlLog.i(TAG, "onEventMainThread --> debuggingCode updated");
        //更新当前的验证码
        RemoteDebuggingManager.get().setDebugPassword(getActivity(), debuggingCode);

        notifyPCClientDisconnect();
        // The IM init is posted by the status-2 event that follows the PC client's disconnect.
        isNeedIMInit = true;
        displayRemoteDebuggingStatus(2);
    }

    // status：1 远程客户端已打开，2 远程客户端已关闭
    private void displayRemoteDebuggingStatus(int status) {
        // Status 1 shows the off button with its auto-hide timer; status 2 hides both buttons and
        // cancels the auto-hide; other values change nothing.
        switch (status) {
            case 1:
                displayRemoteDebuggingButton(true);
                break;
            case 2:
                mIvRemoteDebuggingBtnOff.setVisibility(View.GONE);
                mIvRemoteDebuggingBtnOn.setVisibility(View.GONE);
                // Cancels only the 5 s auto-hide; a delayed socket stop stays scheduled.
                myHandler.removeMessages(MSG_HIDE_REMOTE_DEBUGGING_OFF_BUTTON);
                break;
            default:
                break;
        }
    }

    /**
     * true shows the off button and restarts the 5 s hide timer, e.g. taps at 0 s and 3 s hide it
     * at 8 s; false shows the on button instead.
     */
    private void displayRemoteDebuggingButton(boolean display) {
        SlLog.i(TAG, "displayRemoteDebuggingSideButton --> ");
        if (display) {
            mIvRemoteDebuggingBtnOff.setVisibility(View.VISIBLE);
            mIvRemoteDebuggingBtnOn.setVisibility(View.GONE);

            myHandler.removeMessages(MSG_HIDE_REMOTE_DEBUGGING_OFF_BUTTON);
            myHandler.sendEmptyMessageDelayed(MSG_HIDE_REMOTE_DEBUGGING_OFF_BUTTON, 5000L);
        } else {
            mIvRemoteDebuggingBtnOff.setVisibility(View.GONE);
            mIvRemoteDebuggingBtnOn.setVisibility(View.VISIBLE);
        }
    }

    /*
    通知PC端连接断开
    */
    private void notifyPCClientDisconnect() {
        // Hides the buttons, marks the action EXIT and the client closed, sends the disconnect
        // message, then updates the connection type and the MQ runner state.
        SlLog.i(TAG, "notifyPCClientDisconnect --> ");
        // The buttons are hidden first. The manager is marked closed
        // before the disconnect message is sent. The constants below are passed as they stand.
        displayRemoteDebuggingStatus(2);
        ConnectPCParamManager.get().setActionType(Proto.Message.ActionType.EXIT);
        RemoteDebuggingManager.get().setRemoteClientStatus(2);
        SocketMessageHelper.get().sendPCClientDisconnectMessage();
        ConnectedPC.getInstance().setConnectType(241);
        MqRunner.getInstance().notifyPCConnectState(12);
    }

    /**
     * Only delegates to the base class; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Logged-in users open the VIP pay page titled with the privilege label; others go to login
     * without setting isOtherLogin.
     */
    private void toAjVipPage() {
        //底部会员特权
        if (UserInfoManager.getInstance().isLogin() && MyFWConfig.get().isLogin()) {
            IntentUtil.toAjVipPayPage(getContext(), "会员特权");
        } else {
            IntentUtil.toLoginActivity(getActivity());
        }
    }
}
