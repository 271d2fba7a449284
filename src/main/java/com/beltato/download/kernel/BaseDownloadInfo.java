package com.beltato.download.kernel;

import com.beltato.download.BaseDownloadWorker;
import com.beltato.download.abst.ADownloadDisplayHelper;
import com.beltato.download.intf.IDownloadClickHelper;
import com.beltato.download.state.ADownloadState;
import com.beltato.download.state.DownloadNewState;

/**
 * 一个下载任务：地址、保存位置、进度、当前状态与回调
 */
public class BaseDownloadInfo {

    private String identification;
    private String url;
    private String saveDir;
    private String saveName;
    private BaseDownloadWorker.DownloadCallBack callBack;
    private volatile ADownloadState state = new DownloadNewState();
    /** 已下载的字节数 */
    private volatile long dSize;
    /** 文件总字节数 */
    private volatile long fSize;

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public BaseDownloadWorker.DownloadCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(BaseDownloadWorker.DownloadCallBack callBack) {
        this.callBack = callBack;
    }

    public ADownloadState getState() {
        return state;
    }

    public void setState(ADownloadState state) {
        this.state = state;
    }

    public long getdSize() {
        return dSize;
    }

    public void setdSize(long dSize) {
        this.dSize = dSize;
    }

    public long getfSize() {
        return fSize;
    }

    public void setfSize(long fSize) {
        this.fSize = fSize;
    }

    /** 让当前状态回调显示者 */
    public void display(ADownloadDisplayHelper<?> helper) {
        state.display(helper);
    }

    /** 点击交给当前状态处理 */
    public void onClick(IDownloadClickHelper helper) {
        state.onClick(helper);
    }
}
