package com.beltato.download.state;

import com.beltato.download.BaseDownloadStateFactory;
import com.beltato.download.abst.ADownloadDisplayHelper;

/** 尚未下载 */
public class DownloadNewState extends ADownloadState {

    @Override
    public BaseDownloadStateFactory.State getState() {
        return BaseDownloadStateFactory.State.NEW;
    }

    @Override
    public void display(ADownloadDisplayHelper<?> helper) {
        helper.onDownloadNewDisplay();
    }
}
