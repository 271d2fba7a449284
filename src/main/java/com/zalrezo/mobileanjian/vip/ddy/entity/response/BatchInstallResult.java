/*
 * Holds the result of a batch install as a list of per-device entries, each with an install task
 * id, a log id, device and order ids and a device token. It is a plain mutable holder and does not
 * implement Parcelable. Callers read and write it only through the getters and setters.
 */
package com.zalrezo.mobileanjian.vip.ddy.entity.response;

import java.util.List;

public class BatchInstallResult {

    /**
     * Null until setBatchInstallList is called; the getter returns the stored reference itself, so
     * changes made through it show up here.
     */
    private List<BatchInstallListBean> BatchInstallList;

    public List<BatchInstallListBean> getBatchInstallList() {
        return BatchInstallList;
    }

    public void setBatchInstallList(List<BatchInstallListBean> BatchInstallList) {
        this.BatchInstallList = BatchInstallList;
    }

    /**
     * DeviceId and DdyunDeviceOrderId are int here, while CloudDeviceInfo holds the fields of the
     * same names as long.
     */
    public static class BatchInstallListBean {
        private String InstallGuid;
        private long LogId;
        private int DeviceId;
        private int DdyunDeviceOrderId;
        private String DeviceToken;

        public String getInstallGuid() {
            return InstallGuid;
        }

        public void setInstallGuid(String InstallGuid) {
            this.InstallGuid = InstallGuid;
        }

        public long getLogId() {
            return LogId;
        }

        public void setLogId(long LogId) {
            this.LogId = LogId;
        }

        public int getDeviceId() {
            return DeviceId;
        }

        public void setDeviceId(int DeviceId) {
            this.DeviceId = DeviceId;
        }

        public int getDdyunDeviceOrderId() {
            return DdyunDeviceOrderId;
        }

        public void setDdyunDeviceOrderId(int DdyunDeviceOrderId) {
            this.DdyunDeviceOrderId = DdyunDeviceOrderId;
        }

        public String getDeviceToken() {
            return DeviceToken;
        }

        public void setDeviceToken(String DeviceToken) {
            this.DeviceToken = DeviceToken;
        }
    }
}
