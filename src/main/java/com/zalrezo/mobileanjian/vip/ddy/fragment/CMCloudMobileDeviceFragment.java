/*
 * Shows one cloud phone device as a page in a set of pages, with its grade, name, remark, expiry,
 * run status and a live screenshot. The creator passes the device record and page position through
 * init. initData reads them back and hands the record to setUIData, which fills the labels and
 * schedules a screenshot through MyHandler. The screenshot path first asks the SDK for order
 * details, stores the returned status, and only then captures the screen. Refresh clicks, matching
 * EventBus events and the return from the renew page all refetch the device and run setUIData
 * again, and mCanSubmit keeps manual refreshes from overlapping.
 */
package com.zalrezo.mobileanjian.vip.ddy.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zalrezo.ddy.media.bean.DdyUserInfo;
import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandContract;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandHelper;
import com.zalrezo.ddysdk.order.DdyOrderContract;
import com.zalrezo.ddysdk.order.DdyOrderHelper;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderInfo;
import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;
import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.activity.DeviceMediaActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.WebViewActivity;
import com.zalrezo.mobileanjian.vip.ddy.constant.Constants;
import com.zalrezo.mobileanjian.vip.ddy.dialog.CMDeviceMoreDialog;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.CMBaseRequestValueInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.request.CMWeViewPayInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CloudDeviceInfo;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.CommonUtil;
import com.zalrezo.mobileanjian.vip.ddy.util.FastClickUtil;
import com.zalrezo.mobileanjian.vip.ddy.widget.SLAlertDialog;
import com.zalrezo.mobileanjian.vip.utils.GlideUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clicks, EventBus events and Handler messages all arrive here and change the same mutable fields
 * below, so every callback reads whatever the latest fetch left behind.
 */
public class CMCloudMobileDeviceFragment extends CMBaseFragment implements View.OnClickListener {
    public static final String TAG = CMCloudMobileDeviceFragment.class.getSimpleName();

    private ImageView mIvGrade;
    private TextView mTvGradeDescription;
    private TextView mTvRenewUpgrade;

    /**
     * 设备编号(订单编号)
     */
    private TextView mTvDeviceName;

    /**
     * 备注
     */
    private TextView mTvRemark;

    /**
     * 保存天数
     */
    private TextView mTvSaveDays;

    /**
     * 状态
     */
    private TextView mTvStatus;

    /**
     * 云手机屏幕
     */
    private ImageView mIvContent;

    /**
     * 重启中和重置中容器
     */
    private RelativeLayout mRlRebootingAndResetContainer;

    /**
     * 重启中容器
     */
    private LinearLayout mLlDeviceRebooting;

    /**
     * 重置中容器
     */
    private LinearLayout mLlDeviceReset;

    /**
     * 刷新
     */
    private TextView mTvRefresh;

    /**
     * 更多
     */
    private TextView mTvMore;

    /**
     * 当前页/总页数
     */
    private TextView mTvIndex;

    /**
     * 编辑设备名称
     */
    private ImageView mIvRemarkEdit;

    /**
     * SDK order detail, filled by the order-detail success callbacks in toCustomDevice and
     * getDeviceScreenShot. Once it is set, toCustomDevice reuses it instead of asking again.
     * setUIData never clears it, so it survives device refreshes.
     */
    private DdyOrderInfo mDdyOrderInfo;

    /**
     * The current device record, replaced whenever setUIData runs. Its status is also overwritten
     * by the screenshot path and by the more dialog, without a new fetch.
     */
    private CloudDeviceInfo mCloudDeviceInfo;

    /**
     * Gate for manual refresh. Only refreshOperate sets it to false. Every getServerData outcome,
     * every screencap outcome and an order-detail failure set it back to true.
     */
    private boolean mCanSubmit = true;

    /**
     * One-based or zero-based as the caller chooses, because it is shown as given. It is read only
     * from arguments, so refreshes never change it.
     */
    private int mCurrentPageIndex;

    private int mTotalPageSize;

    /**
     * Message codes handled by MyHandler: 1 runs getDeviceScreenShot and 2 runs
     * getServerDataJudgeOperate.
     */
    public static final int MSG_DEVICE_SCREEN_SHOT = 1;

    public static final int MSG_GET_SERVER_DATA = 2;

    private MyHandler mHandler;

