/*
 * Shows and controls a cloud device's screen stream inside this activity. The device order id and
 * token come from the launch intent, and the user info comes from JSON saved under
 * SAVE_USER_INFO_STRING. onCreate wires the views and menu popup and builds a DeviceController
 * from these values. onResume creates a DdyDeviceMediaHelper that renders into videoContainer, and
 * onPause tears it down and closes the activity. Resolution choices go through the controller,
 * whose SetModeCallback restarts the stream, and its AutoSwitchCallback, fed by ping reports, asks
 * the user before changing rate. Picking another device in the menu rewrites the saved user info,
 * replaces the controller and switches the stream in place.
 */
package com.zalrezo.mobileanjian.vip.ddy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrezo.ddy.media.bean.DdyUserInfo;
import com.zalrezo.ddy.media.media.ActionCode;
import com.zalrezo.ddy.media.media.listener.IHwySDKListener;
import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandHelper;
import com.zalrezo.ddysdk.device.media.DdyDeviceMediaContract;
import com.zalrezo.ddysdk.device.media.DdyDeviceMediaHelper;
import com.zalrezo.ddysdk.order.DdyOrderContract;
import com.zalrezo.ddysdk.order.DdyOrderHelper;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderInfo;
import com.zalrezo.ddysdk.order.base.bean.NoticeSyncInfo;
import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;
import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.constant.Constants;
import com.zalrezo.mobileanjian.vip.ddy.dialog.DDYTipsDialog;
import com.zalrezo.mobileanjian.vip.ddy.dialog.DeviceExitCheckDialog;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CloudDeviceInfo;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.manager.VariableAndConstantsManager;
import com.zalrezo.mobileanjian.vip.ddy.upload.DeviceController;
import com.zalrezo.mobileanjian.vip.ddy.util.SpUtil;
import com.zalrezo.mobileanjian.vip.ddy.widget.DeviceMenuPopupWindow;
import com.zalrezo.mobileanjian.vip.ddy.widget.floatview.MenuView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds one streaming session; deviceController and hwyManager are replaced rather than mutated
 * when the device or stream rate changes, so callbacks always read the current fields.
 */
public class DeviceMediaActivity extends CMBaseActivity {

    /**
     * 设备订单id
     */
    public static final String DEVICE_ORDER_ID = "deviceOrderId";
    /**
     * 设备媒体token
     */
    public static final String DEVICE_TOKEN = "device_token";
    protected static final String TAG = DeviceMediaActivity.class.getSimpleName();

    /**
     * Preference key whose stored boolean, read with a default of true, decides at startup whether
     * the bottom virtual-key bar is shown.
     */
    public static final String SP_KEY_SHOW_VIRTUAL_KEY = "sp_key_show_virtual_key";

    /**
     * SPUtils key for the DdyUserInfo JSON that getTestUserInfo reads and onItemClickOperate
     * rewrites with the chosen device's order id.
     */
    public static final String SAVE_USER_INFO_STRING = "save_user_info_string";
    public static final String SAVE_DEVICE_TOKEN_STRING = "save_device_token_string";

