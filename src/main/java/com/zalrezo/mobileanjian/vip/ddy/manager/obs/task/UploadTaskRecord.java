/*
 * LitePal row that pairs a multipart upload id with its local file path; it is saved after
 * initiation and deleted by id when the upload finishes or is cancelled.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.obs.task;

import org.litepal.crud.LitePalSupport;

/**
 * 该类用于将上传任务步骤一中生成的requestId以及本地文件路径
 * 关联起来本地持久化存储
 */
public class UploadTaskRecord extends LitePalSupport {

    private String requestId;
    private String localPath;

    public UploadTaskRecord(String requestId, String localPath) {
        this.requestId = requestId;
        this.localPath = localPath;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getLocalPath() {
        return localPath;
    }
}
