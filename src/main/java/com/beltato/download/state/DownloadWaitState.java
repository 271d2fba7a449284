package com.beltato.download.state;

import com.beltato.download.BaseDownloadStateFactory;
import com.beltato.download.abst.ADownloadDisplayHelper;
import com.beltato.download.intf.IDownloadClickHelper;

/** 已排队，等待下载 */
public class DownloadWaitState extends ADownloadState {

    @Override
    public BaseDownloadStateFactory.State getState() {
        return BaseDownloadStateFactory.State.WAIT;
    }

    @Override
    public void display(ADownloadDisplayHelper<?> helper) {
        helper.onDownloadWaitDisplay();
    }

    @Override
    public void onClick(IDownloadClickHelper helper) {
        // 已在队列中，不重复添加
    }
}
