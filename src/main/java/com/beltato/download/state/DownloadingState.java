package com.beltato.download.state;

import com.beltato.download.BaseDownloadStateFactory;
import com.beltato.download.abst.ADownloadDisplayHelper;
import com.beltato.download.intf.IDownloadClickHelper;

/** 下载中 */
public class DownloadingState extends ADownloadState {

    @Override
    public BaseDownloadStateFactory.State getState() {
        return BaseDownloadStateFactory.State.DOWNLOADING;
    }

    @Override
    public void display(ADownloadDisplayHelper<?> helper) {
        helper.onDownloadingDisplay();
    }

    @Override
    public void onClick(IDownloadClickHelper helper) {
        // 下载中，不重复添加
    }
}
