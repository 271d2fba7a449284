package com.beltato.download.intf;

import android.content.Context;

import com.beltato.download.BaseDownloadStateFactory;

/**
 * 显示一个下载任务的界面（或无界面的接收者）
 */
public interface IDownloadView<T> {

    Context getContext();

    T getDownloadInfo();

    void setDownloadInfo(T info);

    /** 广播来的任务是否就是本界面的任务 */
    boolean checkDownloadState(T info);

    void cancel();

    void pause();

    BaseDownloadStateFactory.State getState();
}