    /**
     * Holds -1 until an order-detail request starts, and goes back to -1 when that request fails.
     * It is set to the current millis when a request starts and again on each screencap result.
     * showMoreDialog passes it to CommonUtil.getScreenShotDelay together with 2000.
     */
    private long mStartScreenShotTime = -1;

    /**
     * The bundle keys here must match the ones initData reads. Storing the record as a Parcelable
     * lets it come back when the system recreates the fragment.
     */
    public static CMCloudMobileDeviceFragment init(CloudDeviceInfo cloudDeviceInfo, int currentPageIndex, int totalPageSize) {
        CMCloudMobileDeviceFragment fragment = new CMCloudMobileDeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CloudDeviceInfo", cloudDeviceInfo);
        bundle.putInt("currentPageIndex", currentPageIndex);
        bundle.putInt("totalPageSize", totalPageSize);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SlLog.i(TAG, "onCreate --> ");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SlLog.i(TAG, "onCreateView --> ");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int setContentView() {
        return R.layout.cm_fragment_cloud_mobile_device;
    }

    /**
     * Registers with EventBus on every view creation. onDestroyView unregisters, so the two calls
     * stay paired across view rebuilds.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        View view = getContentView();
        mIvGrade = (ImageView) view.findViewById(R.id.iv_grade);
        mTvGradeDescription = (TextView) view.findViewById(R.id.tv_grade_description);
        mTvRenewUpgrade = (TextView) view.findViewById(R.id.tv_renew_upgrade);
        mTvDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
        mTvRemark = (TextView) view.findViewById(R.id.tv_remark);
        mTvSaveDays = (TextView) view.findViewById(R.id.tv_save_days);
        mTvStatus = (TextView) view.findViewById(R.id.tv_status);
        mIvContent = (ImageView) view.findViewById(R.id.iv_content);
        mTvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
        mTvMore = (TextView) view.findViewById(R.id.tv_more);
        mTvIndex = (TextView) view.findViewById(R.id.tv_index);
        mRlRebootingAndResetContainer = (RelativeLayout) view.findViewById(R.id.rl_rebooting_and_reset_container);
        mLlDeviceRebooting = (LinearLayout) view.findViewById(R.id.ll_device_rebooting);
        mLlDeviceReset = (LinearLayout) view.findViewById(R.id.ll_device_reset);
        mIvRemarkEdit = (ImageView) view.findViewById(R.id.iv_remark_edit);

        view.findViewById(R.id.tv_more).setOnClickListener(this);
        view.findViewById(R.id.iv_content).setOnClickListener(this);
    }

    /**
     * The handler must exist before setUIData runs, because setUIData schedules the screenshot
     * through mHandler. When there are no arguments or no record, nothing is shown and no
     * screenshot is scheduled.
     */
    @Override
    protected void initData() {
        mHandler = new MyHandler(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCloudDeviceInfo = arguments.getParcelable("CloudDeviceInfo");
            mCurrentPageIndex = arguments.getInt("currentPageIndex");
            mTotalPageSize = arguments.getInt("totalPageSize");

            SlLog.i(TAG, "DeviceNo=" + (mCloudDeviceInfo != null ? mCloudDeviceInfo.getDeviceNo() : null));
            if (mCloudDeviceInfo != null) {
                setUIData(mCloudDeviceInfo);
            }
        }
    }

    @Override
    protected void initListener() {
        mTvRenewUpgrade.setOnClickListener(this);
        mTvRefresh.setOnClickListener(this);
        mTvMore.setOnClickListener(this);
        mIvRemarkEdit.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SlLog.i(TAG, "onActivityCreated --> ");

    }

    /**
     * The name label joins the device number with the order id; for example, device number "A12"
     * and order 345 give "A12(345)". With page 2 of 5, the index label reads "2/5".
     */
    private void setUIData(CloudDeviceInfo cloudDeviceInfo) {
        mCloudDeviceInfo = cloudDeviceInfo;
        SlLog.i(TAG, "setUIData --> ");
        GlideUtils.load(getActivity(), mCloudDeviceInfo.getCardIcon(), mIvGrade);
        CommonUtil.setTextColor(mTvGradeDescription, mCloudDeviceInfo.getNameColor());
        mTvGradeDescription.setText(cloudDeviceInfo.getCardName());
        String deviceName = String.format("%s(%s)", mCloudDeviceInfo.getDeviceNo(), mCloudDeviceInfo.getDdyunDeviceOrderId());
        mTvDeviceName.setText(deviceName);
        mTvRemark.setText(mCloudDeviceInfo.getRemark());
        mTvSaveDays.setText(mCloudDeviceInfo.getExpirationTime());

        setDeviceStatus(mCloudDeviceInfo.getStatus(), mCloudDeviceInfo.getStatusRemark());
        mTvIndex.setText(mCurrentPageIndex + "/" + mTotalPageSize);

        displayDifferentStatusContent(mCloudDeviceInfo.getStatus());
        // Statuses -1, 5, 7 and 12 get no screenshot. Any other status queues one 2000 ms later,
        // which replaces any screenshot already pending.
        if (canGetDeviceScreenShot(mCloudDeviceInfo.getStatus())) {
            getDeviceScreenShotOperate(2000);
        }
    }

    /**
     * Status 2 gets the run icon and color, and -2, 5 and 7 share the maintain look. Status 4 gets
     * the link look. Every other status keeps the no-run icon and shows the fixed "未运行" text in
     * place of the server remark. In that case the text color is left as it was.
     */
    private void setDeviceStatus(int orderStatus, String statusRemark) {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_no_run);

        switch (orderStatus) {
            case 2:
                drawable = getResources().getDrawable(R.drawable.ic_run);
                mTvStatus.setTextColor(getResources().getColor(R.color.game_run_color));
                break;
            case -2:
            case 5:
            case 7:
                drawable = getResources().getDrawable(R.drawable.ic_maintain);
                mTvStatus.setTextColor(getResources().getColor(R.color.game_maintain_color));
                break;
            case 4:
                drawable = getResources().getDrawable(R.drawable.ic_link);
                mTvStatus.setTextColor(getResources().getColor(R.color.game_link_color));
                break;
            default:
                statusRemark = "未运行";
                break;
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // the drawable's minimum size.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        mTvStatus.setText(statusRemark);
        mTvStatus.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Taps that FastClickUtil reports as too fast are dropped. Every action except renew first
     * passes isDeviceAvailable, so an expired device opens only the renew prompt. Renew stays
     * reachable no matter the expiry.
     */
    @Override
    public void onClick(View v) {
        if (FastClickUtil.getInstance().isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_content:
                if (isDeviceAvailable()) {
                    toCustomDevice(v);
                }
                break;
            case R.id.tv_more:
                if (isDeviceAvailable()) {
                    showMoreDialog();
                }
                break;
            case R.id.tv_refresh:
                if (isDeviceAvailable()) {
                    refreshOperate();
                }
                break;
            case R.id.tv_renew_upgrade:
                toRenewUpgradePage(mCloudDeviceInfo);
                break;
            case R.id.iv_remark_edit:
                if (isDeviceAvailable()) {
                    showEditDeviceRemarkDialog();
                }
                break;
        }
    }

    /**
     * Item position 1 opens the renew page. Any other item only copies the dialog's status into
     * mCloudDeviceInfo, and the labels and screen area are not redrawn until the next screenshot
     * or refresh.
     */
    private void showMoreDialog() {
        CMDeviceMoreDialog mCMDeviceMoreDialog = new CMDeviceMoreDialog(getActivity(), mCloudDeviceInfo, CommonUtil.getScreenShotDelay(mStartScreenShotTime, 2000));
        mCMDeviceMoreDialog.setListener(new CMDeviceMoreDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CloudDeviceInfo cloudDeviceInfo) {
                if (position == 1) {
                    // 续费升级
                    toRenewUpgradePage(cloudDeviceInfo);
                } else {
                    // 设备状态
                    mCloudDeviceInfo.setStatus(cloudDeviceInfo.getStatus());
                }
            }
        });
        mCMDeviceMoreDialog.show();
    }

