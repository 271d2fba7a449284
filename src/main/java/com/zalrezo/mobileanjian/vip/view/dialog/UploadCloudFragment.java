package com.zalrezo.mobileanjian.vip.view.dialog;

/**
 * 备份（上传）脚本到云端的进度框
 */
public class UploadCloudFragment extends BaseScriptUpOrDownDialog {

    public static UploadCloudFragment getInstance() {
        return new UploadCloudFragment();
    }

    @Override
    protected String getTitle() {
        return "正在备份脚本";
    }
}
