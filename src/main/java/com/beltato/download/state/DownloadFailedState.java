package com.beltato.download.state;

import com.beltato.download.BaseDownloadStateFactory;
import com.beltato.download.abst.ADownloadDisplayHelper;

/** 下载失败：点击重新下载 */
public class DownloadFailedState extends ADownloadState {

    @Override
    public BaseDownloadStateFactory.State getState() {
        return BaseDownloadStateFactory.State.FAILED;
    }

    @Override
    public void display(ADownloadDisplayHelper<?> helper) {
        helper.onDownloadFailedDisplay();
    }
}
