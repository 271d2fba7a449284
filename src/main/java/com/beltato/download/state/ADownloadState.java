package com.beltato.download.state;

import com.beltato.download.BaseDownloadStateFactory;
import com.beltato.download.abst.ADownloadDisplayHelper;
import com.beltato.download.intf.IDownloadClickHelper;

/**
 * 下载任务的一个状态：决定怎样显示、点击时做什么
 */
public abstract class ADownloadState {

    public abstract BaseDownloadStateFactory.State getState();

    public abstract void display(ADownloadDisplayHelper<?> helper);

    public void onClick(IDownloadClickHelper helper) {
        helper.down();
    }
}
