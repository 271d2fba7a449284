package com.zalrezo.mobileanjian.vip.view.dialog;

/**
 * 从云端下载脚本的进度框
 */
public class DownloadCloudFragment extends BaseScriptUpOrDownDialog {

    public static DownloadCloudFragment getInstance() {
        return new DownloadCloudFragment();
    }

    @Override
    protected String getTitle() {
        return "正在下载脚本";
    }
}
