/*
 * A LitePal entity that tracks one install task on one cloud device within a batch: the batch and
 * log ids, the device id, the order id and the token, plus an install status and error text. The
 * status starts at INSTALL_STATUS_INIT, and the two WAIT_SYNC values record success or failure
 * while waiting to sync. Nothing here moves an item between these states, so callers set them with
 * setInstallStatus.
 */
package com.zalrezo.mobileanjian.vip.ddy.manager.obs.bean;

import org.litepal.crud.LitePalSupport;

public class InstallItem extends LitePalSupport {
    /**
     * 安装状态
     */
    //初始状态
    public static final int INSTALL_STATUS_INIT = 0;
    //安装成功，等待同步
    public static final int INSTALL_STATUS_SUCCESS_WAIT_SYNC = 1;
    //安装失败，等待同步
    public static final int INSTALL_STATUS_FAILED_WAIT_SYNC = 2;


    /**
     * 安装batch批次id
     */
    private String batchId;

    /**
     * 安装任务id
     */
    private long logId;

    /**
     * 设备云设备id
     */
    private int deviceId;

    /**
     * 设备云设备订单id
     */
    private int ddyunDeviceOrderId;

    /**
     * 设备云token
     */
    private String deviceToken;

    /**
     * 安装状态
     *
     * @see InstallItem#INSTALL_STATUS_INIT
     * @see InstallItem#INSTALL_STATUS_SUCCESS_WAIT_SYNC
     * @see InstallItem#INSTALL_STATUS_FAILED_WAIT_SYNC
     */
    private int installStatus;


    /**
     * 安装失败的异常信息
     */
    private String errorStr;

    /**
     * Leaves installStatus at 0, which equals INSTALL_STATUS_INIT, and errorStr null. The argument
     * order differs from the field order, with deviceToken before ddyunDeviceOrderId. deviceId and
     * ddyunDeviceOrderId are both int, so passing them in swapped positions still compiles.
     */
    public InstallItem(String batchId, long logId, int deviceId, String deviceToken, int ddyunDeviceOrderId) {
        this.batchId = batchId;
        this.logId = logId;
        this.deviceId = deviceId;
        this.deviceToken = deviceToken;
        this.ddyunDeviceOrderId = ddyunDeviceOrderId;
    }

    public String getErrorStr() {
        return errorStr;
    }

    /**
     * Null until set, and nothing here ties it to the failed status.
     */
    public void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    public int getInstallStatus() {
        return installStatus;
    }

    /**
     * Accepts any int, but only 0, 1 and 2 match the constants above.
     */
    public void setInstallStatus(int installStatus) {
        this.installStatus = installStatus;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDdyunDeviceOrderId() {
        return ddyunDeviceOrderId;
    }

    public void setDdyunDeviceOrderId(int ddyunDeviceOrderId) {
        this.ddyunDeviceOrderId = ddyunDeviceOrderId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    @Override
    public String toString() {
        // Lists installStatus first and prints deviceToken without the quotes used for the other
        // strings.
        return "InstallItem{" +
                "installStatus=" + installStatus +
                ", batchId='" + batchId + '\'' +
                ", logId=" + logId +
                ", deviceId=" + deviceId +
                ", deviceToken=" + deviceToken +
                ", ddyunDeviceOrderId=" + ddyunDeviceOrderId +
                ", errorStr='" + errorStr + '\'' +
                '}';
    }
}
