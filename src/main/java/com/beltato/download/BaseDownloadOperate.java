package com.beltato.download;

import android.content.Context;
import android.content.Intent;

import com.beltato.download.kernel.BaseDownloadInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载内核入口：保存任务、排队下载，并以广播通知状态变化
 */
public class BaseDownloadOperate {

    public static final String ACTION_DOWNLOAD_STATE = "com.beltato.download.ACTION_DOWNLOAD_STATE";
    public static final String EXTRA_IDENTIFICATION = "identification";

    private static final Map<String, BaseDownloadInfo> sInfos = new ConcurrentHashMap<>();
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);

    /** 已加入过的任务，没有时返回 null；已下载但文件已不在（已被取走）的任务不再保留 */
    public static BaseDownloadInfo getDownloadInfo(Context context, String identification) {
        if (identification == null) {
            return null;
        }
        BaseDownloadInfo info = sInfos.get(identification);
        if (info != null && info.getState().getState() == BaseDownloadStateFactory.State.DOWNLOADED
                && !new File(info.getSaveDir(), info.getSaveName()).exists()) {
            sInfos.remove(identification);
            return null;
        }
        return info;
    }

    public static void addNewDownloadTask(Context context, BaseDownloadInfo info) {
        Context app = context.getApplicationContext();
        sInfos.put(info.getIdentification(), info);
        info.setState(BaseDownloadStateFactory.create(BaseDownloadStateFactory.State.WAIT));
        notifyState(app, info);
        if (info.getCallBack() != null) {
            info.getCallBack().onDownloadWait(info.getUrl());
        }
        sExecutor.execute(new BaseDownloadWorker(app, info));
    }

    static void notifyState(Context context, BaseDownloadInfo info) {
        Intent intent = new Intent(ACTION_DOWNLOAD_STATE);
        intent.putExtra(EXTRA_IDENTIFICATION, info.getIdentification());
        context.sendBroadcast(intent);
    }
}
