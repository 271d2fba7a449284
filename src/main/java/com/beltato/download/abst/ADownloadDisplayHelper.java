package com.beltato.download.abst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.beltato.download.BaseDownloadOperate;
import com.beltato.download.intf.IDownloadView;
import com.beltato.download.kernel.BaseDownloadInfo;

/**
 * 接收下载状态广播，把属于本界面的任务按状态显示出来
 */
public abstract class ADownloadDisplayHelper<T> {

    protected IDownloadView<T> mDownloadView;
    private BroadcastReceiver mReceiver;

    public ADownloadDisplayHelper(IDownloadView<T> downloadView) {
        this.mDownloadView = downloadView;
    }

    public abstract void setDownloadInfo(T info);

    public abstract T getDownloadInfo();

    public abstract void onDownloadConnectDisplay();

    public abstract void onDownloadNewDisplay();

    public abstract void onDownloadWaitDisplay();

    public abstract void onDownloadingDisplay();

    public abstract void onDownloadPausingDisplay();

    public abstract void onDownloadPausedDisplay();

    public abstract void onDownloadCancelingDisplay();

    public abstract void onDownloadFailedDisplay();

    public abstract void onDownloadedDisplay();

    public abstract void onDownloadNoneDisplay();

    public void registerDownloadReceiver() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            @SuppressWarnings("unchecked")
            public void onReceive(Context context, Intent intent) {
                String id = intent.getStringExtra(BaseDownloadOperate.EXTRA_IDENTIFICATION);
                BaseDownloadInfo info = BaseDownloadOperate.getDownloadInfo(context, id);
                if (info == null) {
                    return;
                }
                T t = (T) info;
                if (mDownloadView.checkDownloadState(t)) {
                    setDownloadInfo(t);
                    info.display(ADownloadDisplayHelper.this);
                }
            }
        };
        mDownloadView.getContext().getApplicationContext().registerReceiver(mReceiver,
                new IntentFilter(BaseDownloadOperate.ACTION_DOWNLOAD_STATE));
    }

    public void unregisterDownloadReceiver() {
        if (mReceiver == null) {
            return;
        }
        mDownloadView.getContext().getApplicationContext().unregisterReceiver(mReceiver);
        mReceiver = null;
    }
}