    /**
     * 双击退出
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * 弹出菜单所依附的根视图
     */
    private View viewRoot;
    /**
     * 视频主容器
     */
    private LinearLayout videoContainer;
    /**
     * sdk管理实例
     */
    private DdyDeviceMediaHelper hwyManager;
    /**
     * 底部虚拟按键
     */
    private View bottomView;
    /**
     * Created with the activity, so posted runnables run on that thread; used to move SDK and
     * controller callbacks onto it and for the two-second back-press timer.
     */
    private Handler handler = new Handler();
    /**
     * Filled only when the order detail request in initDdyDeviceMediaSetting succeeds; stays null
     * otherwise.
     */
    private DdyOrderInfo orderInfo;
    private MenuView menuView;
    private DeviceExitCheckDialog deviceExitCheckDialog;
    private DeviceMenuPopupWindow deviceMenuPopupWindow;
    /**
     * Order id and token of the device the upload page should target; start from intent extras and
     * follow menu device switches.
     */
    private Long mDeviceOrderId;
    private String mDeviceToken;
    /**
     * Owns mode, pull stream rate, ping tracking and auto-switch state; must exist before
     * onResume, since playDdyDeviceMedia reads from it.
     */
    private DeviceController deviceController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView builds deviceMenuPopupWindow, which initListener and
        // initDdyDeviceMediaSetting then use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cm_device_media);
        initView();
        initListener();
        initDdyDeviceMediaSetting();
    }

    private void initListener() {
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        viewRoot = findViewById(R.id.rootView);
        videoContainer = (LinearLayout) findViewById(R.id.videoContainer);
        bottomView = findViewById(R.id.bottomView);
        menuView = (MenuView) findViewById(R.id.menu_view);
        // The exit-check dialog's click handler closes the activity; onBackPressed decides when to
        // show it.
        deviceExitCheckDialog = new DeviceExitCheckDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The popup takes three callbacks: menu item clicks, device list clicks, and a query for
        // which device order id to mark as current once its list loads.
        deviceMenuPopupWindow = new DeviceMenuPopupWindow(this, new DeviceMenuPopupWindow.OnItemViewClickListener() {
            @Override
            public void onItemClick(View view) {

                // Each resolution item first marks itself in the popup, then hands a mode string
                // to the controller; the controller answers through setModeCallback, which
                // restarts the stream.
                switch (view.getId()) {
                    case R.id.tv_resolution_1080:
                        deviceMenuPopupWindow.checkResolution(R.id.tv_resolution_1080);
                        deviceController.setMode("fhd");
                        break;
                    case R.id.tv_resolution_720:
                        deviceMenuPopupWindow.checkResolution(R.id.tv_resolution_720);
                        deviceController.setMode("hd");
                        break;
                    case R.id.tv_resolution_480:
                        deviceMenuPopupWindow.checkResolution(R.id.tv_resolution_480);
                        deviceController.setMode("sd");
                        break;
                    case R.id.tv_resolution_360:
                        deviceMenuPopupWindow.checkResolution(R.id.tv_resolution_360);
                        deviceController.setMode("flu");
                        break;
                    case R.id.tv_resolution_auto:
                        deviceMenuPopupWindow.checkResolution(R.id.tv_resolution_auto);
                        deviceController.setMode("auto");
                        break;
                    case R.id.layout_upload:
                        toUploadPage();
                        if (null != deviceMenuPopupWindow && deviceMenuPopupWindow.isShowing()) {
                            deviceMenuPopupWindow.dismiss();
                        }
                        break;
                    case R.id.layout_resolution:
                        deviceMenuPopupWindow.switchResolutionMode();
                        break;
                    case R.id.layout_virtual_key:
                        // Toggles the bar from its current visibility, e.g. VISIBLE gives false
                        // and hides it.
                        controlShowViewOperate(bottomView.getVisibility() != View.VISIBLE);
                        break;
                    case R.id.layout_exit:
                        finish();
                        break;
                }
            }
        }, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The list adapter holds CloudDeviceInfo items, so the cast follows from what the
                // popup loads; a null item is ignored by onItemClickOperate.
                CloudDeviceInfo item = (CloudDeviceInfo) adapter.getItem(position);
                onItemClickOperate(item, position);
            }
        }, new DeviceMenuPopupWindow.OnDataLoadedCallback() {
            @Override
            public long setCurrentDevice() {
                return deviceController.getDeviceOrderId();
            }
        });
    }

    /**
     * Switches the session to another cloud device: configures apps on it, repoints saved state
     * and the controller, then asks the existing media helper to change streams.
     */
    private void onItemClickOperate(final CloudDeviceInfo item, int position) {
        if (null == item) {
            return;
        }
        // Fire-and-forget; on success the new device gets the configured uninstall list and the
        // preset app, and a failed detail request is ignored without affecting the stream switch
        // below.
        DdyOrderHelper.getInstance().requestOrderDetail(item.getDdyunDeviceOrderId(), Constants.DDY_SDK_APP_KEY,
                "", "", new DdyOrderContract.TCallback<DdyOrderInfo>() {
                    @Override
                    public void onSuccess(DdyOrderInfo ddyOrderInfo) {
                        //卸载应用列表
                        List<String> packageNameList = VariableAndConstantsManager.getInstance().getUninstallAppList();
                        DdyDeviceCommandHelper.getInstance().uninstallApps(ddyOrderInfo, packageNameList, null);
                        //设置预置应用
                        DdyDeviceCommandHelper.getInstance().setPresetApp(ddyOrderInfo, Constants.UCID, null);
                    }

                    @Override
                    public void onFail(DdyOrderErrorConstants ddyOrderErrorConstants, String s) {

                    }
                });
        deviceController.setDeviceOrderId(item.getDdyunDeviceOrderId());
        // The saved user info, the controller and the upload target follow the chosen device, so
        // keys, resolution changes, upload and the stop event act on it.
        DdyUserInfo switchedUserInfo = getTestUserInfo();
        switchedUserInfo.OrderId = item.getDdyunDeviceOrderId();
        SPUtils.getInstance().put(SAVE_USER_INFO_STRING, GsonUtils.toJson(switchedUserInfo));
        // The new controller keeps the old ucId and ucToken but uses the chosen device's order id
        // for both ids and the same two callbacks, so mode changes keep working.
        deviceController = new DeviceController(switchedUserInfo, item.getDdyunDeviceOrderId(), deviceController.getUcId(),
                deviceController.getUcToken(), item.getDdyunDeviceOrderId(), setModeCallback, autoSwitchCallback);
        mDeviceOrderId = item.getDdyunDeviceOrderId();
        mDeviceToken = item.getDeviceToken();
        // Moves the popup's selection mark to the clicked row.
        deviceMenuPopupWindow.checkPosition(position);
        showProgress();
        // Reuses the current hwyManager instead of rebuilding it; the progress indicator shown
        // above is hidden on both success and failure.
        hwyManager.changeMedia(item.getDdyunDeviceOrderId(), deviceController.getUcId(),
                deviceController.getUcToken(), new DdyDeviceMediaContract.Callback() {
                    @Override
                    public void success(Object o) {
                        hideProgress();
                        ToastUtils.showShort(item.getDeviceNo() + "切换成功");
                        SlLog.i(TAG, item.getDdyunDeviceOrderId() + "切换成功");
                    }

                    @Override
                    public void failuer(DdyDeviceErrorConstants ddyDeviceErrorConstants, String s) {
                        hideProgress();
                        ToastUtils.showShort(item.getDeviceNo() + "切换失败:" + s);
                        SlLog.i(TAG, item.getDdyunDeviceOrderId() + "切换失败：" + s);
                    }
                });
    }

    /**
     * Restarts the stream so a new pull stream rate takes effect: uninit the current helper, then
     * build and play a fresh one. isShowToast only controls the success toast.
     */
    private void switchStreamRate(final boolean isShowToast) {
        uninitData();
        playDdyDeviceMedia(isShowToast);
    }

    private void toUploadPage() {
        // Passes true plus the currently selected device's order id and token, so uploads go to
        // the device being viewed.
        UploadManagerActivity.actionStart(this, true, mDeviceOrderId, mDeviceToken);
    }

    /**
     * 初始化设置
     */
    private void initDdyDeviceMediaSetting() {
        // Restores the virtual-key bar state first, so it is set even if the activity then closes
        // for missing user info.
        boolean showVirtualKey = SpUtil.getInstance().getBoolean(SP_KEY_SHOW_VIRTUAL_KEY, true);
        controlShowViewOperate(showVirtualKey);
        DdyUserInfo ddyUserInfo = getTestUserInfo();
        // Without saved user info there is nothing to stream, so the activity closes
        // (getTestUserInfo has already shown a toast).
        if (ddyUserInfo == null) {
            finish();
            return;
        }
        long orderId = ddyUserInfo.OrderId;
        String ucId = Constants.UCID;
        String ucToken = "";
        // A missing extra gives 0 for the device order id and null for the token.
        mDeviceOrderId = getIntent().getLongExtra(DEVICE_ORDER_ID, 0);
        mDeviceToken = getIntent().getStringExtra(DEVICE_TOKEN);
        // The controller's order id comes from the saved user info while mDeviceOrderId comes from
        // the intent; ucToken starts as an empty string.
        deviceController = new DeviceController(ddyUserInfo, orderId, ucId, ucToken,
                mDeviceOrderId, setModeCallback, autoSwitchCallback);
        // Marks the controller's current mode in the popup so the menu matches the stream started
        // in onResume.
        deviceMenuPopupWindow.setResolution(deviceController.getMode());
        // Only stores the result in orderInfo; a failure shows the formatted connection-failure
        // prompt but does not close the activity.
        DdyOrderHelper.getInstance().requestOrderDetail(deviceController.getOrderId(),
                deviceController.getUcId(), deviceController.getUcToken(), null, new DdyOrderContract.TCallback<DdyOrderInfo>() {
                    @Override
                    public void onSuccess(DdyOrderInfo ddyOrderInfo) {
                        orderInfo = ddyOrderInfo;
                    }

                    @Override
                    public void onFail(DdyOrderErrorConstants ddyOrderErrorConstants, String reasonMsg) {
                        String prompt = String.format(getString(R.string.device_connect_failure_prompt),
                                reasonMsg);
                        ToastUtils.showShort(prompt);
                    }
                });
    }

    /**
     * Builds a new DdyDeviceMediaHelper each call, so callers must uninit the previous one first,
     * as switchStreamRate and onPause do.
     */
    private void playDdyDeviceMedia(final boolean isShowToast) {
        showProgress();
        hwyManager = new DdyDeviceMediaHelper(this);
        initHwyManager(deviceController.getDdyUserInfo());
        // Applies the controller's current pull stream rate before playMedia, which is why a rate
        // change needs a full restart.
        hwyManager.setPullStreamRate(deviceController.getPullStreamRate(), "1000");
        hwyManager.playMedia(deviceController.getOrderId(), deviceController.getUcId(),
                deviceController.getUcToken(), new DdyDeviceMediaContract.Callback() {
                    @Override
                    public void success(Object obj) {
                        hideProgress();
                        if (isShowToast) {
                            ToastUtils.showShort(String.format("已切换到%s", deviceController.getResolutionToast()));
                        }
                    }

                    @Override
                    public void failuer(DdyDeviceErrorConstants errcode, String reasonMsg) {
                        hideProgress();
                        SlLog.e("playMedia", "failuer --> " + errcode + "," + reasonMsg);
                        String prompt = String.format(getString(R.string.device_connect_failure_prompt),
                                (reasonMsg + errcode));
                        ToastUtils.showShort(prompt);
                    }
                });

    }

    /**
     * 获取测试数据
     *
     * @return DdyUserInfo
     */
    public DdyUserInfo getTestUserInfo() {
        // Returns null when nothing is saved under SAVE_USER_INFO_STRING, after showing a toast;
        // otherwise parses the JSON into a fresh object, so changes to it are not saved unless
        // written back.
        DdyUserInfo ddyUserInfo = null;
        String userInfoStr = SPUtils.getInstance().getString(SAVE_USER_INFO_STRING);
        if (TextUtils.isEmpty(userInfoStr)) {
            ToastUtils.showShort("设备订单信息异常");
        } else {
            ddyUserInfo = GsonUtils.fromJson(userInfoStr, DdyUserInfo.class);
        }
        return ddyUserInfo;
    }

    /**
     * 注销硬件管理
     */
    private void uninitData() {
        hwyManager.uninit();
    }


    private void initHwyManager(DdyUserInfo userInfo) {
        // Binds the helper to videoContainer with the user info and the current device token; a
        // false result only shows a toast, and playMedia still runs afterwards.
        boolean res = hwyManager.init(userInfo, mDeviceToken, "", new IHwySDKListener() {
            @Override
            public void actionCodeCallback(int code, String message) {
                Log.d(TAG, "actionCodeCallback()".concat(" code:" + code).concat(" value:" + message));
                // Only codes that ActionCode reports as error-exit codes close the activity; every
                // other code is just logged.
                if (ActionCode.isErrExitAction(code)) {
                    String prompt = String.format(getString(R.string.device_connect_failure_prompt),
                            message);
                    ToastUtils.showLong(prompt);
                    finish();
                }
            }

            @Override
            public void upFps(String fps) {
                Log.d(TAG, "upFps()".concat(" fps:" + fps));
            }

            @Override
            public void upPing(final String pingRtt) {
                Log.d(TAG, "upPing()".concat(" pingRtt:" + pingRtt));
                // The popup is touched only through the handler, and only while it is showing;
                // otherwise the ping value is dropped from the UI.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != deviceMenuPopupWindow && deviceMenuPopupWindow.isShowing()) {
                            deviceMenuPopupWindow.setPing(pingRtt);
                        }
                    }
                });
                // Every ping also reaches the controller, which can respond through
                // autoSwitchCallback.
                deviceController.trackPing(pingRtt);
            }

            @Override
            public void autoRotateScreen(int oriention) {
                Log.d(TAG, "autoRotateScreen()".concat(" rotate:" + oriention));
            }

            @Override
            public void upNoticeSyncInfo(NoticeSyncInfo noticeSyncInfo) {
                Log.d(TAG, "upNoticeSyncInfo()".concat(noticeSyncInfo.toString()));
            }

            @Override
            public void upClipboard(String clipContent) {
                Log.d(TAG, "upClipboard()".concat(" value:" + clipContent));
            }

            @Override
            public void upFrameTime(long l) {

            }

            @Override
            public void upTraffic(long l, long l1) {

            }
        }, videoContainer, false);
        // Initialization failure is reported only by toast.
        if (!res) {
            ToastUtils.showShort("初始化失败，详见logcat");
        }
    }

    /**
     * 菜单键
     *
     * @param o 触发菜单键
     */
    public void keyEventMenu(View o) {
        // The key events use the order id re-read from saved user info, which follows device
        // switches made in the menu.
        long orderId = getTestUserInfo().OrderId;
        hwyManager.doKeyEvent(orderId, 187);
    }

    /**
     * home键
     *
     * @param o 触发home键
     */
    public void keyEventHome(View o) {
        long orderId = getTestUserInfo().OrderId;
        hwyManager.doKeyEvent(orderId, 3);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 返回键
     *
     * @param o 触发返回键
     */
    public void keyEventBack(View o) {
        long orderId = getTestUserInfo().OrderId;
        hwyManager.doKeyEvent(orderId, 4);
    }

    /**
     * 控制显示或隐藏控制栏
     */
    public void controlShowView() {
        // Plain toggle of the bar that leaves the popup's virtual-key state as it is, unlike
        // controlShowViewOperate.
        if (bottomView.getVisibility() == View.VISIBLE) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换虚拟按键
     *
     * @param isShow 是否显示
     */
    public void controlShowViewOperate(boolean isShow) {
        // Keeps the bar and the popup's virtual-key indicator in step.
        if (isShow) {
            bottomView.setVisibility(View.VISIBLE);
            deviceMenuPopupWindow.showVirtualKey(true);
        } else {
            bottomView.setVisibility(View.GONE);
            deviceMenuPopupWindow.showVirtualKey(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the helper here pairs with the fresh one built in onResume; since finish
        // follows, leaving the foreground ends the session.
        uninitData();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playDdyDeviceMedia(false);
    }

    /**
     * 启动设备媒体
     *
     * @param context       context
     * @param deviceOrderId 设备订单id
     * @param deviceToken   设备媒体token
     */
    public static void actionStart(Context context, long deviceOrderId, String deviceToken) {
        // Entry point that packs the device order id and token into the extras read in
        // initDdyDeviceMediaSetting.
        Intent intent = new Intent(context, DeviceMediaActivity.class);
        intent.putExtra(DEVICE_ORDER_ID, deviceOrderId);
        intent.putExtra(DEVICE_TOKEN, deviceToken);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // First press sets the flag, shows a hint and opens the menu; a second press within 2000
        // ms finishes when there is no exit dialog, it is already showing, or checkAndShow returns
        // true.
        if (doubleBackToExitPressedOnce) {
            if(deviceExitCheckDialog == null || deviceExitCheckDialog.isShowing() || deviceExitCheckDialog.checkAndShow()){
                finish();
            }
        } else {
            doubleBackToExitPressedOnce = true;
            ToastUtils.showShort(R.string.exit_devce_media);
            openMenu();
            // Clears the flag after two seconds, so a press at 2.5 s counts as a first press
            // again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    private void openMenu() {
        // Shows the popup at the root view's top-left corner, and only when it is not already
        // showing, so repeat taps do nothing.
        if (null != deviceMenuPopupWindow && !deviceMenuPopupWindow.isShowing()) {
            deviceMenuPopupWindow.showAtLocation(viewRoot, Gravity.LEFT | Gravity.TOP, 0, 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Tells listeners to refresh the device with the saved order id, which is the last device
        // picked in the menu if one was.
        EventBus.getDefault().post(new DDYEvent.RefreshCloudMobileDeviceEvent(getTestUserInfo().OrderId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SlLog.i(TAG, "onDestroy --> ");
        // Cancels the pending device-list request by its tag so no response arrives after the
        // activity is gone.
        OkHttpHelper.getInstance().cancelRequestByTag(
                new String[]{"http://cloudphoneapi.example/UserDevice/GetDeviceList"});
        if (null != deviceMenuPopupWindow) {
            deviceMenuPopupWindow.dismiss();
            deviceMenuPopupWindow = null;
        }
        // Closing a pending auto-switch prompt without a choice still calls completeAutoSwitch, so
        // the controller knows the prompt ended.
        if (null != autoSwitchDialog && autoSwitchDialog.isShowing()) {
            deviceController.completeAutoSwitch();
            autoSwitchDialog.dismiss();
        }
    }

    /**
     * The pending auto-switch prompt; rebuilt each time the controller suggests a switch.
     */
    private DDYTipsDialog autoSwitchDialog;

    /**
     * The controller may call this off the main thread, so the dialog is built inside a handler
     * post.
     */
    private DeviceController.AutoSwitchCallback autoSwitchCallback = new DeviceController.AutoSwitchCallback() {
        @Override
        public void onAutoSwitch(final String currentMode, final String autoPullStreamRate) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // No prompt while closing or while the exit check is on screen.
                    if(isFinishing() || (null != deviceExitCheckDialog && deviceExitCheckDialog.isShowing())){
                        return;
                    }
                    if (null != deviceMenuPopupWindow && deviceMenuPopupWindow.isShowing()) {
                        deviceMenuPopupWindow.dismiss();
                    }
                    // The message shows both modes as the controller's tip text, e.g. from the
                    // current mode's text to the suggested rate's text.
                    autoSwitchDialog = new DDYTipsDialog.Builder(DeviceMediaActivity.this)
                            .setTitle("自动切换分辨率")
                            .setMessage(String.format("检测到当前网络变化，是否从(%s)切换到(%s)",
                                    deviceController.getAutoSwitchTipText(currentMode),
                                    deviceController.getAutoSwitchTipText(autoPullStreamRate)))
                            .setPositiveClickListener(new DDYTipsDialog.PositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    // Accepting completes the switch and applies the suggested
                                    // rate; the true flag reaches setModeCallback as isAutoSwitch.
                                    deviceController.completeAutoSwitch();
                                    deviceController.setPullStreamRate(autoPullStreamRate, true);
                                }
                            })
                            .setNegativeClickListener(new DDYTipsDialog.NegativeClickListener() {
                                @Override
                                public void onNegativeClickListener() {
                                    deviceController.completeAutoSwitch();
                                    // Declining also completes the switch and turns off further
                                    // automatic switching in the controller.
                                    deviceController.setGrantAutoSwitch(false);
                                }
                            })
                            .setBackPressedListener(new DDYTipsDialog.BackPressedListener() {
                                @Override
                                public boolean onBackPressed() {
                                    // Back closes the prompt with no rate change; the controller
                                    // is still told the prompt ended.
                                    deviceController.completeAutoSwitch();
                                    if (autoSwitchDialog.isShowing()) {
                                        autoSwitchDialog.dismiss();
                                    }
                                    return false;
                                }
                            })
                            .setCanceledOnTouchOutside(false)
                            .build();
                    if (!autoSwitchDialog.isShowing()) {
                        autoSwitchDialog.show();
                    }
                }
            });
        }
    };

    /**
     * Reacts after the controller changes mode. Choosing "auto" by hand only shows a toast; an
     * automatic switch while in "auto" restarts the stream silently; any other mode restarts it
     * with a toast.
     */
    private DeviceController.SetModeCallback setModeCallback = new DeviceController.SetModeCallback() {
        @Override
        public void call(String mode, boolean isAutoSwitch) {
            if(TextUtils.equals(mode, "auto")){
                if(!isAutoSwitch){
                    ToastUtils.showShort(String.format("已切换到%s", deviceController.getResolutionToast()));
                }else{
                    switchStreamRate(false);
                }
            }else{
                switchStreamRate(true);
            }
        }
    };
}