    /**
     * Saves the user info first, then opens the device screen with the cached order when there is
     * one. Otherwise it fetches the order detail and opens the screen on success. On failure it
     * shows a toast with the SDK message placed into the connect-failure string.
     */
    public void toCustomDevice(View view) {
        SlLog.i(TAG, "toCustomDevice --> ");
        updateUserInfo();
        if (mDdyOrderInfo != null) {
            SlLog.i(TAG, "toCustomDevice --> mDdyOrderInfo != null ");
            jumpToDeviceMediaActivity(mDdyOrderInfo);
        } else {
            DdyOrderHelper.getInstance().requestOrderDetail(mCloudDeviceInfo.getDdyunDeviceOrderId(),
                    Constants.DDY_SDK_APP_KEY, "", "", new DdyOrderContract.TCallback<DdyOrderInfo>() {
                        @Override
                        public void onSuccess(DdyOrderInfo ddyOrderInfo) {
                            mDdyOrderInfo = ddyOrderInfo;
                            jumpToDeviceMediaActivity(mDdyOrderInfo);
                        }

                        @Override
                        public void onFail(DdyOrderErrorConstants ddyDeviceErrorConstants, String message) {
                            String prompt = String.format(getString(R.string.device_connect_failure_prompt), message);
                            ToastUtils.showShort(prompt);
                        }
                    });
        }
    }

