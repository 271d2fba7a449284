/*
 * Shows a full-width dialog for one cloud phone: its grade icon, name with order id, status,
 * expiry and remark, plus a grid of six actions. The device comes either from a passed
 * CloudDeviceInfo or from a server fetch by id, and setUIData fills the views from it. When the
 * status allows, setUIData also schedules a screenshot through MyHandler. That message runs
 * getDeviceScreenShot, which requests order detail and then a screencap, and any failure
 * reschedules it. Reboot, reset and pay report to the OnItemClickListener with the codes 1 to 3,
 * and onStop and onDetachedFromWindow drop pending messages and post a refresh event.
 */
package com.zalrezo.mobileanjian.vip.ddy.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.zalrezo.mobileanjian.vip.ddy.activity.CMExtendServiceActivity;
import com.zalrezo.mobileanjian.vip.ddy.activity.DeviceMediaActivity;
import com.zalrezo.mobileanjian.vip.ddy.adapter.CMDeviceMoreDialogAdapter;
import com.zalrezo.mobileanjian.vip.ddy.base.BaseDialog;
import com.zalrezo.mobileanjian.vip.ddy.constant.Constants;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CMDeviceMenu;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CloudDeviceInfo;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.ddy.util.AppDeviceUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.CommonUtil;
import com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils;
import com.zalrezo.mobileanjian.vip.ddy.widget.RotateTransformation;
import com.zalrezo.mobileanjian.vip.ddy.widget.SLAlertDialog;
import com.zalrezo.mobileanjian.vip.utils.GlideUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CMDeviceMoreDialog extends BaseDialog {
    /**
     * Used for toasts, strings, the remark dialog and starting DeviceMediaActivity; other spots
     * use getContext() instead.
     */
    private Context mContext;

    /**
     * Codes sent as the first argument of OnItemClickListener.onItemClick, not grid positions: pay
     * is grid position 2 but code 1, reboot is code 2 and reset is code 3.
     */
    public static final int PAY_AND_UPDATE_ITEM = 1;
    public static final int REBOOTING_ITEM = 2;
    public static final int RESETTING_ITEM = 3;
    private OnItemClickListener mListener;
    /**
     * Built in initData in a fixed order, and the click switch in initListener relies on that
     * order (index 0 enter through 5 extend).
     */
    private List<CMDeviceMenu> mCMDeviceMenuList;
    private CMDeviceMoreDialogAdapter mAdapter;
    private RecyclerView mRvMenuList;

    private ImageView mIvClose, mIvGrade, mIvContent;
    private TextView mTvGradeDescription, mTvDeviceName, mTvStatus, mTvSaveDays, mTvDeviceRemark;
    /**
     * -1 means no id was given; only the id constructor sets it, and initData fetches by id only
     * when no device info was passed.
     */
    private long mDeviceId = -1;
    private LinearLayout mLlWaitContainer;
    /**
     * Null until passed in or fetched; enter, edit remark, pay, reboot and reset all do nothing
     * while it is null.
     */
    private CloudDeviceInfo mCloudDeviceInfo;
    public static final String TAG = CMDeviceMoreDialog.class.getSimpleName();


    /**
     * The Message.what value for a screenshot request; it equals PAY_AND_UPDATE_ITEM numerically,
     * but the two are used in unrelated places.
     */
    public static final int MSG_DEVICE_SCREEN_SHOT = 1;

    /**
     * Delay in milliseconds before the next capture; -1 selects MSG_DEVICE_SCREEN_SHOT_DELAY, and
     * any failed order request or capture overwrites it with 2000.
     */
    private int mScreenShotDelay = -1;

    /**
     * 2 * 1000 gives 2000 ms between a failure and the retry.
     */
    private static final int MSG_DEVICE_SCREEN_SHOT_DELAY = 2 * 1000; // 图片刷新的时间设置

    /**
     * Order detail cached by the screenshot flow or by toCloudDevice; toCloudDevice reuses it to
     * skip a second request.
     */
    private DdyOrderInfo mDdyOrderInfo;

    /**
     * Created in initData, so it exists only after onCreate has run.
     */
    private MyHandler mHandler;


    /**
     * Leaves mCloudDeviceInfo null, so initData loads the device from the server; mScreenShotDelay
     * stays -1, which means the 2000 ms default.
     */
    public CMDeviceMoreDialog(Context context, long deviceId) {
        super(context, R.style.bottom_dialog_animation);
        mContext = context;
        mDeviceId = deviceId;
    }


    public CMDeviceMoreDialog(Context context, CloudDeviceInfo cloudDeviceInfo) {
        // Passing -1 selects the 2000 ms default delay for the first screenshot.
        this(context, cloudDeviceInfo, -1);
    }


    /**
     * screenShotDelay is in milliseconds, -1 for the default; mDeviceId stays -1 here, so initData
     * shows the passed info and never fetches.
     */
    public CMDeviceMoreDialog(Context context, CloudDeviceInfo cloudDeviceInfo, int screenShotDelay) {
        super(context, R.style.bottom_dialog_animation);
        mScreenShotDelay = screenShotDelay;
        mCloudDeviceInfo = cloudDeviceInfo;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before initData fills them, and initListener
        // attaches to mAdapter, which initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_dialog_device_more);
        initView();
        initData();
        initListener();
    }


    private void initView() {
        mRvMenuList = (RecyclerView) findViewById(R.id.rv_menu_list);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvGrade = (ImageView) findViewById(R.id.iv_grade);
        mTvGradeDescription = (TextView) findViewById(R.id.tv_grade_description);
        mTvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mIvContent = (ImageView) findViewById(R.id.iv_content);
        mLlWaitContainer = (LinearLayout) findViewById(R.id.ll_wait_container);
        mTvSaveDays = (TextView) findViewById(R.id.tv_save_days);
        mTvDeviceRemark = (TextView) findViewById(R.id.tv_device_remark);
    }

    /**
     * The handler is created first because setUIData, called at the end, may post a screenshot
     * message right away.
     */
    private void initData() {
        mHandler = new MyHandler(this);
        Point point = AppDeviceUtils.getResolution(getContext());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The window width is set to the screen's horizontal resolution so the dialog spans the
        // full width, and the height wraps the content.
        p.width = point.x;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);

        setCanceledOnTouchOutside(true);
        mCMDeviceMenuList = new ArrayList<>();
        mCMDeviceMenuList.add(new CMDeviceMenu(getContext().getResources().getString(R.string.btn_enter), R.drawable.ic_enter_index_add_devices));
        mCMDeviceMenuList.add(new CMDeviceMenu(getContext().getResources().getString(R.string.index_phone_btm_more_edit_name), R.drawable.ic_edit_index_add_devices));
        mCMDeviceMenuList.add(new CMDeviceMenu(getContext().getResources().getString(R.string.btn_pay_and_update), R.drawable.ic_pay_index_add_devices));
        mCMDeviceMenuList.add(new CMDeviceMenu(getContext().getResources().getString(R.string.index_phone_btm_more_restart_phone), R.drawable.ic_restart_index_add_devices));
        mCMDeviceMenuList.add(new CMDeviceMenu(getContext().getResources().getString(R.string.index_devices_restore_setting), R.drawable.ic_restore_index_add_devices));
        mCMDeviceMenuList.add(new CMDeviceMenu(getContext().getResources().getString(R.string.nav_manage_extend), R.drawable.ic_extend_index_add_devices));
        mAdapter = new CMDeviceMoreDialogAdapter(mCMDeviceMenuList);
        // Four columns lay the six entries out as two rows, four and then two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvMenuList.setLayoutManager(gridLayoutManager);
        mRvMenuList.setAdapter(mAdapter);

        // A passed device wins over an id; if neither is present the header views stay as laid out
        // and only the grid works.
        if (null != mCloudDeviceInfo) {
            setUIData(mCloudDeviceInfo);
        } else if (mDeviceId != -1) {
            getServerData(mDeviceId);
        }
    }


    private void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (position) {
                    case 0:
                        // The dialog is dismissed at once, while toCloudDevice may still be
                        // waiting on an order request whose callback runs afterwards.
                        toCloudDevice();
                        dismiss();
                        break;
                    case 1:
                        showEditDeviceRemarkDialog();
                        break;
                    case 2:
                        toRenewUpgradePage();
                        break;
                    case 3:
                        // With no device the token is null, but rebootDevice then returns without
                        // acting, so the null token is never sent.
                        rebootDevice(mCloudDeviceInfo, Constants.UCID,
                                mCloudDeviceInfo == null ? null : mCloudDeviceInfo.getDeviceToken());
                        break;
                    case 4:
                        resetDevice(mCloudDeviceInfo, Constants.UCID,
                                mCloudDeviceInfo == null ? null : mCloudDeviceInfo.getDeviceToken());
                        break;
                    case 5:
                        // Opened with getContext(), and unlike the other navigation entries the
                        // dialog is not dismissed.
                        CMExtendServiceActivity.actionStart(getContext());
                        break;
                    default:
                        break;
                }
            }
        });

        mIvClose.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * 从服务器请求对应的云手机的数据
     *
     * @param deviceId
     */
    private void getServerData(long deviceId) {
        OkHttpHelper.getInstance().getDeviceInfo(mContext, AppSPUtils.getInstance().getUserId(),
                deviceId, false, new NetDataCallback<CloudDeviceInfo>() {
                    @Override
                    public void onSuccess(CloudDeviceInfo data) {
                        if (null != data) {
                            setUIData(data);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtils.showToastShort(getContext(), message);
                    }
                });
    }

    /**
     * 获取本地的数据并填充UI
     *
     * @param cloudDeviceInfo
     */
    private void setUIData(CloudDeviceInfo cloudDeviceInfo) {
        SlLog.i(TAG, "setUIData --> ");
        mCloudDeviceInfo = cloudDeviceInfo;
        GlideUtils.load(getContext(), cloudDeviceInfo.getCardIcon(), mIvGrade);
        CommonUtil.setTextColor(mTvGradeDescription, cloudDeviceInfo.getNameColor());
        mTvGradeDescription.setText(cloudDeviceInfo.getCardName());
        String deviceName = cloudDeviceInfo.getDeviceNo() + "(" + cloudDeviceInfo.getDdyunDeviceOrderId() + ")";
        mTvDeviceName.setText(deviceName);
        setDeviceStatus(cloudDeviceInfo.getStatus(), cloudDeviceInfo.getStatusRemark());
        mTvSaveDays.setText(cloudDeviceInfo.getExpirationTime());
        // A null or empty remark is shown as "" rather than left unchanged.
        mTvDeviceRemark.setText(TextUtils.isEmpty(cloudDeviceInfo.getRemark()) ?
                "" : cloudDeviceInfo.getRemark());

        displayDifferentStatusContent(mCloudDeviceInfo.getStatus());
        if (canGetDeviceScreenShot(mCloudDeviceInfo.getStatus())) {
            getDeviceScreenShotOperate(); // 开始获取云手机的截屏
        }
    }

    /**
     * 设置云机状态
     *
     * @param status
     * @param statusRemark
     */
    private void setDeviceStatus(int status, String statusRemark) {
        Resources resources = getContext().getResources();
        Drawable drawable = resources.getDrawable(R.drawable.ic_no_run);
        switch (status) {
            case -2:
            case 5:
            case 7:
                drawable = resources.getDrawable(R.drawable.ic_maintain);
                mTvStatus.setTextColor(resources.getColor(R.color.game_maintain_color));
                break;
            case 2:
                drawable = getContext().getResources().getDrawable(R.drawable.ic_run);
                mTvStatus.setTextColor(resources.getColor(R.color.game_run_color));
                break;
            case 4:
                drawable = resources.getDrawable(R.drawable.ic_link);
                mTvStatus.setTextColor(resources.getColor(R.color.game_link_color));
                break;
            default:
                statusRemark = "未运行";
                break;
        }
        if (null != drawable) {
            // setCompoundDrawables draws only drawables that already have bounds, so the icon is
            // sized to its intrinsic minimum here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        mTvStatus.setText(statusRemark);
        mTvStatus.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 是否能获取截屏显示，不能获取设置成默认的图片
     *
     * @param status
     * @return
     */
    private boolean canGetDeviceScreenShot(int status) {
        boolean result = true;
        switch (status) {
            case -1:
            case 5:
            case 7:
            case 12:
                result = false;
                break;
            default:
        }
        return result;
    }

    /**
     * 设置不同状态下的UI显示内容
     *
     * @param status
     */
    private void displayDifferentStatusContent(int status) {
        SlLog.i(TAG, "displayDifferentStatusContent --> status=" + status);
        if (status == 5) {
            GlideUtils.load(getContext(), R.drawable.ic_no_app_lock_index_device_bg, mIvContent);
        } else if (status == 7) {
            GlideUtils.load(getContext(), R.drawable.ic_no_app_lock_index_device_bg, mIvContent);
        } else if (status == 12 || status == -1) {
            GlideUtils.load(getContext(), R.drawable.ic_no_normal_index_device_bg, mIvContent);
        } else {
            GlideUtils.load(getContext(), R.drawable.ic_loading_index_device_bg, mIvContent);
        }
    }

    /**
     * 截屏更新操作流程
     * 是否能获取到截屏的图片
     */
    private void getDeviceScreenShotOperate() {
        SlLog.i(TAG, "getDeviceScreenShotOperate --> screenShotDelay=" + mScreenShotDelay);
        if (mHandler.hasMessages(MSG_DEVICE_SCREEN_SHOT)) {
            mHandler.removeMessages(MSG_DEVICE_SCREEN_SHOT);
        }
        mHandler.sendEmptyMessageDelayed(MSG_DEVICE_SCREEN_SHOT,
                mScreenShotDelay == -1 ? MSG_DEVICE_SCREEN_SHOT_DELAY : mScreenShotDelay);
    }

    /**
     * 获取对应的设备截屏消息
     */
    private void getDeviceScreenShot() {
        SlLog.i(TAG, "getDeviceScreenShot --> ");
        // 首先获取订单的信息
        int orderStatusId;
        if (mCloudDeviceInfo != null) {
            orderStatusId = mCloudDeviceInfo.getStatus();
        } else {
            orderStatusId = -1;
        }
        if (orderStatusId != -1) {
            DdyOrderHelper.getInstance().requestOrderDetail(mCloudDeviceInfo.getDdyunDeviceOrderId(), Constants.UCID,
                    mCloudDeviceInfo.getDeviceToken(), null, new DdyOrderContract.TCallback<DdyOrderInfo>() {
                        @Override
                        public void onSuccess(DdyOrderInfo ddyOrderInfo) {
                            SlLog.i(TAG, "getDeviceScreenShot requestOrderDetail onSuccess --> ");
                            mDdyOrderInfo = ddyOrderInfo;

                            // 判断是否能获取设备设备的截屏
                            displayDifferentStatusContent(mDdyOrderInfo.OrderStatus);
                            if (canGetDeviceScreenShot(mDdyOrderInfo.OrderStatus)) {
                                // Requests a 720 by 1080 capture; success loads it once and
                                // schedules no further capture.
                                DdyDeviceCommandHelper.getInstance().screencap(ddyOrderInfo, 720L,
                                        1080L, new DdyDeviceCommandContract.ScreenCap.IView() {
                                            @Override
                                            public void updateScreenCap(long deviceOrderId, byte[] bytes) {
                                                SlLog.i(TAG, "getDeviceScreenShot requestOrderDetail screencap " +
                                                        "updateScreenCap --> ");
                                                RequestOptions requestOptions = GlideUtils.getDefaultOption();
                                                // The captured bytes are rotated 270 degrees before
                                                // being shown in the content image.
                                                requestOptions.transform(new RotateTransformation(270));
                                                GlideUtils.load(getContext(), bytes, mIvContent, requestOptions);

                                            }

                                            @Override
                                            public void updateScreenCapFailure(final long deviceOrderId,
                                                                               DdyDeviceErrorConstants errorCodes, String info) {
                                                SlLog.i(TAG, "getDeviceScreenShot requestOrderDetail " +
                                                        "screencap  updateScreenCapFailure --> s=" + info);
                                                // A failed capture forces the delay to 2000 ms and
                                                // reschedules, so failures retry every 2 s. The loop
                                                // stops only when a capture succeeds, the status
                                                // rules out screenshots, or the dialog has closed.
                                                mScreenShotDelay = MSG_DEVICE_SCREEN_SHOT_DELAY;
                                                // 更新截屏
                                                getDeviceScreenShotOperate();
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onFail(DdyOrderErrorConstants ddyOrderErrorConstants, String s) {
                            SlLog.i(TAG, "getDeviceScreenShot requestOrderDetail onFail --> s=" + s);
                            // A failed order request uses the same 2000 ms retry as a failed
                            // capture, even if a custom delay was passed in.
                            mScreenShotDelay = MSG_DEVICE_SCREEN_SHOT_DELAY;
                            // 更新截屏
                            getDeviceScreenShotOperate();
                        }
                    });
        }
    }

    /**
     * 进入云手机设备
     */
    private void toCloudDevice() {
        // A dialog built from a device id has no device until its fetch succeeds.
        if (null == mCloudDeviceInfo) {
            return;
        }
        // 设置值 token 值为空
        updateUserInfo();
        if (mDdyOrderInfo != null) {
            SlLog.i(TAG, "toCloudDevice --> mDdyOrderInfo != null ");
            jumpToDeviceMediaActivity(mDdyOrderInfo);
        } else {
            DdyOrderHelper.getInstance().requestOrderDetail(mCloudDeviceInfo.getDdyunDeviceOrderId(), Constants
                            .DDY_SDK_APP_KEY,
                    "", "", new DdyOrderContract.TCallback<DdyOrderInfo>() {
                        @Override
                        public void onSuccess(DdyOrderInfo ddyOrderInfo) {
                            mDdyOrderInfo = ddyOrderInfo;
                            jumpToDeviceMediaActivity(mDdyOrderInfo);
                        }

                        @Override
                        public void onFail(DdyOrderErrorConstants ddyOrderErrorConstants, String dataString) {
                            String content = String.format(StringUtils.getString(R.string.device_connect_failure_prompt), dataString);
                            com.blankj.utilcode.util.ToastUtils.showShort(content);
                        }
                    });
        }
    }

    /**
     * 跳转云机界面
     *
     * @param ddyOrderInfo
     */
    private void jumpToDeviceMediaActivity(DdyOrderInfo ddyOrderInfo) {
        List<String> packageNameList = VariableAndConstantsManager.getInstance().getUninstallAppList();
        DdyDeviceCommandHelper.getInstance().uninstallApps(ddyOrderInfo, packageNameList, null);
        DdyDeviceCommandHelper.getInstance().setPresetApp(ddyOrderInfo, Constants.UCID, null);
        DeviceMediaActivity.actionStart(mContext, mCloudDeviceInfo.getDdyunDeviceOrderId(), mCloudDeviceInfo
                .getDeviceToken());
    }

    /**
     * 更新用户的信息
     */
    private void updateUserInfo() {
        String ddyunDeviceOrderId = String.valueOf(mCloudDeviceInfo.getDdyunDeviceOrderId());
        String ddyUserUCID = Constants.UCID;

        DdyUserInfo ddyUserInfo = new DdyUserInfo();
        ddyUserInfo.UCID = ddyUserUCID;
        ddyUserInfo.OrderId = Long.valueOf(ddyunDeviceOrderId);

        SPUtils.getInstance().put("save_user_info_string", GsonUtils.toJson(ddyUserInfo));
        String token = "";
        SPUtils.getInstance().put("save_device_token_string", token);

    }


    /**
     * 显示设备的备注的弹框
     */
    private void showEditDeviceRemarkDialog() {
        if (null != mCloudDeviceInfo) {
            String title = mContext.getString(R.string.index_phone_btm_more_edit_name);
            String remark = mCloudDeviceInfo.getRemark();
            SLAlertDialog.showEditDeviceRemarkDialog(mContext, title, remark,
                    (isPositiveBtn, bundle) -> {
                        if (isPositiveBtn) {
                            String remark1 = bundle.getString("remark");
                            saveDeviceRemark(mCloudDeviceInfo.getDeviceId(), remark1);
                        }
                    });
        }
    }

    /**
     * 保存设备备注到服务器
     *
     * @param deviceId
     * @param remark
     */
    private void saveDeviceRemark(final long deviceId, final String remark) {
        OkHttpHelper.getInstance().saveDeviceRemark(mContext, AppSPUtils.getInstance().getUserId(), deviceId, remark, false, new NetDataCallback() {
            @Override
            public void onSuccess(Object data) {

                ToastUtils.showToastShort(mContext, mContext.getString(R.string.edit_device_remark_success));
                mCloudDeviceInfo.setRemark(remark);
                mTvDeviceRemark.setText(remark);
                EventBus.getDefault().post(new DDYEvent.CMDeviceRemarkEvent(deviceId, remark));
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtils.showToastShort(mContext, message);
            }
        });
    }

    /**
     * 跳转支付/升级界面
     */
    private void toRenewUpgradePage() {
        //调起支付/升级
        if (null != mCloudDeviceInfo) {
            if (null != mListener) {
                mListener.onItemClick(PAY_AND_UPDATE_ITEM, mCloudDeviceInfo);
            }
            dismiss();
        }
    }

    /**
     * 重启云机
     *
     * @param cloudDeviceInfo
     * @param ucid
     * @param deviceToken
     */
    private void rebootDevice(final CloudDeviceInfo cloudDeviceInfo, final String ucid, final String deviceToken) {
        if (null != cloudDeviceInfo) {
            if (cloudDeviceInfo.getStatus() == 5
                    || cloudDeviceInfo.getStatus() == 7) {
                ToastUtils.showToastShort(mContext, "设备启动中...");
            } else {
                SLAlertDialog.showCommonDialog(getContext(), R.string.tip, R.string.pop_restart_tip, isPositiveBtn -> {
                    if (isPositiveBtn) {
                        DdyOrderHelper.getInstance().requestOrderReboot(cloudDeviceInfo.getDdyunDeviceOrderId(),
                                ucid, deviceToken, null, new DdyOrderContract.Callback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        ToastUtils.showToastShort(mContext, "重启设备成功！");
                                        mCloudDeviceInfo.setStatus(5);
                                        // 点击后更新对应的item，云机的状态
                                        if (null != mListener) {
                                            mListener.onItemClick(REBOOTING_ITEM, mCloudDeviceInfo);
                                        }
                                        dismiss();
                                    }

                                    @Override
                                    public void onFail(DdyOrderErrorConstants ddyOrderErrorConstants, String dataString) {
                                        ToastUtils.showToastShort(mContext, "重启设备失败！");
                                        dismiss();
                                    }
                                });
                    }
                });
            }
        }
    }

    /**
     * 重置当前的机器
     *
     * @param cloudDeviceInfo
     * @param ucid
     * @param deviceToken
     */
    private void resetDevice(final CloudDeviceInfo cloudDeviceInfo, final String ucid, final String deviceToken) {
        if (null != cloudDeviceInfo) {
            if (cloudDeviceInfo.getStatus() == 5
                    || cloudDeviceInfo.getStatus() == 7) {
                ToastUtils.showToastShort(mContext,  "设备重置中...");
            } else {
                SLAlertDialog.showCommonDialog(getContext(), R.string.tip, R.string.pop_reset_tip, new SLAlertDialog.OnItemClickListener() {
                    @Override
                    public void onResult(boolean isPositiveBtn) {
                        if (isPositiveBtn) {
                            DdyOrderHelper.getInstance().requestOrderReset(cloudDeviceInfo.getDdyunDeviceOrderId(), ucid, deviceToken, null, new DdyOrderContract.Callback() {
                                @Override
                                public void onSuccess(Object data) {
                                    ToastUtils.showToastShort(mContext, "恢复出厂设置成功！");
                                    mCloudDeviceInfo.setStatus(7);
                                    if (null != mListener) {
                                        mListener.onItemClick(RESETTING_ITEM, mCloudDeviceInfo);
                                    }
                                    dismiss();
                                }

                                @Override
                                public void onFail(DdyOrderErrorConstants ddyOrderErrorConstants, String dataString) {
                                    ToastUtils.showToastShort(mContext, "恢复出厂设置失败！");
                                    dismiss();
                                }
                            });
                        }
                    }
                });
            }
        }
    }


    @Override
    protected void onStop() {
        SlLog.i(TAG, "onStop --> ");
        super.onStop();
        OkHttpHelper.getInstance().cancelRequestByTag("http://api.example/UserDevice/SaveDeviceRemark");
        mHandler.removeCallbacksAndMessages(null);
        if (null != mCloudDeviceInfo) {
            EventBus.getDefault().post(new DDYEvent.RefreshCloudMobileDeviceEvent(mCloudDeviceInfo.getDdyunDeviceOrderId()));

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SlLog.i(TAG, "onDetachedFromWindow --> ");
        OkHttpHelper.getInstance().cancelRequestByTag("http://api.example/UserDevice/SaveDeviceRemark");
        mHandler.removeCallbacksAndMessages(null);

        if (null != mCloudDeviceInfo) {
            EventBus.getDefault().post(new DDYEvent.RefreshCloudMobileDeviceEvent(mCloudDeviceInfo.getDdyunDeviceOrderId()));

        }
    }

    /**
     * Without a listener, pay, reboot and reset still run, but no caller is told of the result.
     */
    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 延时触发设备截屏的 Handler
     */
    private class MyHandler extends Handler {

        private WeakReference<CMDeviceMoreDialog> weakReference;

        public MyHandler(CMDeviceMoreDialog cmDeviceMoreDialog) {
            this.weakReference = new WeakReference<>(cmDeviceMoreDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CMDeviceMoreDialog cmDeviceMoreDialog = weakReference.get();

            switch (msg.what) {
                case MSG_DEVICE_SCREEN_SHOT:
                    // A capture scheduled after the dialog closed, by a request that failed
                    // later, is dropped, so the retry loop ends with the dialog.
                    if (cmDeviceMoreDialog.isShowing()) {
                        cmDeviceMoreDialog.getDeviceScreenShot();
                    }
                    break;

            }
        }
    }


    /**
     * 更多点击事件item监听事件
     */
    public interface OnItemClickListener {

        void onItemClick(int position, CloudDeviceInfo mCloudDeviceInfo);
    }


}
