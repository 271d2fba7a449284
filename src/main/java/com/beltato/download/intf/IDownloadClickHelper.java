package com.beltato.download.intf;

/**
 * 点击下载按钮时，由任务当前状态调用的处理者
 */
public interface IDownloadClickHelper {

    /** 未下载 / 失败时点击：开始下载 */
    void down();

    /** 已下载时点击 */
    void onDownloadedClick();
}