    /**
     * The uninstall and preset-app commands go out with null callbacks, and the activity starts
     * right away. Their results are never waited for or checked.
     */
    private void jumpToDeviceMediaActivity(DdyOrderInfo orderInfo) {
        List<String> packageNameList = VariableAndConstantsManager.getInstance().getUninstallAppList();
        DdyDeviceCommandHelper.getInstance().uninstallApps(orderInfo, packageNameList, null);
        DdyDeviceCommandHelper.getInstance().setPresetApp(orderInfo, Constants.UCID, null);
        DeviceMediaActivity.actionStart(getActivity(), mCloudDeviceInfo.getDdyunDeviceOrderId(), mCloudDeviceInfo.getDeviceToken());
    }

    /**
     * The order id is turned into a string and parsed back to a Long. The JSON user info and an
     * empty token are written under fixed preference keys.
     */
    private void updateUserInfo() {
        String orderId = String.valueOf(mCloudDeviceInfo.getDdyunDeviceOrderId());
        String UCID = Constants.UCID;
        DdyUserInfo ddyUserInfo = new DdyUserInfo();
        ddyUserInfo.UCID = UCID;
        ddyUserInfo.OrderId = Long.valueOf(orderId);
        SPUtils.getInstance().put("save_user_info_string", GsonUtils.toJson(ddyUserInfo));
        String token = "";
        SPUtils.getInstance().put("save_device_token_string", token);
    }

