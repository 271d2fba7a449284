/*
 * Runs the install command for one device and reports the result. execute calls installApp with
 * the order info, APK URL and package name. On success the item is marked status 1; on failure it
 * is marked status 2 with the error message. The item is then saved and a result report is sent
 * under its log id. Both report callbacks delete the item and count down the latch owned by
 * InstallBatchTask, so each install outcome leads to one countDown.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.obs.task;

import com.zalrezo.ddysdk.device.base.constants.DdyDeviceErrorConstants;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandContract;
import com.zalrezo.ddysdk.device.command.DdyDeviceCommandHelper;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.InstallListResult;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.bean.InstallItem;
import com.orhanobut.logger.Logger;

import java.util.concurrent.CountDownLatch;

/**
 * 对单个任务进行安装的工具类
 */
public class InstallItemTask {
    private long userId;
    private DdyOrderInfo ddyOrderInfo;
    private String apkServerUrl;
    private String apkPackageName;
    private InstallItem installItem;
    private String activityName;
    /**
     * Shared with the batch, and decremented once for this item.
     */
    private CountDownLatch countDownLatch;

    public InstallItemTask(final long userId, DdyOrderInfo ddyOrderInfo, final String apkServerUrl,
                           final String apkPackageName, final InstallItem installItem, CountDownLatch countDownLatch) {
        this.userId = userId;
        this.ddyOrderInfo = ddyOrderInfo;
        this.apkServerUrl = apkServerUrl;
        this.apkPackageName = apkPackageName;
        this.installItem = installItem;
        this.countDownLatch = countDownLatch;
    }

    public void execute() {
        // The outcome is saved on the item before reporting, keeping the stored status in step
        // with the device result.
        DdyDeviceCommandHelper.getInstance().installApp(ddyOrderInfo, apkServerUrl, apkPackageName
                , activityName, false, null
                , new DdyDeviceCommandContract.Callback<Integer>() {
                    @Override
                    public void success(Integer integer) {
                        Logger.e(apkServerUrl + "，安装成功");
                        // The codes match the batch's meaning: 0 not installed, 1 success, 2
                        // failure.
                        installItem.setInstallStatus(1);
                        installItem.save();
                        sendSuccessRequest(installItem.getLogId());
                    }

                    @Override
                    public void failuer(DdyDeviceErrorConstants ddyDeviceErrorConstants, String s) {
                        Logger.e(apkServerUrl + "安装失败，错误信息" + ddyDeviceErrorConstants + ",s=" + s);
                        installItem.setInstallStatus(2);
                        installItem.setErrorStr(s);
                        installItem.save();
                        sendFailedRequest(installItem.getLogId(), s);
                    }
                });
    }

    /**
     * Reports status 2 with the SDK error text. A failed report still counts down, so the batch's
     * await is not left waiting.
     */
    private void sendFailedRequest(final long logId, String errorStr) {
        OkHttpHelper.getInstance().sendInstallResult(userId, null, logId, 2, errorStr
                , new NetDataCallback<InstallListResult>() {
                    @Override
                    public void onSuccess(InstallListResult data) {
                        Logger.e("logId:" + logId + ",同步失败完成");
                        countDown();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        Logger.e("logId:" + logId + "，同步失败失败");
                        countDown();
                    }
                });
    }

    /**
     * Reports status 1 with an empty error string. Either callback counts down.
     */
    private void sendSuccessRequest(final long logId) {
        OkHttpHelper.getInstance().sendInstallResult(userId, null, logId, 1, ""
                , new NetDataCallback<InstallListResult>() {
                    @Override
                    public void onSuccess(InstallListResult data) {
                        Logger.e("logId:" + logId + ",同步成功完成");
                        countDown();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        Logger.e("logId:" + logId + "，同步成功失败");
                        countDown();
                    }
                });
    }

    /**
     * Deletes the row saved moments earlier in execute, then releases this item's count on the
     * batch latch.
     */
    private void countDown() {
        installItem.delete();
        countDownLatch.countDown();
    }
}
