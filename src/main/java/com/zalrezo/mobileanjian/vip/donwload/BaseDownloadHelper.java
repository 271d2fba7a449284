package com.zalrezo.mobileanjian.vip.donwload;

import android.content.Context;

import com.beltato.download.BaseDownloadOperate;
import com.beltato.download.intf.IDownloadClickHelper;
import com.beltato.download.intf.IDownloadView;
import com.beltato.download.kernel.BaseDownloadInfo;
import com.zalrezo.util.FileUtils;
import com.zalrezo.util.NetworkUtils;

/**
 * 下载按钮的点击处理：未下载时加入下载任务
 */
public class BaseDownloadHelper implements IDownloadClickHelper {

    protected IDownloadView<BaseDownloadInfo> mDownloadView;
    protected Context mContext;
    protected BaseDownloadInfo mDownloadInfo;

    public BaseDownloadHelper(IDownloadView<BaseDownloadInfo> downloadView) {
        this.mDownloadView = downloadView;
        this.mContext = downloadView.getContext();
    }

    public void setDownloadInfo(BaseDownloadInfo info) {
        this.mDownloadInfo = info;
    }

    /** 保存的文件还不存在时才需要下载 */
    protected boolean isDownload(BaseDownloadInfo info) {
        return !FileUtils.isFileExits(info.getSaveDir(), info.getSaveName());
    }

    protected void addNewDownloadTask() {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            BaseDownloadOperate.addNewDownloadTask(mContext, mDownloadInfo);
        }
    }

    @Override
    public void down() {
        if (isDownload(mDownloadInfo)) {
            addNewDownloadTask();
        }
    }

    @Override
    public void onDownloadedClick() {
    }
}
