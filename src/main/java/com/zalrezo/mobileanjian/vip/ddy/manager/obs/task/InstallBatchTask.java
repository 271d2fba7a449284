/*
 * Installs one APK on each device in a group, reports each device's outcome to the server, and
 * signals once every device is settled. execute makes a CountDownLatch with one count per item,
 * then walks the items on an IO thread. Items with status 0 fetch their order detail and hand it
 * to InstallItemTask together with the shared latch. Items with status 1 or 2 only resend their
 * stored result. Each path ends in a count down that deletes the item, and the worker blocks on
 * await before posting UpdateInstallListEvent and calling the optional callback.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.obs.task;

import android.content.Context;

import com.zalrezo.ddysdk.order.DdyOrderContract;
import com.zalrezo.ddysdk.order.DdyOrderHelper;
import com.zalrezo.ddysdk.order.base.bean.DdyOrderInfo;
import com.zalrezo.ddysdk.order.base.constants.DdyOrderErrorConstants;
import com.zalrezo.mobileanjian.vip.ddy.constant.Constants;
import com.zalrezo.mobileanjian.vip.ddy.entity.DDYEvent;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.InstallListResult;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.IOThreadManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.bean.InstallBatch;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.bean.InstallItem;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

/**
 * 对分组进行安装
 */
public class InstallBatchTask {

    private long mUserId;
    private Context mContext;
    private List<InstallItem> mInstallItemList;
    private InstallBatch mInstallBatch;
    /**
     * When true, every item is saved before its status is read.
     */
    private boolean mNewTask;
    /**
     * One count per item, shared with InstallItemTask so that both classes decrement the same
     * latch.
     */
    private CountDownLatch mCountDownLatch;
    private OnBatchInstalledCallback mOnBatchInstalledCallback; // 安装完了之后的回调

    public InstallBatchTask(final long userId, Context context, InstallBatch installBatch
            , List<InstallItem> installItemList, boolean isNewTask, OnBatchInstalledCallback onBatchInstalledCallback) {
        mUserId = userId;
        mContext = context;
        mInstallItemList = installItemList;
        mInstallBatch = installBatch;
        mNewTask = isNewTask;
        this.mOnBatchInstalledCallback = onBatchInstalledCallback;
    }

    public void execute() {
        // Each item must reach one countDown, either here or in InstallItemTask; with 3 items,
        // await returns after the third. An empty list gives a count of 0, so await returns at
        // once and the callback still fires.
        mCountDownLatch = new CountDownLatch(mInstallItemList.size());
        Logger.e("多多云安装任务启动：" + mInstallBatch.getAppName() + ",共有"
                + mInstallItemList.size() + "个任务");
        // Runs off the caller's thread because the await below blocks until every report has come
        // back.
        IOThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (final InstallItem installItem : mInstallItemList) {
                    if (mNewTask) {
                        installItem.save(); // 当这是个全新的任务时，需要先save起来
                    }
                    // 0-未安装，1-安装成功，2-安装失败
                    int installStatus = installItem.getInstallStatus();
                    // Only status 0 items trigger a device install; items already marked 1 or 2
                    // just have their stored outcome sent again.
                    if (installStatus == 0) {
                        try {
                            // A 50 ms pause before each order-detail request spaces the requests
                            // out, so 10 uninstalled items add about 0.5 s to the loop. An
                            // interrupt is only printed, and the loop goes on.
                            Thread.sleep(50); // 时间间隔
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The order detail is needed because InstallItemTask passes DdyOrderInfo
                        // to the install command. On success the latch is handed over, so that
                        // class does this item's count down.
                        DdyOrderHelper.getInstance().requestOrderDetail(installItem.getDdyunDeviceOrderId(),
                                Constants.UCID, installItem.getDeviceToken(), null,
                                new DdyOrderContract.TCallback<DdyOrderInfo>() {
                                    @Override
                                    public void onSuccess(DdyOrderInfo ddyOrderInfo) {
                                        new InstallItemTask(mUserId, ddyOrderInfo, mInstallBatch.getApkServerUrl(),
                                                mInstallBatch.getApkPackageName(), installItem,
                                                mCountDownLatch).execute();
                                    }

                                    @Override
                                    public void onFail(DdyOrderErrorConstants ddyOrderErrorConstants, String s) {
                                        Logger.e("requestOrderDetail onFail " +
                                                "-->ddyOrderErrorConstants =" + ddyOrderErrorConstants + ",s=" + s);
                                        // The SDK message is stored on the item and reported as a
                                        // failed install (status 2), and that report then counts
                                        // down.
                                        installItem.setErrorStr(s);
                                        installItem.save();
                                        sendFailedRequest(installItem, s);
                                    }
                                });
                    } else if (installStatus == 1) {
                        sendSuccessRequest(installItem);
                    } else if (installStatus == 2) {
                        sendFailedRequest(installItem, installItem.getErrorStr());
                    }
                }
                try {
                    // Callbacks arrive asynchronously, so this waits until every item has counted
                    // down before finishing the batch.
                    mCountDownLatch.await();
                    Logger.e("进行清理任务:" + mInstallBatch.getApkServerUrl());
                    // Posted only after all items are done, so listeners refresh once per batch.
                    EventBus.getDefault().post(new DDYEvent.UpdateInstallListEvent());
                    Logger.e("回调为空：" + (mOnBatchInstalledCallback == null));
                    if(mOnBatchInstalledCallback != null) {
                        mOnBatchInstalledCallback.onBatchInstalled();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送安装成功的请求
     *
     * @param installItem
     */
    private void sendSuccessRequest(final InstallItem installItem) {
        // Reports status 1 with an empty error string. Both onSuccess and onFail count down, so a
        // failed report does not stall the batch.
        OkHttpHelper.getInstance().sendInstallResult(mUserId, null,
                installItem.getLogId(), 1, "", new NetDataCallback<InstallListResult>() {
                    @Override
                    public void onSuccess(InstallListResult data) {
                        Logger.e("logId:" + installItem.getLogId() + ",同步成功完成");
                        countDown(installItem);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        Logger.e("logId:" + installItem.getLogId() + "，同步成功失败");
                        countDown(installItem);
                    }
                });
    }

    /**
     * 发送安装失败的请求
     *
     * @param installItem
     * @param errorStr
     */
    private void sendFailedRequest(final InstallItem installItem, String errorStr) {
        // Reports status 2 with the stored error text. As with success, either callback counts
        // down.
        OkHttpHelper.getInstance().sendInstallResult(mUserId, null, installItem.getLogId(), 2, errorStr
                , new NetDataCallback<InstallListResult>() {
                    @Override
                    public void onSuccess(InstallListResult data) {
                        Logger.e("logId:" + installItem.getLogId() + ",同步失败完成");
                        countDown(installItem);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        Logger.e("logId:" + installItem.getLogId() + "，同步失败失败");
                        countDown(installItem);
                    }
                });
    }

    /**
     * The item is deleted whether or not the report succeeded. Deleting before countDown means the
     * row is gone by the time await returns and the update event is posted.
     */
    private void countDown(InstallItem installItem) {
        installItem.delete();
        mCountDownLatch.countDown();
    }

    /**
     * Invoked on the worker running execute's Runnable, after await returns.
     */
    public interface OnBatchInstalledCallback {
        void onBatchInstalled();
    }
}
