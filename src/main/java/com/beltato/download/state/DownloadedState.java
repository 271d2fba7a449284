package com.beltato.download.state;

import com.beltato.download.BaseDownloadStateFactory;
import com.beltato.download.abst.ADownloadDisplayHelper;
import com.beltato.download.intf.IDownloadClickHelper;

/** 已下载完成 */
public class DownloadedState extends ADownloadState {

    @Override
    public BaseDownloadStateFactory.State getState() {
        return BaseDownloadStateFactory.State.DOWNLOADED;
    }

    @Override
    public void display(ADownloadDisplayHelper<?> helper) {
        helper.onDownloadedDisplay();
    }

    @Override
    public void onClick(IDownloadClickHelper helper) {
        helper.onDownloadedClick();
    }
}