    /**
     * Builds the common request values, adds the user id and the device id, and turns them into a
     * web page address. Request code 1000 must match the case in onActivityResult. Any exception
     * is printed and swallowed, so the page just does not open. A null record does nothing.
     */
    private void toRenewUpgradePage(CloudDeviceInfo cloudDeviceInfo) {
        if (cloudDeviceInfo != null) {
            try {
                CMBaseRequestValueInfo cmBaseRequestValueInfo = VariableAndConstantsManager.getInstance().getCMBaseRequestParams(getContext());
                cmBaseRequestValueInfo.UserId = AppSPUtils.getInstance().getUserId();
                CMWeViewPayInfo cmWeViewPayInfo = new CMWeViewPayInfo(cmBaseRequestValueInfo);
                cmWeViewPayInfo.DeviceId = cloudDeviceInfo.getDeviceId();
                String Url = "https://order.cloudphone.example/CloudServicePack/RenewList";
                String webViewUrl = VariableAndConstantsManager.getInstance().toCMWebViewPrams(Url, cmWeViewPayInfo);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("web_view_url", webViewUrl);
                String titleWebView = getString(R.string.renew_upgrade);
                intent.putExtra("web_view_title", titleWebView);
                startActivityForResult(intent, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Status 5 (restarting) and status 7 (resetting) only show a toast. Any other status fetches
     * fresh data, but only when no earlier refresh is still waiting for a reply.
     */
    private void refreshOperate() {
        if (mCloudDeviceInfo != null) {
            if (mCloudDeviceInfo.getStatus() == 5) {
                // 如果重启中，提示信息
                com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils.showToastShort(getActivity(), "设备启动中...");
            } else if (mCloudDeviceInfo.getStatus() == 7) {
                // 如果重置中，提示信息
                com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils.showToastShort(getActivity(), "设备重置中...");
            } else {
                if (mCanSubmit) {
                    mCanSubmit = false;
                    getServerData(mCloudDeviceInfo.getDeviceId());
                }
            }
        }
    }

    /**
     * Returns false only for statuses -1, 5, 7 and 12. For example, status 2 returns true and
     * status 7 returns false.
     */
    private boolean canGetDeviceScreenShot(int orderStatus) {
        boolean isShowImage = true;
        switch (orderStatus) {
            case -1:
            case 5:
            case 7:
            case 12:
                isShowImage = false;
                break;
        }
        SlLog.i(TAG, "canGetDeviceScreenShot --> status=" + orderStatus + ", result=" + isShowImage);
        return isShowImage;
    }

    /**
     * Statuses 5 and 7 hide the screenshot with INVISIBLE, which keeps its layout space, and show
     * the overlay with just the matching child. Every other status shows the screenshot and hides
     * the overlay and both children.
     */
    private void displayDifferentStatusContent(int orderStatus) {
        SlLog.i(TAG, "displayDifferentStatusContent --> ");
        if (orderStatus == 5 || orderStatus == 7) {
            // 重启中或重置中
            mIvContent.setVisibility(View.INVISIBLE);
            mRlRebootingAndResetContainer.setVisibility(View.VISIBLE);
            if (orderStatus == 5) {
                // 重启
                mLlDeviceRebooting.setVisibility(View.VISIBLE);
                mLlDeviceReset.setVisibility(View.GONE);
            } else if (orderStatus == 7) {
                // 重置中
                mLlDeviceRebooting.setVisibility(View.GONE);
                mLlDeviceReset.setVisibility(View.VISIBLE);
            }
        } else {
            mIvContent.setVisibility(View.VISIBLE);
            // 重启中和重置中容器
            mRlRebootingAndResetContainer.setVisibility(View.GONE);
            // 重启中容器
            mLlDeviceRebooting.setVisibility(View.GONE);
            // 重置中容器
            mLlDeviceReset.setVisibility(View.GONE);
        }
    }

    /**
     * Drops any pending screenshot message before queuing a new one, so several calls close
     * together lead to one request. For example, setUIData and lazyLoad each asking for 2000 ms
     * leave only the last message.
     */
    private void getDeviceScreenShotOperate(int delayTime) {
        SlLog.i(TAG, "getDeviceScreenShotOperate --> "
                + "orderID=" + (mCloudDeviceInfo != null ? mCloudDeviceInfo.getDdyunDeviceOrderId() : -1));
        if (mHandler.hasMessages(MSG_DEVICE_SCREEN_SHOT)) {
            mHandler.removeMessages(MSG_DEVICE_SCREEN_SHOT);
        }
        mHandler.sendEmptyMessageDelayed(MSG_DEVICE_SCREEN_SHOT, delayTime);
    }

    /**
     * A status of -1, or no record at all, skips the request. Each call takes at most one
     * screenshot, and a new one happens only when something schedules it again.
     */
    private void getDeviceScreenShot() {
        SlLog.i(TAG, "getDeviceScreenShot --> "
                + "orderID=" + (mCloudDeviceInfo != null ? mCloudDeviceInfo.getDdyunDeviceOrderId() : -1));
        int status = -1;
        if (mCloudDeviceInfo != null) {
            status = mCloudDeviceInfo.getStatus();
        }
        if (status != -1) {
            mStartScreenShotTime = System.currentTimeMillis();
            DdyOrderHelper.getInstance().requestOrderDetail(mCloudDeviceInfo.getDdyunDeviceOrderId(),
                    Constants.DDY_SDK_APP_KEY, "", "", new DdyOrderContract.TCallback<DdyOrderInfo>() {
                        @Override
                        public void onSuccess(DdyOrderInfo ddyOrderInfo) {
                            mDdyOrderInfo = ddyOrderInfo;
                            // The SDK status replaces the stored one, so later clicks and dialogs
                            // see it. The status label set by setDeviceStatus is not redrawn here.
                            mCloudDeviceInfo.setStatus(mDdyOrderInfo.OrderStatus);
                            displayDifferentStatusContent(mDdyOrderInfo.OrderStatus);
                            if (canGetDeviceScreenShot(mDdyOrderInfo.OrderStatus)) {
                                // Asks the SDK for a 720 by 1080 capture of the device screen.
                                DdyDeviceCommandHelper.getInstance().screencap(ddyOrderInfo, 720L, 1080L, new DdyDeviceCommandContract.ScreenCap.IView() {
                                    @Override
                                    public void updateScreenCap(long l, byte[] bytes) {
                                        SlLog.i(TAG, "updateScreenCap long s, byte[] bytes --> ");
                                        mCanSubmit = true;
                                        mStartScreenShotTime = System.currentTimeMillis();
                                        RequestOptions options = GlideUtils.getDdyOption();
                                        // Applies a 50-pixel corner radius to the options from
                                        // GlideUtils.getDdyOption before the captured bytes are
                                        // loaded.
                                        options.transform(new RoundedCorners(50));
                                        GlideUtils.load(getActivity(), bytes, mIvContent, options);
                                    }

                                    @Override
                                    public void updateScreenCapFailure(long s, DdyDeviceErrorConstants ddyDeviceErrorConstants, String message) {
                                        SlLog.i(TAG, "updateScreenCapFailure --> s=" + message);
                                        mCanSubmit = true;
                                        mStartScreenShotTime = System.currentTimeMillis();
                                        GlideUtils.load(getActivity(), R.drawable.bg_phone_bad, mIvContent);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(DdyOrderErrorConstants ddyOrderErrorConstants, String message) {
                            mCanSubmit = true;
                            // -1 marks a failed order lookup. showMoreDialog then receives it as
                            // the screenshot start time.
                            mStartScreenShotTime = -1;
                            GlideUtils.load(getActivity(), R.drawable.bg_phone_bad, mIvContent);
                        }
                    });
        }
    }

    /**
     * Reacts only to events for this order, and only when no refresh message is already queued.
     * For example, three matching events posted before the handler runs lead to a single fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRefreshCloudMobileDeviceEvent(DDYEvent.RefreshCloudMobileDeviceEvent event) {
        if (mCloudDeviceInfo != null && event.getOrderId() == mCloudDeviceInfo.getDdyunDeviceOrderId() && !mHandler.hasMessages(MSG_GET_SERVER_DATA)) {
            mHandler.sendEmptyMessage(MSG_GET_SERVER_DATA);
        }
    }

    /**
     * Applies a remark change made elsewhere; updateDeviceRemark ignores it when the device id
     * differs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCMDeviceRemarkInnerEvent(DDYEvent.CMDeviceRemarkInnerEvent event) {
        updateDeviceRemark(event.deviceId, event.remark);
    }

    /**
     * Handler entry for refreshes from events and the renew page. It leaves mCanSubmit alone and
     * does nothing without a record.
     */
    private void getServerDataJudgeOperate() {
        SlLog.i(TAG, "getServerDataJudgeOperate -->");
        if (mCloudDeviceInfo != null) {
            getServerData(mCloudDeviceInfo.getDeviceId());
        }
    }

    /**
     * On success, a non-null record goes through setUIData, which also reschedules the screenshot.
     * Both outcomes reopen the refresh gate.
     */
    private void getServerData(long deviceId) {
        SlLog.i(TAG, "getServerData --> orderID="
                + (mCloudDeviceInfo != null ? mCloudDeviceInfo.getDdyunDeviceOrderId() : -1));
        OkHttpHelper.getInstance().getDeviceInfo(getActivity(),
                AppSPUtils.getInstance().getUserId(), deviceId, true, new NetDataCallback<CloudDeviceInfo>() {
                    @Override
                    public void onSuccess(CloudDeviceInfo cloudDeviceInfo) {
                        mCanSubmit = true;
                        if (cloudDeviceInfo != null) {
                            setUIData(cloudDeviceInfo);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        mCanSubmit = true;
                        com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils.showToastShort(getContext(), message);
                    }
                });
    }

    /**
     * Pre-fills the dialog with the current remark. On confirm, it saves the "remark" string from
     * the returned bundle for this device.
     */
    private void showEditDeviceRemarkDialog() {
        if (mCloudDeviceInfo != null) {
            String title = getString(R.string.index_phone_btm_more_edit_name);
            String msg = mCloudDeviceInfo.getRemark();
            SLAlertDialog.showEditDeviceRemarkDialog(getActivity(), title, msg, (confirmed, bundle) -> {
                if (confirmed) {
                    String remark = bundle.getString("remark");
                    saveDeviceRemark(mCloudDeviceInfo.getDeviceId(), remark);
                }
            });
        }
    }

    /**
     * On success, updates the local record and label directly, then posts CMDeviceRemarkEvent so
     * other listeners can update. On failure, it only shows the server message.
     */
    private void saveDeviceRemark(long deviceId, String remark) {
        OkHttpHelper.getInstance().saveDeviceRemark(getActivity(),
                AppSPUtils.getInstance().getUserId(), deviceId, remark, false, new NetDataCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils.showToastShort(getActivity(), getString(R.string.edit_device_remark_success));
                        mCloudDeviceInfo.setRemark(remark);
                        mTvRemark.setText(remark);
                        EventBus.getDefault().post(new DDYEvent.CMDeviceRemarkEvent(deviceId, remark));
                    }

                    @Override
                    public void onFail(int code, String message) {
                        com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils.showToastShort(getActivity(), message);
                    }
                });
    }

    /**
     * The device counts as available only while its remaining expiry seconds are above zero. For
     * example, 0 shows a dialog whose button opens the renew page, and the method returns false. A
     * null record returns false without any dialog.
     */
    private boolean isDeviceAvailable() {
        boolean result = false;
        if (mCloudDeviceInfo != null) {
            if (mCloudDeviceInfo.getExpireTimeSecond() > 0) {
                result = true;
            } else {
                SLAlertDialog.showConfirmDialog(getActivity(), getString(R.string.tip), getString(R.string.device_out_of_date), getString(R.string.renew), confirmed -> {
                    toRenewUpgradePage(mCloudDeviceInfo);
                });
            }
        }
        return result;
    }

    /**
     * Changes the record and label only when the device ids match, so events for other pages are
     * ignored.
     */
    private void updateDeviceRemark(long deviceId, String remark) {
        if (mCloudDeviceInfo != null && mCloudDeviceInfo.getDeviceId() == deviceId) {
            mCloudDeviceInfo.setRemark(remark);
            mTvRemark.setText(remark);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SlLog.i(TAG, "setUserVisibleHint --> isVisibleToUser=" + isVisibleToUser);
    }

    /**
     * 调用show或者hide才会触发
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SlLog.i(TAG, "onHiddenChanged --> hidden=" + hidden);
    }

    /**
     * Called by the base class. It schedules a screenshot 2 s later, and
     * getDeviceScreenShotOperate merges this with one already queued by setUIData.
     */
    @Override
    protected void lazyLoad() {
        SlLog.i(TAG, "lazyLoad --> "
                + "orderID=" + (mCloudDeviceInfo != null ? mCloudDeviceInfo.getDdyunDeviceOrderId() : -1));
        getDeviceScreenShotOperate(2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        SlLog.i(TAG, "onResume --> ");
    }

    /**
     * Undoes the EventBus registration from initView, so a destroyed view stops receiving events.
     */
    @Override
    public void onDestroyView() {
        SlLog.i(TAG, "onDestroyView --> ");
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cancels any in-flight device-info request by its tag and clears every queued handler
     * message, so no screenshot or refresh message runs after destroy.
     */
    @Override
    public void onDestroy() {
        SlLog.i(TAG, "onDestroy --> ");
        super.onDestroy();
        OkHttpHelper.getInstance().cancelRequestByTag("http://api.cloudphone.example/UserDevice/GetDeviceInfo");
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Request code 1000 comes back from the renew page whatever its result code. It resets the
     * inherited isLoad flag and queues a fresh device fetch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                SlLog.i(TAG, "onActivityResult --> ");
                isLoad = false;
                mHandler.sendEmptyMessage(MSG_GET_SERVER_DATA);
                break;
        }
    }

    /**
     * Handles the two message codes on the looper of the thread that created it in initData. It
     * reaches the fragment through the weak reference.
     */
    private class MyHandler extends Handler {
        WeakReference<CMCloudMobileDeviceFragment> weakReference;

        public MyHandler(CMCloudMobileDeviceFragment fragment) {
            this.weakReference = new WeakReference<CMCloudMobileDeviceFragment>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            CMCloudMobileDeviceFragment fragment = weakReference.get();
            switch (msg.what) {
                case MSG_DEVICE_SCREEN_SHOT:
                    fragment.getDeviceScreenShot();
                    break;
                case MSG_GET_SERVER_DATA:
                    fragment.getServerDataJudgeOperate();
                    break;
            }
        }
    }
}
