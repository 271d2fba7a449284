/*
 * Starts app installs on a group of devices and resumes stored ones. batchInstall asks the server
 * to create the batch. It then saves the batch with LitePal, marks it running and runs an
 * InstallBatchTask over one item per returned device. batchInstallInSilent, on the IO thread,
 * reruns each stored batch not already marked running. Both paths share batchTaskRecord under
 * mLock. When a task reports done, they unmark the batch and delete its stored record, so a batch
 * stays stored until its task finishes.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.obs;

import android.content.Context;

import com.blankj.utilcode.util.EncodeUtils;
import com.zalrezo.mobileanjian.connection.utils.SlLog;
import com.zalrezo.mobileanjian.vip.ddy.entity.LevelDeviceInfo;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.BatchInstallResult;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.bean.InstallBatch;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.bean.InstallItem;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.task.InstallBatchTask;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class InstallManager {
    protected static final String TAG = InstallManager.class.getSimpleName();
    private final Object mLock = new Object();
    /**
     * Batch ids currently running (new or resumed); read and written only under mLock.
     */
    private Map<String, InstallBatch> batchTaskRecord = new HashMap<>();
    private static volatile InstallManager INSTANCE;

    public static InstallManager getInstance() {
        if (INSTANCE == null) {
            synchronized (InstallManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InstallManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The caller's callback gets success with null as soon as the server answers, before any
     * install task runs; install progress is not reported through it.
     */
    public void batchInstall(final long userId, final Context context, List<LevelDeviceInfo> deviceList, final String appName, final String apkPackageName, final String apkServerUrl, String iconServerUrl, final NetDataCallback netDataCallback) {
        List<Long> deviceIdList = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            deviceIdList.add(Long.valueOf(deviceList.get(i).DeviceId));
        }
        // The icon address in the log is taken from the decoded APK URL, with the first /file
        // swapped for /icon and .png appended; the request itself sends iconServerUrl.
        Logger.e("批量安装应用请求同步接口：\n" + appName + ",包名：" + apkPackageName + ",Apk地址：" + apkServerUrl + "，设备列表：" + deviceIdList.toString() + ",图标地址：" + ObsKeyUtils.swapKeyFileToIcon(EncodeUtils.urlDecode(apkServerUrl)));
        OkHttpHelper.getInstance().batchInstall(userId, context, deviceIdList, appName, apkPackageName, iconServerUrl, new NetDataCallback<BatchInstallResult>() {
            public void onSuccess(BatchInstallResult batchInstallResult) {
                netDataCallback.onSuccess(null);
                List<BatchInstallResult.BatchInstallListBean> batchInstallList = batchInstallResult.getBatchInstallList();
                // An empty or missing result list creates no batch and starts no task, though the
                // caller was already told of success.
                if (batchInstallList != null && !batchInstallList.isEmpty()) {
                    final InstallBatch installBatch = new InstallBatch(appName, apkPackageName, apkServerUrl, batchInstallList.get(0).getInstallGuid());
                    installBatch.save();
                    // Marked running, so a silent resume does not start this batch again.
                    synchronized (InstallManager.this.mLock) {
                        InstallManager.this.batchTaskRecord.put(installBatch.getBatchId(), installBatch);
                    }
                    // One InstallItem per device entry from the server, carrying the ids returned
                    // for that device's install.
                    List<InstallItem> installItemList = new ArrayList<>();
                    for (BatchInstallResult.BatchInstallListBean batchInstallListBean : batchInstallList) {
                        installItemList.add(new InstallItem(batchInstallListBean.getInstallGuid(), batchInstallListBean.getLogId(), batchInstallListBean.getDeviceId(), batchInstallListBean.getDeviceToken(), batchInstallListBean.getDdyunDeviceOrderId()));
                    }
                    Logger.e("安装任务：同步本地完成");
                    // Started with the caller's context and true, where the silent resume passes
                    // null and false.
                    new InstallBatchTask(userId, context, installBatch, installItemList, true, new InstallBatchTask.OnBatchInstalledCallback() {
                        public void onBatchInstalled() {
                            synchronized (InstallManager.this.mLock) {
                                InstallManager.this.batchTaskRecord.remove(installBatch.getBatchId());
                                // After this the batch is gone from both the running set and the
                                // database, so silent runs that load batches later do not see it.
                                installBatch.delete();
                            }
                        }
                    }).execute();
                }
            }

            public void onFail(int code, String message) {
                netDataCallback.onFail(code, message);
                SlLog.d(InstallManager.TAG, "syncInstallResult onFail --> message=" + message);
            }
        });
    }

    public void batchInstallInSilent() {
        IOThreadManager.getInstance().execute(new Runnable() {
            public void run() {
                // Each stored batch is checked and marked under mLock, so one started by
                // batchInstall or an earlier silent run is not run twice while its task is going.
                for (final InstallBatch installBatch : LitePal.findAll(InstallBatch.class)) {
                    synchronized (InstallManager.this.mLock) {
                        if (InstallManager.this.batchTaskRecord.get(installBatch.getBatchId()) != null) {
                            Logger.e(String.valueOf(InstallManager.this.batchTaskRecord.get(installBatch.getBatchId())) + "在进行中");
                            // Skips only this batch; the later stored batches still resume.
                            continue;
                        }
                        InstallManager.this.batchTaskRecord.put(installBatch.getBatchId(), installBatch);
                    }
                    // Its items are loaded from the database by batchId rather than fetched from
                    // the server again.
                    List<InstallItem> installItemList = LitePal.where("batchId=?", installBatch.getBatchId()).find(InstallItem.class);
                    Logger.e("静默安装中断的任务：" + installBatch.toString());
                    // Runs without a context, under the user id held in app preferences.
                    new InstallBatchTask(AppSPUtils.getInstance().getUserId(), null, installBatch, installItemList, false, new InstallBatchTask.OnBatchInstalledCallback() {
                        public void onBatchInstalled() {
                            synchronized (InstallManager.this.mLock) {
                                Logger.e("静默同步完成：" + installBatch.getBatchId());
                                InstallManager.this.batchTaskRecord.remove(installBatch.getBatchId());
                                installBatch.delete();
                            }
                        }
                    }).execute();
                }
            }
        });
    }
}
